package com.ralrizo.video.base.ui.swipelayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's whole window content and lets the user drag it sideways; a page dragged far
 * or fast enough slides out and the activity finishes. What shows behind the page is the window
 * below, so swipe-back screens use a translucent window theme.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Drag from the left edge towards the right. */
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    /** Drag from the right edge towards the left. */
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;

    /** The drag has to start at a tracked edge. */
    public static final int SWIPE_MODE_EDGE = 0;
    /** The drag may start anywhere on the page, unless the view under the finger scrolls sideways. */
    public static final int SWIPE_MODE_FULL = 1;

    /** Share of the width past which a released page slides out. */
    private static final float FINISH_THRESHOLD = 0.3f;
    /** Release speed in dp per second past which a page slides out whatever its position. */
    private static final int FINISH_FLING_DP = 400;
    /** Darkness of the strip uncovered behind the page at the start of a drag. */
    private static final int SCRIM_MAX_ALPHA = 0x99;

    private final ViewDragHelper dragHelper;
    private final float finishFlingVelocity;
    private final int touchSlop;

    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private int edgeFlags = EDGE_LEFT;
    private int swipeMode = SWIPE_MODE_EDGE;
    private float scrollPercent;
    private float downX;
    private float downY;
    private boolean blockedForChild;
    /** Edge the current drag belongs to; 0 until a drag is captured. */
    private int draggingEdge;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
        float density = context.getResources().getDisplayMetrics().density;
        finishFlingVelocity = FINISH_FLING_DP * density;
        dragHelper.setMinVelocity(finishFlingVelocity);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Moves the window's content into this layout and puts the layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The page needs its own background, as the window behind it shows through.
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * edgeFlags: EDGE_LEFT and/or EDGE_RIGHT.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * SWIPE_MODE_EDGE or SWIPE_MODE_FULL.
     */
    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                blockedForChild = false;
                draggingEdge = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeMode == SWIPE_MODE_FULL && !blockedForChild
                        && dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        // Vertical drags and sideways scrolling children keep their touches.
                        blockedForChild = Math.abs(dy) >= Math.abs(dx)
                                || canScrollHorizontally(contentView, (int) downX, (int) downY, dx > 0 ? -1 : 1);
                    }
                }
                if (blockedForChild) {
                    return false;
                }
                break;
            default:
                break;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // Multi-touch pointer ids can get out of step with the helper.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            int alpha = (int) (SCRIM_MAX_ALPHA * (1 - scrollPercent));
            canvas.save();
            if (child.getLeft() > 0) {
                canvas.clipRect(0, 0, child.getLeft(), getHeight());
            } else {
                canvas.clipRect(child.getRight(), 0, getWidth(), getHeight());
            }
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    private boolean canScrollHorizontally(View view, int x, int y, int direction) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int childX = x + scrollX - child.getLeft();
                int childY = y + scrollY - child.getTop();
                if (child.getVisibility() == VISIBLE && childX >= 0 && childY >= 0
                        && childX < child.getWidth() && childY < child.getHeight()
                        && canScrollHorizontally(child, childX, childY, direction)) {
                    return true;
                }
            }
        }
        return view.canScrollHorizontally(direction);
    }

    /**
     * Before a drag is captured, the left edge wins when it is tracked.
     */
    private int currentEdge() {
        if (draggingEdge != 0) {
            return draggingEdge;
        }
        return (edgeFlags & EDGE_LEFT) != 0 ? EDGE_LEFT : EDGE_RIGHT;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (!enableGesture || child != contentView) {
                return false;
            }
            if (dragHelper.isEdgeTouched(EDGE_LEFT, pointerId) && (edgeFlags & EDGE_LEFT) != 0) {
                draggingEdge = EDGE_LEFT;
                return true;
            }
            if (dragHelper.isEdgeTouched(EDGE_RIGHT, pointerId) && (edgeFlags & EDGE_RIGHT) != 0) {
                draggingEdge = EDGE_RIGHT;
                return true;
            }
            if (swipeMode == SWIPE_MODE_FULL) {
                draggingEdge = (edgeFlags & EDGE_LEFT) != 0 ? EDGE_LEFT : EDGE_RIGHT;
                return (edgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0;
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return (edgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (currentEdge() == EDGE_LEFT) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            }
            return Math.min(0, Math.max(left, -child.getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int width = contentView.getWidth();
            scrollPercent = width == 0 ? 0 : Math.abs((float) left) / width;
            invalidate();
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int finalLeft = 0;
            if (currentEdge() == EDGE_LEFT) {
                if (xvel > finishFlingVelocity || (xvel >= 0 && scrollPercent > FINISH_THRESHOLD)) {
                    finalLeft = width;
                }
            } else if (-xvel > finishFlingVelocity || (xvel <= 0 && scrollPercent > FINISH_THRESHOLD)) {
                finalLeft = -width;
            }
            dragHelper.settleCapturedViewAt(finalLeft, 0);
            invalidate();
        }
    }
}
