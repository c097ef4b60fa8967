/*
 * The view holds the list child and a ProgressBar it adds itself, and the shared offset field
 * drives both. Layout moves the list up by offset and centres the spinner in the strip this
 * uncovers at the bottom. Touches are only intercepted once the list cannot scroll further down.
 * After that, onTouchEvent turns finger travel at half rate into offset. On release, an offset
 * past triggerDistance calls setRefreshing(true) and the listener, and any smaller one falls back
 * to 0. While refreshing, all touches are ignored.
 */
package com.ralrizo.video.tinyvideo.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child (the video list) and lets the user pull it up past its last item:
 * a spinner shows under the list, and letting go beyond the trigger distance starts a refresh
 * (the caller loads the next page) until setRefreshing(false).
 */
public class PullToRefreshView extends ViewGroup {

    /**
     * Finger travel is halved, so a 128 px upward drag gives an offset of 64 px.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * The first child other than the spinner, found on demand by ensureTarget; only this one child
     * is measured and laid out with the list.
     */
    private View target;
    private final ProgressBar progressBar;
    private final int spinnerSize;
    /**
     * The release offset must reach this for a refresh: 64 px at density 1.
     */
    private final int triggerDistance;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    /**
     * Pixels the list is pushed up; moveTo keeps it at zero or more.
     */
    private int offset;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinnerSize = dp(36);
        triggerDistance = dp(64);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        // Added in the constructor, so the spinner comes before any inflated child, and
        // ensureTarget skips it by identity.
        addView(progressBar, new LayoutParams(spinnerSize, spinnerSize));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or ends the refreshing state; ending it lets the list fall back into place.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // The offset while refreshing is a 36 dp spinner plus a 16 dp gap, 52 dp in all, which
            // is less than the 64 dp trigger, so the list settles back a little after release.
            moveTo(spinnerSize + dp(16));
            progressBar.setVisibility(VISIBLE);
        } else {
            moveTo(0);
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Brings the list back into full view after new items came in.
     */
    public void showRefreshView() {
        // Cleared so that a drag cut short by new items does not go on when the next touch comes.
        beingDragged = false;
        setRefreshing(false);
        setVisibility(VISIBLE);
        if (target != null) {
            target.setVisibility(VISIBLE);
        }
    }

    private void ensureTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != progressBar) {
                    target = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        // The target gets exactly the content box, whatever its own layout params ask for.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        progressBar.measure(MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (target != null) {
            int left = getPaddingLeft();
            // A larger offset lifts the list higher while its height stays the same, so its bottom
            // slides above this view's bottom.
            int top = getPaddingTop() - offset;
            target.layout(left, top, left + width - getPaddingLeft() - getPaddingRight(),
                    top + height - getPaddingTop() - getPaddingBottom());
        }
        int spinnerLeft = (width - spinnerSize) / 2;
        // With a height of 1000, an offset of 100 and a 36 px spinner, the top is 1000 - 100 + 32
        // = 932, centred in the strip from 900 to 1000.
        int spinnerTop = height - offset + (offset - spinnerSize) / 2;
        progressBar.layout(spinnerLeft, spinnerTop, spinnerLeft + spinnerSize, spinnerTop + spinnerSize);
    }

    private boolean canChildScrollDown() {
        // True while there is more content below, so the pull only starts at the list's end.
        return target != null && target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reset before the enabled and refreshing checks, so every gesture starts clean.
            initialY = ev.getY();
            beingDragged = false;
        }
        if (!isEnabled() || refreshing) {
            return false;
        }
        if (canChildScrollDown()) {
            // The pull is measured from where the list reached its end.
            initialY = ev.getY();
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only upward movement beyond the touch slop counts. initialY is reset there so
                // the offset grows from the point where the drag was taken and does not jump by
                // the slop.
                if (initialY - ev.getY() > touchSlop) {
                    beingDragged = true;
                    initialY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the gesture, so the rest of its events go to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches this view only when no child consumed it; returning true keeps
                // the later events coming here.
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A positive value means the finger moved up from initialY.
                float dy = (initialY - ev.getY()) * DRAG_RATE;
                if (dy > 0) {
                    beingDragged = true;
                    progressBar.setVisibility(VISIBLE);
                    moveTo((int) dy);
                } else {
                    // Moving back below the start point puts the list back in place instead of
                    // pulling it down.
                    moveTo(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // At density 1, a drag of 130 px gives an offset of 65, at least 64, so the
                // refresh starts; a drag of 120 px gives 60 and falls back.
                boolean trigger = beingDragged && offset >= triggerDistance;
                beingDragged = false;
                if (trigger) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }
                return true;
        }
        return false;
    }

    private void moveTo(int newOffset) {
        // Negative values are clamped to 0; requestLayout makes onLayout apply the new offset.
        offset = Math.max(0, newOffset);
        requestLayout();
    }

    /**
     * Called once for each release past the trigger. The caller must then call
     * setRefreshing(false) or showRefreshView, or touches stay ignored.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
