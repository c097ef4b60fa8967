/*
 * Pager that refuses all touch input, so pages change only when code sets the current item.
 */
package com.ralrizo.video.author.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UnslideViewPager extends ViewPager {


    public UnslideViewPager(Context context) {
        super(context);
    }

    public UnslideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets child views inside a page keep their own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming nothing disables swiping between pages.
        return false;
    }
}
