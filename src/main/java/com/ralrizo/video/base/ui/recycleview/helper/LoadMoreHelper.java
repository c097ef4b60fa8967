package com.ralrizo.video.base.ui.recycleview.helper;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;

import java.util.List;

/**
 * Pages a RecyclerView: when the list is scrolled to within PRELOAD_ROWS rows of its end, the
 * callback is asked for the next page (onLoadMorePage) and a loading row is shown at the end of
 * the list until the caller reports the page as finished or failed. No further page is asked for
 * while one is loading, while the helper is disabled, or after the caller said there is no more.
 * <p>
 * The footer rows are InKeHolderModel items of type LOADMORE and NOMORE added to the same list the
 * adapter shows, which BaseRecyclerAdapter turns into its loading and no-more rows. The helper
 * also passes scroll changes, scroll states and the last visible row on to the callback.
 */
public class LoadMoreHelper {

    /**
     * The next page is asked for once the last visible row is this close to the end.
     */
    private static final int PRELOAD_ROWS = 2;
    private static final long MESSAGE_DELAY_MS = 300;

    private final RecyclerView recyclerView;
    private final LoadMoreCallback callback;
    private final List<InKeHolderModel> items;
    private final RecyclerView.Adapter adapter;
    private final ScrollPositionHelper positionHelper;
    private final Handler handler;

