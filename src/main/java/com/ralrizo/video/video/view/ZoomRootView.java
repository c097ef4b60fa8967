/*
 * Splits the screen between a top view and a bottom view and lets the user resize the top view by
 * dragging vertically between minHeight and maxHeight. Callers must call setViews, setRecyclerView
 * and setHeightRange before touches arrive, since the touch code dereferences all of them.
 * onInterceptTouchEvent tracks the gesture and decides when to take it from the children, and
 * onTouchEvent applies finger movement to the top height. On release animateToEdge drives the
 * height to one edge with the Scroller, and continueScroll, posted through scrollRunnable, steps
 * that animation while toggling list scrolling through ZoomLinearLayoutManager.
 */
package com.ralrizo.video.video.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ralrizo.video.base.ui.emoji.util.GeometryUtil;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.base.ui.screen.ScreenUtils;

public class ZoomRootView extends RelativeLayout {

    /**
     * Duration in milliseconds of every Scroller animation, whether started by release or by
     * zoomToMax and zoomToMin.
     */
    private static final int SCROLL_DURATION = 600;

    private View topView, bottomView;
    private Scroller scroller;
    /**
     * lastY and downY use 0 to mean not set; resetTouch returns both to 0, so a touch exactly at y
     * 0 is treated as unset.
     */
    private float lastY = 0, deltaY, downY = 0;
    private int maxHeight, minHeight;

    /**
     * enabled gates all custom touch handling, animating gates continueScroll, and
     * touchInBottomView records whether ACTION_DOWN landed inside bottomView.
     */
    private boolean enabled = true, dragging = false, animating = true, touchInBottomView;

    private VelocityTracker velocityTracker = null;

    private RecyclerView recyclerView;

