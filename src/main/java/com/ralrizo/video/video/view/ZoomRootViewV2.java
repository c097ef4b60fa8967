/*
 * Resizes a header view (zoomView) between minHeight and maxHeight as the user drags vertically,
 * then animates the height with a Scroller once the finger lifts. onInterceptTouchEvent decides
 * whether to take the gesture from the children based on the header height, the drag direction and
 * whether the RecyclerView can still scroll toward its top. onTouchEvent then changes the header's
 * layout-param height by each move's delta, and on ACTION_UP flingToTarget starts a fling clamped
 * to the range that scrollRunnable advances step by step. When that animation ends or is stopped,
 * its remaining velocity is handed to the list view. setRecyclerView, setZoomViews and
 * setHeightRange must run before touch events, setEnabled or the expand/collapse calls, because
 * those dereference the views and read the range.
 */
package com.ralrizo.video.video.view;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.ralrizo.video.base.ui.emoji.util.GeometryUtil;
import com.ralrizo.video.base.utils.logging.Logger;

public class ZoomRootViewV2 extends CoordinatorLayout {
    /**
     * Previous Y seen by the intercept logic for judging drag direction; zero doubles as "no
     * previous point", which is also the reset value.
     */
    private float startY = 0.0f;
    //是否可以滑动，默认可以
    private boolean enabled = true;
    //头部view的最大高度
    private int maxHeight;
    //头部view的最小高度
    private int minHeight;
    /**
     * Set once a move qualifies as a drag; it lets intercept take moves while the header is
     * between its bounds.
     */
    private boolean zooming = false;
    //头部缩放的view
    private View zoomView;
    //列表view
    private View listView;
    //头部缩放动画的时间
    private static final int zoomDuration = 600;
    /**
     * Its Y coordinate is used as the header height in pixels, not as a scroll offset.
     */
    private Scroller scroller;
    //是否执行fling动画
    private boolean alive = true;
    private VelocityTracker velocityTracker = null;
    /**
     * Its layout manager must be a ZoomLinearLayoutManager, since setEnabled,
     * setCanScrollVertically and runScrollStep cast it.
     */
    private RecyclerView recyclerView;
    // 点击点在子view内部？
    private boolean touchInsideView;
    //按下的时间
    private static long lastDownTime;
    /**
     * Holds the down point at first; onTouchEvent then replaces it with each move's Y so every
     * move applies only the increment since the previous event.
     */
    private float downY = 0.0f;
    private float deltaY;


    public ZoomRootViewV2(Context context) {
        super(context);
        init(context);
    }

