/*
 * Decides from the direction of each drag whether its parent may intercept touches, and reports
 * each decision to the parent and to an optional listener. While the adapter has pages, a down
 * event blocks the parent. Later moves compare the horizontal and vertical distance from that down
 * point, and up or cancel releases the parent again. Touch exceptions are printed and swallowed,
 * so a failing event never propagates out of the pager.
 */
package com.ralrizo.video.base.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class InkeViewPager extends ViewPager {

    private DisallowInterceptListener disallowListener;
    private float downX;
    private float downY;

    public InkeViewPager(Context context) {
        super(context);
    }

    public InkeViewPager(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public interface DisallowInterceptListener {
        public void onRequestDisallowIntercept(InkeViewPager pager, boolean disallow);
    }

    public void setOnRequestDisallowInterceptTouchEventListener(DisallowInterceptListener listener) {
        disallowListener = listener;
    }


    /**
     * Moves are measured only after a down has been seen and has stored downX and downY.
     */
    private boolean touchStarted = false;
    /**
     * Sends one flag both to the parent and to the listener so the two always agree.
     */
    private void requestDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }

        DisallowInterceptListener listener = disallowListener;
        if (listener != null) {
            listener.onRequestDisallowIntercept(this, disallow);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stays false if anything below throws, so a failed event reports not handled.
        boolean result = false;
        try {

            if (this.getParent() == null) {
                result = super.dispatchTouchEvent(ev);
            } else {

                // An empty pager has nothing to swipe, so the parent is released for every event.
                if (getAdapter() == null || getAdapter().getCount() <= 0) {
                    requestDisallowIntercept(false);
                    result = super.dispatchTouchEvent(ev);
                    return result;
                }

                float x = ev.getX();
                float y = ev.getY();

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        requestDisallowIntercept(true);
                        touchStarted = true;
                        downX = x;
                        downY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        requestDisallowIntercept(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchStarted) {
                            int xDiff = (int) Math.abs(x - downX);
                            int yDiff = (int) Math.abs(y - downY);
                            // A tie counts as horizontal: dx 20, dy 20 keeps the parent blocked,
                            // while dx 5, dy 40 lets it take a vertical scroll.
                            requestDisallowIntercept(xDiff >= yDiff);
                        }
                        break;
                }
                result = super.dispatchTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starts true so the pager claims the gesture if super throws.
        boolean result = true;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
