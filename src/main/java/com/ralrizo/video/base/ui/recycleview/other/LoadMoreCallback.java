package com.ralrizo.video.base.ui.recycleview.other;

import android.support.v7.widget.RecyclerView;

/**
 * What LoadMoreHelper reports about its list. The top, scroll-state and last-visible reports are
 * optional; by default they are ignored.
 */
public interface LoadMoreCallback {

    /**
     * The list was scrolled near its end while more may be loaded. page is 1 for the first page
     * asked for through the helper and goes up with each finished one; totalItemsCount is the
     * number of rows shown.
     * Call finishLoadMore or failLoadMore on the helper when the request is done.
     */
    void onLoadMorePage(int page, int totalItemsCount);

    /**
     * Loading more was switched on (true) or off (false), e.g. after the last page.
     */
    void onLoadMoreStateChanged(boolean enabled);

    /**
     * The list was scrolled to its very top.
     */
    default void onScrolledToTop() {
    }

    /**
     * The list moved by dx, dy pixels.
     */
    void onScrollChanged(ScrollPositionHelper helper, int dx, int dy);

    /**
     * The list's scroll state changed (RecyclerView.SCROLL_STATE_*).
     */
    default void onScrollStateUpdate(RecyclerView recyclerView, int newState) {
    }

    /**
     * The list stopped with this adapter position as its last visible one.
     */
    default void onLastVisible(int lastVisiblePosition) {
    }
}
