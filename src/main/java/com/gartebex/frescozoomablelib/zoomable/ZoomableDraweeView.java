/*
 * Draws a Fresco image through the matrix of a ZoomableController and turns touches into pinch
 * zoom, double-tap zoom, panning and, through a SwipeDownHandler, a drag-down of the whole image.
 * Each layout and each draw hands the controller the current view rectangle and image rectangle
 * before the canvas takes its matrix, so the pan limits follow the image as it is laid out.
 * One-pointer touches on an unzoomed image go to the swipe handler first when gesture discard is
 * on. Any event it does not claim goes to both detectors. A scale factor above 1.01 counts as
 * zoomed, both here and in the controller's double-tap toggle.
 */
package com.gartebex.frescozoomablelib.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * A Fresco Drawee that zooms (pinch, double tap) and pans its image, reports single taps, and,
 * while not zoomed and gesture discard is on, lets the image be swiped down.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    private final ZoomableController zoomableController = new ZoomableController();
    private final RectF tempRect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private SwipeDownHandler swipeDownHandler;
    /**
     * Also read by SwipeDownHandler, which only animates the image back on release while this is
     * true.
     */
    private boolean enableGestureDiscard = true;
    private OnClickListener tapListener;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // A default hierarchy is built only when the superclass constructor left none, so
        // updateBounds and callers of getHierarchy always have one.
        if (!hasHierarchy()) {
            setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).build());
        }
        swipeDownHandler = new SwipeDownHandler(context, this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The controller clamps the result to 1..3: at scale 2.5 a detector factor of 1.5
                // gives a target of 3, applied as a factor of 1.2 around the focus.
                zoomableController.zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls, taps and
                // double taps for the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onClick(ZoomableDraweeView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomableController.toggleZoom(e.getX(), e.getY());
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoomableController.getScaleFactor() > 1.01f) {
                    // Scroll distances are the old position minus the new, so they are negated to
                    // move the image with the finger; translate then clamps the pan.
                    zoomableController.translate(-distanceX, -distanceY);
                    // While zoomed the pager must not take the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                // Unzoomed drags are left unhandled, and the pager's interception is not blocked,
                // so it can still turn pages.
                return false;
            }
        });
    }

    public ZoomableController getZoomableController() {
        return zoomableController;
    }

    /**
     * Whether a swipe down on the unzoomed image is handled (and moved back when let go).
     */
    public void setEnableGestureDiscard(boolean enable) {
        this.enableGestureDiscard = enable;
    }

    public boolean isEnableGestureDiscard() {
        return enableGestureDiscard;
    }

    public void setOnSwipeDownListener(SwipeDownHandler.OnSwipeDownListener listener) {
        swipeDownHandler.setOnSwipeDownListener(listener);
    }

    /**
     * Called on a single tap on the image.
     */
    public void setTapListener(OnClickListener listener) {
        this.tapListener = listener;
    }

    /**
     * Back to the fitted, unzoomed image.
     */
    public void resetZoom() {
        zoomableController.reset();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBounds();
    }

    private void updateBounds() {
        tempRect.set(0, 0, getWidth(), getHeight());
        zoomableController.setViewBounds(tempRect);
        if (hasHierarchy()) {
            getHierarchy().getActualImageBounds(tempRect);
            // Before an image is loaded the actual bounds are empty; the whole view then stands in
            // so the controller always limits against a real rectangle.
            if (tempRect.isEmpty()) {
                tempRect.set(0, 0, getWidth(), getHeight());
            }
        }
        zoomableController.setImageBounds(tempRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are refreshed on every draw as well, so the limits follow the image's actual
        // bounds even when they change between layouts.
        updateBounds();
        // The transform is applied only to this draw, and restoring to the saved count keeps it
        // from reaching anything drawn afterwards.
        int saveCount = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean unzoomed = zoomableController.getScaleFactor() <= 1.01f;
        // Short-circuiting keeps the swipe handler from seeing events while zoomed or multi-touch;
        // an event it claims never reaches the detectors.
        if (enableGestureDiscard && unzoomed && event.getPointerCount() == 1
                && swipeDownHandler.onTouchEvent(event)) {
            return true;
        }
        // Both detectors see the same event, and returning true keeps the rest of the gesture
        // coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