    private boolean enabled = true;
    private boolean hasMore = true;
    private boolean loading = false;
    /** Pages finished through this helper; the next request asks for page + 1. */
    private int page = 0;
    private String noMoreText;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            callback.onScrollChanged(positionHelper, dx, dy);
            // dy is 0 when a layout pass changed the visible rows, e.g. a short first page.
            if (dy >= 0) {
                checkLoadMore();
            }
            if (dy < 0 && !view.canScrollVertically(-1)) {
                callback.onScrolledToTop();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            callback.onScrollStateUpdate(view, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                callback.onLastVisible(positionHelper.findLastVisiblePosition());
            }
        }
    };

    private LoadMoreHelper(Context context, RecyclerView recyclerView, LoadMoreCallback callback,
                           List<InKeHolderModel> items, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.callback = callback;
        this.items = items;
        this.adapter = adapter;
        this.positionHelper = ScrollPositionHelper.create(recyclerView);
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * items must be the list the adapter shows. The helper starts listening to the list at once,
     * enabled and expecting more pages.
     */
    public static LoadMoreHelper create(Context context, RecyclerView recyclerView, LoadMoreCallback callback,
                                        List<InKeHolderModel> items, RecyclerView.Adapter adapter) {
        LoadMoreHelper helper = new LoadMoreHelper(context, recyclerView, callback, items, adapter);
        helper.attachScrollListener();
        return helper;
    }

    /**
     * (Re)registers the scroll listener; calling it again does not add a second one.
     */
    public void attachScrollListener() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Main switch for asking for pages.
     */
    public void setEnabled(boolean enabled) {
        boolean wasActive = isActive();
        this.enabled = enabled;
        onActiveChanged(wasActive);
    }

    /**
     * False once the last page is in; true again e.g. after a refresh.
     */
    public void setHasMore(boolean hasMore) {
        boolean wasActive = isActive();
        this.hasMore = hasMore;
        onActiveChanged(wasActive);
    }

    /**
     * Same as setHasMore.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        setHasMore(loadMoreEnabled);
    }

    /**
     * Text of the no-more row shown from now on whenever loading more is switched off; null shows
     * no row.
     */
    public void setNoMoreText(String noMoreText) {
        this.noMoreText = noMoreText;
    }

    /**
     * The requested page arrived: the loading row goes and the page is counted.
     */
    public void finishLoadMore() {
        if (loading) {
            page++;
        }
        stopLoading();
    }

    /**
     * Same as finishLoadMore.
     */
    public void loadComplete() {
        finishLoadMore();
    }

    /**
     * Same as finishLoadMore.
     */
    public void onLoadFinished() {
        finishLoadMore();
    }

    /**
     * The requested page failed: the loading row goes and the same page is asked for again on the
     * next scroll to the end.
     */
    public void failLoadMore() {
        stopLoading();
    }

    /**
     * Ends the current load without counting a page.
     */
    public void completeLoading() {
        stopLoading();
    }

    /**
     * Ends the current load and starts counting pages from the beginning again.
     */
    public void resetLoading() {
        page = 0;
        stopLoading();
    }

    /**
     * Counts a page whose rows the caller has added on its own.
     */
    public void notifyPageLoaded() {
        page++;
    }

    /**
     * Adds the loading row at the end of the list, if it is not there yet.
     */
    public void showLoading() {
        if (indexOfType(InKeHolderModel.LOADMORE) < 0) {
            addFooter(new InKeHolderModel<String>(InKeHolderModel.LOADMORE, null));
        }
    }

    public void hideLoading() {
        removeFooter(InKeHolderModel.LOADMORE);
    }

    /**
     * Shows message in a no-more row at the end of the list, shortly after the current layout
     * pass, so the rows just added are in place first. A no-more row already shown is replaced.
     */
    public void showMessageDelayed(final String message) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNoMore(message);
            }
        }, MESSAGE_DELAY_MS);
    }

    private boolean isActive() {
        return enabled && hasMore;
    }

    private void onActiveChanged(boolean wasActive) {
        boolean active = isActive();
        if (active == wasActive) {
            return;
        }
        if (active) {
            removeFooter(InKeHolderModel.NOMORE);
        } else {
            // A request still running is no longer waited for.
            stopLoading();
            if (noMoreText != null) {
                showNoMore(noMoreText);
            }
        }
        callback.onLoadMoreStateChanged(active);
    }

    private void stopLoading() {
        loading = false;
        hideLoading();
    }

    private void checkLoadMore() {
        if (!isActive() || loading) {
            return;
        }
        int total = adapter.getItemCount();
        if (total == 0) {
            return;
        }
        int lastVisible = positionHelper.findLastVisiblePosition();
        if (lastVisible < 0 || lastVisible < total - 1 - PRELOAD_ROWS) {
            return;
        }
        loading = true;
        final int nextPage = page + 1;
        // Rows may not be added inside a scroll or layout callback, so the request starts on the
        // next frame.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    return;
                }
                showLoading();
                callback.onLoadMorePage(nextPage, contentCount());
            }
        });
    }

    private void showNoMore(String message) {
        removeFooter(InKeHolderModel.LOADMORE);
        removeFooter(InKeHolderModel.NOMORE);
        addFooter(new InKeHolderModel<String>(InKeHolderModel.NOMORE, message));
    }

    /**
     * Rows without the footers.
     */
    private int contentCount() {
        int count = items.size();
        if (indexOfType(InKeHolderModel.LOADMORE) >= 0) {
            count--;
        }
        if (indexOfType(InKeHolderModel.NOMORE) >= 0) {
            count--;
        }
        return count;
    }

    private int indexOfType(int type) {
        for (int i = items.size() - 1; i >= 0; i--) {
            InKeHolderModel model = items.get(i);
            if (model != null && model.getType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Footers change only the list the adapter shows; a caller that swapped in another list keeps
     * its rows untouched.
     */
    private boolean isAdapterList() {
        return adapter.getItemCount() == items.size();
    }

    private void addFooter(InKeHolderModel footer) {
        if (!isAdapterList()) {
            return;
        }
        items.add(footer);
        adapter.notifyItemInserted(items.size() - 1);
    }

    private void removeFooter(int type) {
        int index = indexOfType(type);
        if (index < 0 || !isAdapterList()) {
            return;
        }
        items.remove(index);
        adapter.notifyItemRemoved(index);
    }
}
