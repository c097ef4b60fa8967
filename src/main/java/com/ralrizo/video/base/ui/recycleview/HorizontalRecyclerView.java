/*
 * Takes a touch sequence away from its children once a drag is mostly horizontal, goes past the
 * system touch slop and the list can still scroll toward its end. At that point it also blocks the
 * parent from intercepting. The decision is made in onInterceptTouchEvent against the position
 * saved at ACTION_DOWN. Every constructor reads the touch slop that this check needs.
 */
package com.ralrizo.video.base.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * RecyclerView that asks its parent not to intercept touch events once a mostly
 * horizontal drag beyond the touch slop can still scroll it to the right.
 */
public class HorizontalRecyclerView extends RecyclerView {
    //记录在Down时，拦截
    private boolean intercepting = false;
    private float downX;
    private float downY;

    /**
     * Distance in pixels, scaled for screen density, that a finger can move before the movement
     * counts as a drag.
     */
    private int touchSlop;

    public HorizontalRecyclerView(Context context) {
        super(context);

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean result;
        ViewParent p = getParent();
        if (p == null) {
            result = super.onInterceptTouchEvent(e);
        } else {
            /*如果没有Adapter,则应该将触摸事件全部彻底还给父类*/
            if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
                p.requestDisallowInterceptTouchEvent(false);
                result = super.onInterceptTouchEvent(e);
            } else {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        intercepting = true;
                        downX = e.getX();
                        downY = e.getY();
                        // Each new gesture starts with the parent free to intercept, which clears
                        // any block left from the previous gesture.
                        p.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (intercepting) {
                            int deltaX = (int) Math.abs(e.getX() - downX);
                            int deltaY = (int) Math.abs(e.getY() - downY);

                            // Example with touchSlop 24: 30px across and 10px down, with content
                            // to the right, intercepts. A move of 20px across does not, and
                            // neither does any move at the right end.
                            boolean requestDisallow = deltaX > touchSlop && deltaX >= deltaY && canScrollHorizontally(1);

                            if (requestDisallow) {
                                p.requestDisallowInterceptTouchEvent(true);
                                // Returning true makes this view intercept and take the rest of
                                // the gesture from its children, skipping RecyclerView's own
                                // check.
                                return true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        p.requestDisallowInterceptTouchEvent(false);
                        break;
                }

                result = super.onInterceptTouchEvent(e);
            }

        }

        return result;
    }
}
