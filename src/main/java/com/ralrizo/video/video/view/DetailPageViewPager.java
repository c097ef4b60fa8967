/*
 * A ViewPager that, while enabled, stops its parent from intercepting a drag once the finger has
 * moved more than 8 pixels left of the down point. It lets the parent intercept again on finger
 * up. Touch handling itself is still left to ViewPager.
 */
package com.ralrizo.video.video.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class DetailPageViewPager extends ViewPager {
    boolean needDisallowIntercept = true;
    float touchStartX = 0;
    float lastTouchX = 0;
    public DetailPageViewPager(Context context) {
        super(context);
    }

    public DetailPageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getX();
                lastTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (needDisallowIntercept) {
                    // Only leftward drags count. A touch that goes down at x 200 and moves to 190
                    // gives -10, which claims the gesture; moving right never does.
                    if (ev.getX() - touchStartX < -8) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Released on up, so the next gesture starts with the parent free to intercept
                // again.
                if (needDisallowIntercept) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Turning this off skips both the claim and the release.
     */
    public void setNeedDisallowIntercept(boolean needDisallowIntercept) {
        this.needDisallowIntercept = needDisallowIntercept;
    }
}
