/*
 * Extends the support ViewPager so it takes over a gesture as soon as a GestureDetector sees a
 * strongly horizontal scroll, and otherwise leaves interception to ViewPager; over-scroll glow is
 * turned off when built from XML.
 */
package com.ralrizo.video.base.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class HorizontalViewPager extends ViewPager {

    private GestureDetector gestureDetector;

    public HorizontalViewPager(Context context) {
        super(context);
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor creates the detector; a pager built from code keeps it null and
        // uses plain ViewPager interception.
        gestureDetector = new GestureDetector(getContext(), new ScrollGestureListener());
        initOverScroll();
    }

    private void initOverScroll() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result;
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            // Super still sees the event so ViewPager tracks the drag, but its answer is ignored.
            super.onInterceptTouchEvent(event);
            result = true;
        } else {
            result = super.onInterceptTouchEvent(event);
        }
        return result;
    }

    // Treats a scroll as horizontal when its x distance clearly outweighs the y distance
    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // For dx 30 and dy 10, 30 > 25 so the pager intercepts; dx 20 does not.
            return Math.abs(distanceX) > Math.abs(distanceY) * 2.5;
        }
    }
}
