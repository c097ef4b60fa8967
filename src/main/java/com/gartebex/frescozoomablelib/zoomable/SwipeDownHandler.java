package com.gartebex.frescozoomablelib.zoomable;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.content.Context;

/**
 * Lets an unzoomed image be dragged down to close the gallery: the image follows the finger,
 * the listener hears how far it moved and where it was let go. Moving back happens here when
 * the listener does not close the screen.
 */
public class SwipeDownHandler {

    private final ZoomableDraweeView view;
    private final int touchSlop;
    private OnSwipeDownListener listener;
    private float downX;
    private float downY;
    private float offset;
    private boolean swiping;
    private ValueAnimator backAnimator;

    public SwipeDownHandler(Context context, ZoomableDraweeView view) {
        this.view = view;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeDownListener(OnSwipeDownListener listener) {
        this.listener = listener;
    }

    /**
     * @return true while the event belongs to a swipe-down
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (backAnimator != null && backAnimator.isRunning()) {
                    backAnimator.end();
                }
                downX = event.getRawX();
                downY = event.getRawY();
                swiping = false;
                offset = 0;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!swiping && dy > touchSlop && dy > Math.abs(dx) && event.getPointerCount() == 1) {
                    swiping = true;
                    downY = event.getRawY();
                    dy = 0;
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    moveTo(dy);
                    if (listener != null) {
                        listener.onSwipeDown(dy);
                    }
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    float released = offset;
                    if (listener != null) {
                        listener.onSwipeRelease(released);
                    }
                    if (view.isEnableGestureDiscard()) {
                        animateBack();
                    }
                    return true;
                }
                return false;
            default:
                return swiping;
        }
    }

    private void moveTo(float newOffset) {
        view.getZoomableController().offset(newOffset - offset);
        offset = newOffset;
        view.invalidate();
    }

    private void animateBack() {
        ValueAnimator animator = ValueAnimator.ofFloat(offset, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        backAnimator = animator;
        animator.start();
    }

    public interface OnSwipeDownListener {
        /** The image was dragged diff pixels down (negative: back up). */
        void onSwipeDown(float diff);

        /** The finger left the screen diff pixels below the start. */
        void onSwipeRelease(float diff);
    }
}
