/*
 * Home feed tab that loads its first page only once it has been created and is visible. The
 * presenter's results are shown in a HomeFeedAdapter, with pull-to-refresh and offset-based
 * paging. The presenter calls back into replaceVideoList, appendVideoList or refresh on failure,
 * and these end the spinner, the pull animation and the footer state. The fragment also registers
 * with DataShareManager under its hashCode string. Callers there can read its list from a given
 * video, trigger a fetch near the end, or scroll it to a video. sharedLoadPending limits those
 * fetches to one at a time.
 */
package com.ralrizo.video.home.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.span.SpannableBuilder;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.event.VideoLikeEvent;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.presenter.HomeListPresenter;
import com.ralrizo.video.home.ui.DataShareManager;
import com.ralrizo.video.home.ui.adapter.HomeFeedAdapter;
import com.ralrizo.video.home.ui.view.VideoListContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFeedFragment extends BaseFeedListFragment
        implements FeedPageView, VideoListContract {

    private static final String logTag2 = HomeFeedFragment.class.getSimpleName();

    protected HomeListPresenter presenter;
    private HomeFeedAdapter adapter;
    private NiceVideoList videoList;
    /**
     * Set once lazyLoad has run, so setUserVisibleHint and initData never load twice.
     */
    private boolean hasLoaded;
    /**
     * True while a page fetch started by onDataShared is in flight; showVideos and refresh clear
     * it so the next shared request can start.
     */
    private boolean sharedLoadPending;

    public static BaseFeedListFragment newInstance(TabInfo.TabInfoItem item) {
        BaseFeedListFragment fragment = new HomeFeedFragment();

        Bundle b = new Bundle();
        b.putSerializable("tab_info", item);
        fragment.setArguments(b);

        // The same hashCode string is used as the adapter's source page, as the push key in
        // appendVideoList and for unregistering in onDestroy, so all of them must stay in step.
        DataShareManager.getInstance().registerDataSharer(String.valueOf(fragment.hashCode()), fragment);

        return fragment;
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The spinner stays up until the first result or failure reaches showVideos or refresh.
        ViewUtils.setVisibility(progressLoading, View.VISIBLE);
        progressLoading.startRotation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before the view exists; isVisible() is then false and the load is left
        // to initData, so whichever of the two comes second does it.
        if(isVisibleToUser && isVisible() && !hasLoaded){
            lazyLoad();
            hasLoaded = true;
        }
    }

    @Override
    protected void initData() {
        if (!hasLoaded && getUserVisibleHint()) {
            lazyLoad();
            hasLoaded = true;
        }
    }

    /**
     * 页面可见时才初始化数据并加载第一页
     */
    protected void lazyLoad() {
        // super.initData reads tabInfo from the arguments, and this has to happen before
        // loadFirstPage passes tabInfo to the presenter.
        super.initData();
        presenter = new HomeListPresenter(this);
        loadFirstPage();
    }

    /**
     * 加载第一页列表数据
     */
    @Override
    protected void loadFirstPage() {
        // An empty offset asks for the first page; before lazyLoad the presenter is null and
        // nothing is loaded.
        if (presenter != null)
            presenter.loadMore(tabInfo, "");
    }


    /**
     * 下拉刷新当前列表数据
     */
    @Override
    protected void refreshData() {
        // No refresh starts while a load-more is running; in that case the pull animation is just
        // closed. Otherwise load-more is switched off so the footer cannot fire during the
        // refresh, and the result or failure handler switches it back on.
        if (adapter == null || !adapter.isLoading()) {
            if (adapter != null) adapter.setEnableLoadMore(false);
            presenter.refresh(tabInfo, "");
        } else if (feedListPullToRefresh.isRefreshing()) {
            feedListPullToRefresh.refreshComplete();
        }
    }


    protected void showRefreshTip() {
        if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
            SpannableString spannableString = SpannableBuilder.from(AppUtils.getString(R.string.home_page_tip, adapter.getData().size())).build();
            // Bolds the count digits, which the code takes to start at index 2: with 12 items the
            // span covers characters 2 to 4, end exclusive.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, 2 + String.valueOf(adapter.getData().size()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            homePageRefreshTip.setText(spannableString);
            // Ending a running set fires onAnimationEnd, which hides the tip, before start shows
            // it again from the beginning.
            if (tipAnimator.isRunning())
                tipAnimator.end();
            tipAnimator.start();
        }
    }

    @Override
    protected void setupAdapter() {
        // Built only once, on the first result or failure; tabInfo has to be set by then because
        // its id goes to the adapter.
        if (adapter == null) {
            adapter = new HomeFeedAdapter(getContext(), tabInfo.id);
            adapter.setSourcePage(String.valueOf(hashCode()));
            adapter.setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {
                    return R.layout.home_feed_load_view;
                }

                @Override
                protected int getLoadingViewId() {
                    return R.id.load_more_loading_view;
                }

                @Override
                protected int getLoadFailViewId() {
                    return R.id.load_more_load_fail_view;
                }

                @Override
                protected int getLoadEndViewId() {
                    return R.id.load_more_load_end_view;
                }
            });
            adapter.setHasStableIds(true);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // No paging during a pull refresh. An empty offset or "-1" is taken as the end
                    // of the feed, so load-more is turned off and a toast is shown; otherwise the
                    // stored offset requests the next page.
                    if (!feedListPullToRefresh.isRefreshing()) {
                        if (videoList == null) return;
                        if (TextUtils.isEmpty(videoList.getOffset())
                                || videoList.getOffset().equals("-1")) {
                            if (adapter != null) adapter.setEnableLoadMore(false);
                            ToastHelper.show(AppUtils.getString(R.string.no_more_video));
                            return;
                        }
                        if (presenter != null) {
                            presenter.loadMore(tabInfo, videoList.getOffset());
                        }
                    }
                }
            }, feedListRecyclerView);
            feedListRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * 视频点赞状态同步处理
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(VideoLikeEvent event) {
        // Updates the first item whose vid equals the event's title; items without a vid are
        // skipped.
        if (adapter == null) return;
        List<NiceVideo> niceVideoList = adapter.getData();
        String title = event.getTitle();
        int size = niceVideoList.size();
        for (int i = 0; i < size; i++) {
            NiceVideo video = niceVideoList.get(i);
            if (video == null) continue;
            String vid = video.getVid();
            if (TextUtils.isEmpty(vid)) continue;
            if (vid.equals(title)) {
                if (event.isChecked()) {
                    video.setThumbup(true);
                    // The like count changes only when matchesHash is false for this context; the
                    // thumbs-up flag is set either way.
                    if (!event.matchesHash(getContext()))
                        video.addLikecnt();
                } else {
                    video.setThumbup(false);
                    if (!event.matchesHash(getContext()))
                        video.subLikecnt();
                }
                // The video that is playing is rebound through ListPlaybackManager; any other item
                // is just redrawn.
                if (ListPlaybackManager.getInstance().isCurrentVideo(title))
                    ListPlaybackManager.getInstance().bindVideo(video);
                else
                    adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void appendVideoList(NiceVideoList list) {
        // After transform, getNewList is pushed to DataShareManager under this fragment's key, and
        // then the page is appended.
        list.transform(list);
        DataShareManager.getInstance().pushDataToActivity(String.valueOf(hashCode()), list.getNewList());
        showVideos(false, list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataShareManager.getInstance().unregisterDataSharer(String.valueOf(hashCode()));
    }

    @Override
    public void replaceVideoList(NiceVideoList list) {
        showVideos(true, list);
    }

    public void showVideos(boolean isRefresh, NiceVideoList videos) {
        progressLoading.stopRotation();
        ViewUtils.setVisibility(progressLoading, View.GONE);
        setupAdapter();
        // The stored list carries the offset that the load-more listener and onDataShared use for
        // the next page, so it is replaced even when the result is empty.
        this.videoList = videos;
        sharedLoadPending = false;
        ViewUtils.setVisibility(progressLoading, View.GONE);
        // An empty page keeps the existing items. The no-result view appears only when the list is
        // still empty, and any loading states are closed.
        if (videos == null || ListUtils.isEmpty(videos.getList())) {
            if (ListUtils.isEmpty(adapter.getData())) {
                adapter.setEmptyView(noResultView);
            }
            if (feedListPullToRefresh.isRefreshing()) feedListPullToRefresh.refreshComplete();
            if (adapter.isLoading()) adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
            return;
        }

        if (isRefresh) {
            adapter.replaceData(videos.getList());
            if (feedListPullToRefresh.isRefreshing()) feedListPullToRefresh.refreshComplete();
            adapter.setEnableLoadMore(true);
            // The tip animation runs only after a refresh, not after a next page.
            showRefreshTip();
        } else {
            adapter.addData(videos.getList());
            if (adapter != null && adapter.isLoading()) {
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
        }
    }


    @Override
    public void reloadIfEmpty(int errCode) {

    }

    @Override
    public void refresh() {
        progressLoading.stopRotation();
        ViewUtils.setVisibility(progressLoading, View.GONE);
        setupAdapter();
        sharedLoadPending = false;
        // On failure, the request-fail view is shown only when nothing is listed yet; existing
        // items stay.
        if (ListUtils.isEmpty(adapter.getData()))
            adapter.setEmptyView(requestFailView);
        if (feedListPullToRefresh.isRefreshing()) feedListPullToRefresh.refreshComplete();
        if (adapter.isLoading()) {
            // A failed page ends its load and takes the footer away, so that the footer is not
            // shown again and asks at once; the next page that arrives switches load-more back on.
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(false);
        } else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onVideoAction(boolean b, NiceVideo niceVideo, String s, String s1, int i) {

    }

    @Override
    public void onPositionChanged(int i, int i1) {

    }

    @Override
    public List<NiceVideo> getVideos() {
        // Returns null rather than the adapter's list.
        return null;
    }

    @Override
    public void onDataShared(String vid) {
        // Finds the shared video and, if it is one of the last two items, fetches the next page:
        // with 10 items, indexes 8 and 9 qualify because i > 7. No fetch starts while another
        // shared fetch, a load-more or a pull refresh is running, or when the offset marks the
        // end.
        List<NiceVideo> videoList = adapter.getData();
        List<InKeHolderModel> holderModels = new ArrayList<>();
        int i;
        for (i = 0; i < videoList.size(); i++) {
            NiceVideo nicerVideo = videoList.get(i);
            holderModels.add(new InKeHolderModel(nicerVideo));
        }
        for (i = 0; i < holderModels.size(); i++) {
            InKeHolderModel model = holderModels.get(i);
            if (!(model.getData() instanceof NiceVideo)) {
                continue;
            }
            if (!((NiceVideo) model.getData()).getVid().equals(vid)) {
                continue;
            }
            if (i > holderModels.size() - 3 && !sharedLoadPending && !adapter.isLoading()
                    && !feedListPullToRefresh.isRefreshing() && this.videoList != null
                    && !TextUtils.isEmpty(this.videoList.getOffset())
                    && !this.videoList.getOffset().equals("-1")) {
                // Set before the call, so repeated notices for the same video cannot start a
                // second request.
                sharedLoadPending = true;
                presenter.loadMore(tabInfo, this.videoList.getOffset());
            }
        }
    }

    @Override
    public List<InKeHolderModel> provideData(String vid) {
        // Every item is first reset to status 1, not first and last position 0, so only the head
        // of the returned list carries the first-item marks.
        List<NiceVideo> videoList = adapter.getData();
        List<InKeHolderModel> holderModels = new ArrayList<>();
        int i;
        for (i = 0; i < videoList.size(); i++) {
            NiceVideo nicerVideo = videoList.get(i);
            nicerVideo.setMediaStatus(1);
            nicerVideo.setFristItem(false);
            nicerVideo.setLastPosition(0);
            holderModels.add(new InKeHolderModel(nicerVideo));
        }
        for (i = 0; i < holderModels.size(); i++) {
            InKeHolderModel model = holderModels.get(i);
            if (!((NiceVideo) model.getData()).getVid().equals(vid)) {
                continue;
            }
            // Returns the items from the matching video to the end: with 5 items and a match at
            // index 2, items 2 to 4 come back, and item 2 gets status 0 and is marked first. The
            // result is a view of the new holder list, and null is returned when no vid matches.
            List<InKeHolderModel> list = holderModels.subList(i, holderModels.size());
            if (list.size() > 0) {
                InKeHolderModel first = list.get(0);
                NiceVideo nicerVideo = (NiceVideo) first.getData();
                nicerVideo.setMediaStatus(0);
                nicerVideo.setFristItem(true);
            }
            return list;
        }
        return null;
    }

    @Override
    public void onDataUpdated(String vid) {
        List<NiceVideo> videoList = adapter.getData();
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getVid().equals(vid)) {
                // Scrolls the matching item to 200dp below the list's top edge; nothing happens if
                // no item matches.
                linearLayoutManager.scrollToPositionWithOffset(i, DensityUtils.dp2px(getContext(), 200));
                return;
            }
        }
    }

    @Override
    public void finishPullRefresh(boolean param1Boolean) {
        // Stops the pull refresh whatever the argument is.
        feedListPullToRefresh.stopRefresh();
    }

    @Override
    public void reportExposure() {
    }

    public void initBlurView() {
    }
}
