/*
 * Snaps a RecyclerView by at most one item, centering the target on each axis that scrolls. A
 * fling takes its base from the child with the smallest start edge: forward velocity moves to the
 * next position, and anything else settles back on that child. The scroller made here then
 * decelerates over the remaining distance so that the target's center meets the container's.
 * Orientation helpers are cached per layout manager.
 */
package com.ralrizo.video.tinyvideo;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class TvPagerSnapHelper extends TvSnapHelper {
    private static final int DEFAULT_SNAP_THRESHOLD = 90;

    @Nullable
    private OrientationHelper2 verticalHelper;
    @Nullable
    private OrientationHelper2 horizontalHelper;

    @Override
    @Nullable
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Returns {dx, dy}; an axis that cannot scroll gets 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    @Nullable
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical is checked first, so a manager that scrolls both ways snaps on the vertical
        // axis; a manager that scrolls neither way returns null.
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        }

        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        View currentView = null;
        if (layoutManager.canScrollVertically()) {
            // The child whose start edge is furthest back is the base page, for example item 4
            // when it is half scrolled off the top above item 5.
            currentView = findStartView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            currentView = findStartView(layoutManager, getHorizontalHelper(layoutManager));
        }

        // No laid-out child, or a child without an adapter position, means there is no target.
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        final int forwardDirection;
        if (layoutManager.canScrollHorizontally()) {
            // Only a positive velocity counts as forward, so a zero or negative velocity returns
            // to the base page.
            forwardDirection = velocityX > 0 ? 1 : 0;
        } else {
            forwardDirection = velocityY > 0 ? 1 : 0;
        }

        boolean reverseLayout = false;
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            // The scroll vector toward the last item points negative in a reversed layout, where
            // forward means a lower position.
            PointF vectorProvider = ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(itemCount - 1);
            if (vectorProvider != null) {
                reverseLayout = vectorProvider.x < 0.f || vectorProvider.y < 0;
            }
        }
        // With base page 4, a forward fling gives 5, or 3 in a reversed layout; a backward fling
        // or no velocity gives 4.
        return reverseLayout
                ? (forwardDirection != 0 ? currentPosition - 1 : currentPosition)
                : (forwardDirection != 0 ? currentPosition + 1 : currentPosition);
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Without scroll vectors the smooth scroller cannot tell which way to go, so no scroller
        // is made.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // The distance is recomputed once the target is laid out, so the final approach
                // lands the target's center on the container center.
                int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // Duration follows the longer axis distance; with no distance the time is zero and
                // the action is left unchanged.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is milliseconds per pixel: at 440 dpi it is 0.05 ms, so a 1000 px linear
                // scroll takes 50 ms before deceleration lengthens it.
                return 22.0F / displayMetrics.densityDpi;
            }
        };
    }

    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, OrientationHelper2 helper) {
        // The result is positive when the child's center lies further along the axis than the
        // container's. A container center of 960 and a child starting at 1800 with size 1920 gives
        // 2760 - 960 = 1800.
        final int childCenter = helper.getDecoratedStart(targetView) + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        // With clip-to-padding, the center is taken within the padded area; otherwise it is taken
        // over the full container size.
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getContainerSize() / 2;
        }
        return childCenter - containerCenter;
    }

    @Nullable
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper2 helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        final int center;
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getContainerSize() / 2;
        }
        // Starting at the largest int makes the first child the initial candidate; ties keep the
        // earlier child.
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);

            /** if child center is closer than previous closest, set it as closest  **/
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @Nullable
    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper2 helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        // This is the same scan as findCenterView but by start edge alone; the smallest start
        // wins, and the earlier child wins ties.
        int startest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);

            if (childStart < startest) {
                startest = childStart;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @NonNull
    private OrientationHelper2 getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // A helper is tied to the layout manager it was created for, so a different manager gets a
        // new one.
        if (verticalHelper == null || verticalHelper.layoutManager != layoutManager) {
            verticalHelper = OrientationHelper2.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @NonNull
    private OrientationHelper2 getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.layoutManager != layoutManager) {
            horizontalHelper = OrientationHelper2.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

}
