/*
 * Keeps the parent from intercepting a touch sequence while the drag is mostly horizontal and the
 * list can still scroll toward its end. Each decision goes through notifyDisallowIntercept to both
 * the parent and the optional DisallowInterceptListener. dispatchTouchEvent makes the decision
 * again on every event: DOWN claims the gesture, each MOVE is measured from the DOWN point, and UP
 * or CANCEL hands control back.
 */
package com.ralrizo.video.base.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * RecyclerView that asks its parent not to intercept touch events while a mostly
 * horizontal drag can still scroll it to the right.
 */
public class GlowRecyclerView extends RecyclerView {
    //记录在Down时，拦截
    private boolean intercepting = false;
    /**
     * Position of the last ACTION_DOWN in this view's coordinates, which each MOVE is measured
     * against.
     */
    private float downX;
    private float downY;

    private DisallowInterceptListener listener;


    public GlowRecyclerView(Context context) {
        super(context);
    }

    public GlowRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlowRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        //始终报告未分发
        return false;
    }

    /**
     * Only one listener is held; a new call replaces it, and null removes it.
     */
    public void setOnRequestDisallowInterceptTouchEventListener(DisallowInterceptListener listener) {
        this.listener = listener;
    }

    private void notifyDisallowIntercept(boolean disallowIntercept) {
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }

        if (listener != null) {
            listener.onDisallowIntercept(this, disallowIntercept);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean dispatched = false;
        try {
            if (getParent() == null) {
                return super.dispatchTouchEvent(e);
            } else if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
                // With no items the parent is always allowed to intercept, so an empty list never
                // blocks a scrolling parent.
                notifyDisallowIntercept(false);
                return super.dispatchTouchEvent(e);
            } else {
                float moveX = e.getX();
                float moveY = e.getY();

                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        notifyDisallowIntercept(true);
                        intercepting = true;
                        downX = moveX;
                        downY = e.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (intercepting) {
                            int deltaX = (int) Math.abs(moveX - downX);
                            int deltaY = (int) Math.abs(moveY - downY);
                            // Example: 30px across and 10px down, with more content to the right,
                            // keeps the parent out. The same move at the right end, or 10px across
                            // and 30px down, lets the parent intercept.
                            boolean disallow = deltaX >= deltaY && canScrollHorizontally(1);
                            notifyDisallowIntercept(disallow);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        notifyDisallowIntercept(false);
                        break;
                }

                dispatched = super.dispatchTouchEvent(e);
            }
        } catch (Exception e1) {
            // An exception anywhere in dispatch is printed, and the event is reported as not
            // handled because dispatched stays false.
            e1.printStackTrace();
        }

        return dispatched;
    }

    public interface DisallowInterceptListener {

        void onDisallowIntercept(GlowRecyclerView view, boolean disallowIntercept);
    }
}