    /**
     * continueScroll reposts this runnable until the Scroller finishes, so a single post drives a
     * whole animation.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            continueScroll();
        }
    };

    public ZoomRootView(Context context) {
        super(context);
        init(context);
    }

    public ZoomRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        scroller.setFriction(1f);
    }

    /**
     * Both are top-view heights in pixels; until set they are 0, which clamps every drag to a
     * height of 0.
     */
    public void setHeightRange(int minHeight, int maxHeight) {
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // While this view handles drags the list's own scrolling is switched off, and it is
        // switched back on when disabled; requires recyclerView to be set with a
        // ZoomLinearLayoutManager.
        this.enabled = enabled;
        ((ZoomLinearLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(!enabled);
    }

    /**
     * Passes the opposite value on, so true switches the list's scrolling off and false switches
     * it on.
     */
    public void setCanScrollVertically(boolean canScroll) {
        ((ZoomLinearLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(!canScroll);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setViews(View topView, View bottomView) {
        this.topView = topView;
        this.bottomView = bottomView;
    }

    public void stopAutoScroll() {
        animating = false;
        // Removing the pending runnable halts the animation at its current height, and with
        // animating false any run already queued does nothing.
        removeCallbacks(scrollRunnable);
        resetTouch();
    }

    private void resetTouch() {
        lastY = 0;
        downY = 0;
        dragging = false;
        if (velocityTracker != null) {
            // The tracker is released here and handleActionDown obtains or clears one at the next
            // ACTION_DOWN.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Intercepts vertical drags that resize the top view between minHeight and maxHeight;
     * other gestures are left to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled)
            return super.onInterceptTouchEvent(event);
        // Each gesture starts from a clean state before the down position is recorded.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The tracker comes from handleActionDown, so this step relies on this view having
                // seen the gesture's ACTION_DOWN.
                velocityTracker.addMovement(event);
                float y = event.getY();
                // 判断当前手指是否在滑动
                if (isMovedBeyondSlop(y)) {
                    // A drag is flagged only after 50 ms and once y has left lastY beyond what
                    // GeometryUtil.isClose accepts; a running animation is stopped so the finger
                    // takes over.
                    dragging = true;
                    if (scroller.computeScrollOffset())
                        scroller.forceFinished(true);
                }

                // This block runs only for a touch that began outside bottomView with no drag
                // flagged yet.
                if (!shouldDispatchToChild()) {
                    int height = ((LayoutParams) topView.getLayoutParams()).height;

                    // With the top view collapsed, a list that can still scroll toward its start
                    // keeps the gesture.
                    if (height == minHeight && canRecyclerScrollUp())
                        return false;

                    if (downY != 0) {
                        deltaY = y - downY;

                        // Moving further past an edge stays with the children; for example at
                        // minHeight a finger moving up gives deltaY below 0.
                        if (height == minHeight && deltaY <= 0)
                            return false;
                        if (height == maxHeight && deltaY >= 0)
                            return false;
                        if (dragging)
                            return true;
                    }
                    // downY is refreshed on each move that reaches here, so deltaY measures only
                    // the latest step.
                    downY = y;
                }
                return false;
            case MotionEvent.ACTION_UP:
                Logger.info("ZoomRootView","onInterceptTouchEvent--ACTION_UP");
                // A drag released strictly between the edges is intercepted so the children do not
                // treat the release as their own; at or past an edge the default decision applies.
                if (dragging) {
                    int currentHeight = ((LayoutParams) topView.getLayoutParams()).height;
                    if (currentHeight >= maxHeight || currentHeight <= minHeight)
                        return super.onInterceptTouchEvent(event);
                    else
                        return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                float cancelY = event.getY();
                Logger.info("ZoomRootView","onInterceptTouchEvent--ACTION_CANCEL");

                int cancelH = ((LayoutParams) topView.getLayoutParams()).height;
                // A cancelled gesture follows the same edge rules as MOVE and is intercepted
                // otherwise; with downY unset it falls to the default.
                if (downY != 0) {
                    deltaY = cancelY - downY;
                    if (cancelH == minHeight && deltaY <= 0)
                        return false;
                    else if (cancelH == maxHeight && deltaY >= 0)
                        return false;
                    else
                        return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void handleActionDown(MotionEvent event) {
        float y = event.getY();
        Logger.info("ZoomRootView","onInterceptTouchEvent--ACTION_DOWN");

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
        lastY = event.getY();
        downY = y;
        downTime = System.currentTimeMillis();
        // Checked once per gesture in screen coordinates; touches starting inside bottomView skip
        // the downY bookkeeping in MOVE.
        touchInBottomView = isTouchInView(bottomView, event);
    }

    private boolean canRecyclerScrollUp() {
        // Direction -1 asks whether the list can still scroll toward its start, that is, whether
        // it is scrolled away from its first item.
        return recyclerView.canScrollVertically(-1);
    }

    private boolean isMovedBeyondSlop(float y) {
        long tempDownTime = System.currentTimeMillis();
        Logger.info("ZoomRootView","onInterceptTouchEvent--ACTION_MOVE____" + (tempDownTime - downTime));
        // In the intercept path lastY is set only at ACTION_DOWN, so the distance is measured from
        // the down point.
        return tempDownTime - downTime > 50 && !GeometryUtil.isClose(0, lastY, 0, y);
    }

    private boolean shouldDispatchToChild() {
        return !touchInBottomView && !dragging;
    }

    private boolean isDragging() {
        return !touchInBottomView && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled)
            return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.info("ZoomRootView","onTouchEvent——ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.info("ZoomRootView","onTouchEvent——ACTION_MOVE");
                if (velocityTracker != null)
                    velocityTracker.addMovement(event);
                float y = event.getY();
                int height = ((LayoutParams) topView.getLayoutParams()).height;
                // The first MOVE after a reset only records lastY. Example: height 400, lastY 300
                // and y 350 give 450, clamped to 420 if that is maxHeight.
                if (lastY != 0) {
                    deltaY = y - lastY;
                    int h = (int) (height + deltaY);
                    if (h > maxHeight)
                        h = maxHeight;
                    if (h < minHeight)
                        h = minHeight;
                    setTopHeight(h);
                }
                lastY = y;
                // Returning true keeps the gesture's later events coming to this method.
                return true;
            case MotionEvent.ACTION_UP:
                Logger.info("ZoomRootView","onTouchEvent——ACTION_UP");
                // Starts the edge animation, then still falls through to super.
                animateToEdge();
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.info("ZoomRootView","onTouchEvent——ACTION_CANCEL");
                break;
        }
        return super.onTouchEvent(event);
    }

    private void animateToEdge() {
        if (velocityTracker != null) {
            int currentHeight = ((LayoutParams) topView.getLayoutParams()).height;
            // Velocity in pixels per second; positive yv means the finger was moving down.
            velocityTracker.computeCurrentVelocity(1000, Integer.MAX_VALUE);
            float yv = velocityTracker.getYVelocity();
            // Example: min 200 and max 800 give a midpoint of 500; a still release at 550 goes to
            // 800 and at 450 goes to 200, any downward velocity goes to 800, and any upward
            // velocity goes to 200.
            int mh = (maxHeight + minHeight) / 2;
            if (yv > 0 || (yv == 0 && currentHeight >= mh)) {
                Logger.info("ZoomRootView","maxY-Scroll---" + (yv > 0) + "---" + (yv == 0 && currentHeight >= mh));
                // The scroll starts at currentHeight and moves by the difference, so getCurrY ends
                // exactly at maxHeight after SCROLL_DURATION ms.
                scroller.startScroll(0, currentHeight, 0, maxHeight - currentHeight, SCROLL_DURATION);
                // postOnAnimation exists from API 16 and runs on the next frame; older versions
                // use a plain post.
                if (Build.VERSION.SDK_INT >= 16)
                    postOnAnimation(scrollRunnable);
                else
                    post(scrollRunnable);
            } else {
                Logger.info("ZoomRootView","minY-Scroll");
                scroller.startScroll(0, currentHeight, 0, minHeight - currentHeight, SCROLL_DURATION);
                if (Build.VERSION.SDK_INT >= 16)
                    postOnAnimation(scrollRunnable);
                else
                    post(scrollRunnable);
            }
        }
    }

    private void setTopHeight(int h) {
        ((LayoutParams) topView.getLayoutParams()).height = h;
        LayoutParams bottomParams = (LayoutParams) bottomView.getLayoutParams();
        bottomParams.setMargins(0, h, 0, 0);
        // getContext() must be an Activity or the cast throws ClassCastException. Example: screen
        // height 1920 and h 600 put the bottom view 600 pixels down with height 1320.
        bottomParams.height = ScreenUtils.getScreenHeight((Activity) getContext()) - h;
        requestLayout();
        invalidate();
    }

    private void continueScroll() {
        // Stops by not reposting once the Scroller reports finished, or as soon as animating or
        // enabled is false.
        if (animating && enabled && scroller.computeScrollOffset()) {
            int h = scroller.getCurrY();
            setTopHeight(h);
            ZoomLinearLayoutManager zoomLayoutManager = (ZoomLinearLayoutManager) recyclerView.getLayoutManager();
            // The list scrolls only while the top view sits exactly at minHeight.
            if (zoomLayoutManager != null) zoomLayoutManager.setScrollEnabled(h == minHeight);
            post(scrollRunnable);
        }
    }

    /**
     * Time of the latest ACTION_DOWN, read by isMovedBeyondSlop; being static it is shared by
     * every ZoomRootView.
     */
    private static long downTime;

    private boolean isTouchInView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Both sides use screen coordinates and edges count as inside, so a view at top 600 with
        // height 1320 includes rawY 1920.
        return !(ev.getRawX() < left)
                && !(ev.getRawX() > (left + view.getWidth()))
                && !(ev.getRawY() < top)
                && !(ev.getRawY() > (top + view.getHeight()));
    }

    /**
     * Animates the top view to maxHeight from code; each step still runs only while animating and
     * enabled are true.
     */
    public void zoomToMax() {
        Logger.info("ZoomRootView","zoomMax");
        int currentHeight = ((LayoutParams) topView.getLayoutParams()).height;
        scroller.startScroll(0, currentHeight, 0, maxHeight - currentHeight, SCROLL_DURATION);
        if (Build.VERSION.SDK_INT >= 16)
            postOnAnimation(scrollRunnable);
        else
            post(scrollRunnable);
    }

    /**
     * Animates to minHeight the same way, and on arrival continueScroll switches the list's
     * scrolling on.
     */
    public void zoomToMin() {
        Logger.info("ZoomRootView","zoomMin");
        int currentHeight = ((LayoutParams) topView.getLayoutParams()).height;
        scroller.startScroll(0, currentHeight, 0, minHeight - currentHeight, SCROLL_DURATION);
        if (Build.VERSION.SDK_INT >= 16)
            postOnAnimation(scrollRunnable);
        else
            post(scrollRunnable);
    }
}