    public ZoomRootViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomRootViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        //设置摩擦力
        scroller.setFriction(0.08f);
    }

    /**
     * 设置最小和最大高度
     *
     * @param min Min height.
     * @param max Max height.
     */
    public void setHeightRange(int min, int max) {
        // Both default to 0. If min exceeds max, the clamping in onTouchEvent lets min win, so min
        // <= max is expected.
        minHeight = min;
        maxHeight = max;
    }

    /**
     * 启用/禁用修改头部缩放的高度
     *
     * @param enable True, when enabled.
     */
    @Override
    public void setEnabled(boolean enable) {
        // Needs setRecyclerView first. The negation means list scrolling is switched off while
        // header resizing is enabled.
        enabled = enable;
        //修改 top view 的高度时，list view 是不能滚动的，所以当父view可以修改高度的时候listview需要禁止滑动
        ((ZoomLinearLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(!enable);
    }

    /**
     * Also passes the negation, so true turns list scrolling off without touching the enabled
     * flag.
     */
    public void setCanScrollVertically(boolean enable) {
        ((ZoomLinearLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(!enable);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

    }


    public void setZoomViews(View hv, View lv) {
        zoomView = hv;
        listView = lv;
    }

    public void stopZoom() {
        // With alive false, any later runScrollStep hands off velocity and ends instead of moving
        // the header.
        alive = false;
        removeCallbacks(scrollRunnable);
        resetTracking();
    }

    /**
     * Clears per-gesture state; zero for downY and startY marks "no point yet" for the move
     * handlers.
     */
    private void resetTracking() {
        downY = 0;
        startY = 0;
        zooming = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // When resizing is disabled, all interception is left to CoordinatorLayout.
        if (!enabled) {
            result = super.onInterceptTouchEvent(ev);
            return result;
        }  //禁用不能修改
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Resetting first nulls the tracker, so onActionDown obtains a fresh one for the new
            // gesture.
            resetTracking();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                float actionMoveY = ev.getY();
                //判断是否在拖拽
                if (isDragging(actionMoveY)) {
                    //拖拽有效时，先停止正在进行的滚动
                    zooming = true;
                    // Stops a running height animation so the finger takes over at the current
                    // height.
                    if (scroller.computeScrollOffset()) {
                        scroller.forceFinished(true);
                    }
                } //判断是不点击事件
                if (!isIdle()) {
                    int temp = ((LayoutParams) this.zoomView.getLayoutParams()).height;
                    int temp2 = this.zoomView.getTop();
                    // Header fully collapsed while the list can still scroll up, or the views have
                    // been shifted by offsetTopAndBottom: the list keeps the events.
                    if (temp == minHeight && (canScrollUp() || temp2 != 0)) { //已经是最小高度，并且列表不到顶了，不拦截
                        Logger.info("ZoomRootView0101", new Object[]{"false"});
                        return result;

                    }
                    //
                    if (startY != 0) {
                        // Positive deltaY means the finger moved down, negative means up.
                        deltaY = actionMoveY - startY;
                        /**
                         * 已经是最小高度并且没有移动，不拦截
                         */
                        if (temp == minHeight && deltaY == 0) {
                            return result;
                        }
                        if (temp == minHeight && deltaY < 0) {  //已经是最小高度并且向上滑动，需要拦截
                            return true;
                        } else if (temp == maxHeight && deltaY >= 0) { //已经是最大高度，向下滑动，不拦截
                            return result;
                        }
                        //上面没有return，代表不是两种状态，是正在过度状态，那么就拦截，拦截会调用，onTouchEvent的ACTION_MOVE部分
                        if (zooming) {
                            return true;
                        }
                    }
                    // startY moves forward only when no decision was returned above.
                    startY = actionMoveY;
                }
                return result;
            case MotionEvent.ACTION_UP:
                Logger.info("ZoomRootView", new Object[]{"onInterceptTouchEvent--ACTION_UP"});
                if (zooming) {
                    int tempp = ((LayoutParams) this.zoomView.getLayoutParams()).height;
                    // Only a release while the height is strictly between the bounds is taken from
                    // the children; at either bound it falls through to super.
                    if (tempp < maxHeight && tempp > minHeight) {
                        return true;//如果拖拽事件有效，马上拦截手动实现fling方法
                    }
                    break;
                }
                return result;
            case MotionEvent.ACTION_CANCEL:
                float downY2 = ev.getY();
                Logger.info("ZoomRootView", new Object[]{"onInterceptTouchEvent--ACTION_CANCEL"});
                int tempc = ((LayoutParams) this.zoomView.getLayoutParams()).height;
                if (startY != 0) {
                    deltaY = downY2 - startY;
                    // Same direction rules as for moves: at min height with upward or no motion,
                    // nothing is taken.
                    if (tempc == minHeight && deltaY <= 0) {  //已经是最小高度并且向上滑动，不拦截
                        return result;
                    }
                    // True unless the header is at max height and the finger moved down or not at
                    // all.
                    return tempc != maxHeight || !(deltaY >= 0);
                }
                break;
            default:
                break;
        }
        result = super.onInterceptTouchEvent(ev);
        return result;

    }

    private void onActionDown(MotionEvent event) {
        float y = event.getY();
        Logger.info("ZoomRootView", new Object[]{"onInterceptTouchEvent--ACTION_DOWN"});
        // A tracker left from an earlier gesture is cleared and reused rather than obtained again.
        if (velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
        //获取短按时的Y轴坐标
        downY = event.getY();
        startY = y;
        //短按时间
        lastDownTime = System.currentTimeMillis();
        //判断是否是在子view内部短按
        touchInsideView = isTouchInside(this.listView, event);
        // Halts any running animation so a new touch freezes the header at its current height.
        if (scroller.computeScrollOffset()) {
            scroller.forceFinished(true);
        }
    }

    /**
     * 是否滚动到了最上面，如果滚动到了最上面会返回false
     */
    private boolean canScrollUp() {
        Logger.info("ZoomRootView1012", recyclerView.canScrollVertically(-1));
        return recyclerView.canScrollVertically(-1);
    }

    /**
     * 如果按下超过了50ms 并且按下的位置和移动的位置不是同一个点，认为是拖动
     */
    private boolean isDragging(float f) {
        long currentTime = System.currentTimeMillis();
        Logger.info("ZoomRootView", "onInterceptTouchEvent--ACTION_MOVE____" + (currentTime - lastDownTime));
        // A drag needs more than 50 ms since the last down and a Y that GeometryUtil.isNear does
        // not count as near downY (both x values are 0).
        return currentTime - lastDownTime > 50 && !GeometryUtil.isNear(0f, this.downY, 0.0f, f);
    }

    /***
     * 不是在子view内部按下，且没有在缩放
     */
    private boolean isIdle() {
        return !touchInsideView && !zooming;
    }

    /**
     * 不是在子view内部按下，且正在缩放
     */

    private boolean isZoomActive() {
        return !touchInsideView && zooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stays true for moves, so while enabled a MOVE is always consumed here.
        boolean flag = true;
        if (!enabled) {
            flag = super.onTouchEvent(ev);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
                resetTracking();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.info("ZoomRootView", "onTouchEvent——ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.info("ZoomRootView", "onTouchEvent——ACTION_UP");
                    // Starts the release animation from whatever height the drag left.
                    flingToTarget();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger.info("ZoomRootView", "onTouchEvent——ACTION_MOVE");
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                    float moveY = ev.getY();
                    int h = ((LayoutParams) this.zoomView.getLayoutParams()).height;
                    // After a down, downY is 0, so the first move only records its Y.
                    if (downY != 0) {
                        deltaY = moveY - downY;
                        //根据移动的距离计算头部视图的高度
                        int i = (int) (h + deltaY);
                        if (i > maxHeight) {
                            i = maxHeight;
                        }
                        //判断是否需要移动
                        boolean isNeedMove = false;
                        if (i < minHeight) {
                            i = minHeight;
                            isNeedMove = true;
                        }
                        if (lastHeight != i) {
                            setZoomHeight(i); //根据高度和坐标重新布局
                        }
                        // Once the height is pinned at min, further upward motion shifts both
                        // views by deltaY; the resulting nonzero zoomView top is what intercept
                        // checks before handing events back to the list.
                        if (isNeedMove) {
                            this.zoomView.offsetTopAndBottom((int) deltaY);
                            this.listView.offsetTopAndBottom((int) deltaY);
                        }
                    }
                    downY = moveY;
                    return flag;
                // 这里需要up和cancel区别对待
                case MotionEvent.ACTION_CANCEL:
                    // Falls through to default, so a cancel reaches super without starting a
                    // fling.
                    Logger.info("ZoomRootView", "onTouchEvent——ACTION_CANCEL");
                default:
                    break;
            }
            flag = super.onTouchEvent(ev);
        }
        return flag;
    }

    private void flingToTarget() {
        if (this.velocityTracker != null) {
            int i = ((LayoutParams) this.zoomView.getLayoutParams()).height;
            // Units of 1000 give pixels per second. Positive (finger moving down) grows the
            // height, bounded to [minHeight, maxHeight] by the fling limits.
            this.velocityTracker.computeCurrentVelocity(1000);
            float f = this.velocityTracker.getYVelocity();

            Logger.info("hahaha", f + " ：" + i + " ：" + minHeight + " ：" + maxHeight);
            this.scroller.fling(0, i, 0, (int) f, 0, 0, this.minHeight, this.maxHeight);
            Logger.info("hahaha", "FinalY ：" + this.scroller.getFinalY());
            // postOnAnimation, available from API 16, runs the first step on the next frame; older
            // versions fall back to post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.postOnAnimation(this.scrollRunnable);
            } else {
                this.post(this.scrollRunnable);
            }
        }
    }

    private void setZoomHeight(int i) {
        ((LayoutParams) this.zoomView.getLayoutParams()).height = i;
        // The height is written straight into the layout params, so a layout pass is required for
        // it to take effect.
        requestLayout();
        invalidate();
    }


    private void runScrollStep() {
        // Advances the animation and reports whether it is still running.
        boolean flag = this.scroller.computeScrollOffset();

        Logger.info("hahaha", "alive ：" + this.alive + " enabled ：" + this.enabled + " computeScrollOffset ：" + flag);
        // Read before the stop check so the velocity left at that moment can be handed to the
        // list.
        this.currentVelocity = (int) this.scroller.getCurrVelocity();
        if ((!this.alive) || (!this.enabled) || (!flag)) {
            ((MyRecyclerView) this.listView).fling(0, this.currentVelocity);
            return;
        }
        int i = this.scroller.getCurrY();
        Logger.info("hahaha", "moveByScroller ：" + i);
        setZoomHeight(i);
        ZoomLinearLayoutManager zoomLayoutManage = (ZoomLinearLayoutManager) this.recyclerView.getLayoutManager();
        if (zoomLayoutManage != null) {
            // The list can scroll only once the header has reached min height.
            zoomLayoutManage.setScrollEnabled(i != this.minHeight ? false : true);
        }
        // Reposts itself, so the loop runs until the stop condition above is met.
        post(this.scrollRunnable);
    }

    /**
     * Posted by flingToTarget, expandToMax and collapseToMin; each run performs one animation
     * step.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.info("hahaha", "moveByScroller--run");

            runScrollStep();
        }
    };
    /**
     * Last Scroller velocity, handed to the list view when the animation stops.
     */
    int currentVelocity = 0;
    int lastHeight = 0;

    private boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Compares raw screen coordinates with the view's on-screen bounds; points on an edge
        // count as inside.
        if ((event.getRawX() < x) ||
                (event.getRawX() > x + view.getWidth()) ||
                (event.getRawY() < y) ||
                (event.getRawY() > y + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * 修改到最大
     */
    public void expandToMax() {
        Logger.info("ZoomRootView", "zoomMax");
        int i = ((LayoutParams) this.zoomView.getLayoutParams()).height;
        // Removing a pending step first keeps two animation loops from running at once.
        removeCallbacks(this.scrollRunnable);
        // Animates from the current height to maxHeight over zoomDuration (600 ms), stepped by
        // scrollRunnable.
        this.scroller.startScroll(0, i, 0, this.maxHeight - i, this.zoomDuration);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            this.postOnAnimation(this.scrollRunnable);
        else
            this.post(this.scrollRunnable);
    }

    /**
     * 修改到最小
     */
    public void collapseToMin() {
        Logger.info("ZoomRootView", "zoomMin");
        int i = ((LayoutParams) this.zoomView.getLayoutParams()).height;
        removeCallbacks(this.scrollRunnable);
        // Animates to minHeight; when it finishes, runScrollStep re-enables list scrolling and
        // passes the remaining velocity to the list.
        this.scroller.startScroll(0, i, 0, this.minHeight - i, this.zoomDuration);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            this.postOnAnimation(this.scrollRunnable);
        else
            this.post(this.scrollRunnable);
    }
}
