/*
 * LinearLayout that claims every touch reaching its own onTouchEvent, so taps and drags that no
 * child handles stop here instead of passing up to the parent.
 */
package com.ralrizo.video.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TrueLinearLayout extends LinearLayout {

    public TrueLinearLayout(Context context) {
        super(context);
    }

    public TrueLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrueLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true even for ACTION_DOWN makes this layout the target of the gesture's following
     * events, unless a parent intercepts them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // consumes every touch event
        return true;
    }
}
