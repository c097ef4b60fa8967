package com.ralrizo.video.tinyvideo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a RecyclerView onto one item after a fling or a drag, like the support SnapHelper, and
 * tells an OnSnapListener which page the list settled on and when the list nears its end.
 * Subclasses say which view is the snap target and how far it has to move.
 */
public abstract class TvSnapHelper extends RecyclerView.OnFlingListener {

    /** Pages from the end at which the listener is asked to load more. */
    private static final int LOAD_MORE_THRESHOLD = 2;

    protected RecyclerView recyclerView;
    private OnSnapListener snapListener;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private boolean scrolled = false;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            if (snapListener != null) {
                snapListener.onScrollStateChanged(newState);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                snapToTargetExistingView();
                notifySelected();
            }
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                scrolled = true;
            }
        }
    };

    /**
     * Attaches to the list; snaps are reported to listener. The first page counts as selected as
     * soon as the list is laid out.
     */
    public void attach(@Nullable RecyclerView recyclerView, OnSnapListener listener) throws IllegalStateException {
        this.snapListener = listener;
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            if (recyclerView.getOnFlingListener() != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.setOnFlingListener(this);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    snapToTargetExistingView();
                    notifySelected();
                }
            });
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || recyclerView.getAdapter() == null) {
            return false;
        }
        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    private boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        LinearSmoothScroller smoothScroller = createSnapScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }
        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        int itemCount = layoutManager.getItemCount();
        if (targetPosition < 0) {
            targetPosition = 0;
        } else if (targetPosition >= itemCount) {
            targetPosition = itemCount - 1;
        }
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return true;
    }

    /**
     * Moves the view found by findSnapView to its snap place.
     */
    void snapToTargetExistingView() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
        if (snapDistance != null && (snapDistance[0] != 0 || snapDistance[1] != 0)) {
            recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }

    private void notifySelected() {
        if (recyclerView == null || snapListener == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = layoutManager.getPosition(snapView);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        snapListener.onItemSelected(position);
        if (position != selectedPosition) {
            selectedPosition = position;
            snapListener.onPageSelected(position);
        }
        if (position >= layoutManager.getItemCount() - 1 - LOAD_MORE_THRESHOLD) {
            snapListener.onLoadMore3();
        }
    }

    /**
     * The scroller that brings the fling's target page into place, or null when the layout
     * manager cannot say where positions lie.
     */
    @Nullable
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext());
    }

    /**
     * x and y distance that targetView still has to move to its snap place.
     */
    @Nullable
    public abstract int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView);

    /**
     * The view to snap when the list comes to rest, or null.
     */
    @Nullable
    public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);

    /**
     * The adapter position a fling should end on, or RecyclerView.NO_POSITION.
     */
    public abstract int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);

    /**
     * Told where a full-screen list settled.
     */
    public interface OnSnapListener {
        /** The list settled on another page. */
        void onPageSelected(int position);

        /** RecyclerView.SCROLL_STATE_* of the list. */
        void onScrollStateChanged(int newState);

        /** The list settled near its last page. */
        void onLoadMore3();

        /** The list settled on a page, the same one or another. */
        void onItemSelected(int position);

        /** The comments of the shown page are to be loaded again. */
        void onReloadComments();
    }
}
