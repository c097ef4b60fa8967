/*
 * Shows the followed-authors feed: a horizontal strip of followed authors in a collapsible header
 * (llHead) above a vertical, pull-to-refresh video list that pages as it scrolls.
 * FollowFeedPresenter loads videos and FollowLoader loads authors; both call back into this
 * fragment, which fills VideoRecyclerAdapter, while LoadMoreHelper reports scrolling and paging
 * back through the LoadMoreCallback methods. EventBus events keep like counts, comment counts,
 * deletions and the network tip in step for as long as the fragment is attached. The fragment is
 * registered with DataShareManager under its hashCode string, so another screen can take a slice
 * of the videos (provideData), ask for more (onDataShared) and scroll the list back
 * (onDataUpdated). The skipTrack flag makes the next refresh or load-more skip its refresh report
 * once.
 */
package com.ralrizo.video.follow.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.helper.Network;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.ui.refresh.NvPullToRefreshFollow;
import com.ralrizo.video.base.ui.refresh.PtrFrameLayout;
import com.ralrizo.video.base.ui.refresh.RefreshHandler;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.base.utils.span.SpannableBuilder;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.receive.NetworkChangeEvent;
import com.ralrizo.video.follow.event.NoFollowNotifyEvent;
import com.ralrizo.video.follow.presenter.FollowFeedPresenter;
import com.ralrizo.video.follow.presenter.FollowLoader;
import com.ralrizo.video.home.event.VideoLikeEvent;
import com.ralrizo.video.home.event.LabelHolder;
import com.ralrizo.video.home.event.ShareState;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.ui.DataShareManager;
import com.ralrizo.video.home.ui.DataSharer;
import com.ralrizo.video.home.ui.fragment.FeedPageView;
import com.ralrizo.video.home.ui.videoItem.VideoRecyclerAdapter;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.my.ui.MyfollowActivity;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.entity.CommentSum;
import com.ralrizo.video.video.event.CommentSumEvent;
import com.ralrizo.video.video.event.SignalEvent;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowListFragment extends TtkBaseFragment implements LoadMoreCallback, SearchResultCallback, DataSharer, FeedPageView, VideoItemDataView {
    /**
     * Stored in videoAdapter.selectedIndex to mean no item is selected for playback;
     * onScrollChanged tests and writes the same value as the literal -1.
     */
    public static final int NO_POSITION = -1;
    private static final String TAG = FollowListFragment.class.getSimpleName();
    @BindView(R.id.tv_all_follow)
    TextView tvAllFollow;
    /**
     * Pull-to-refresh view
     */
    @BindView(R.id.home_page_nv_pull_to_refresh)
    protected NvPullToRefreshFollow homePageNvPullToRefresh;
    /**
     * Refresh a message
     */
    @BindView(R.id.home_page_refresh_tip)
    TextView homePageRefreshTip;
    /**
     * Network change
     */
    @BindView(R.id.common_net_change_tip_tv)
    TextView commonNetChangeTipTv;
    /**
     * Home RecyclerView
     */
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.lay_request_fail)
    LinearLayout layRequestFail;//Abnormal requests are displayed interface
    @BindView(R.id.lay_no_result)
    LinearLayout layNoResult;//No data will display screen
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.rv_follow_author)
    RecyclerView rvFollowAuthor;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    protected VideoRecyclerAdapter videoAdapter;
    /**
     * Default tab id, replaced by the tab_info argument in initData; loadFirstPageIfNeeded only
     * loads the presenter message while the id still equals this value.
     */
    protected String tabId = "1_0_0";
    protected String tabName = "";
    protected FollowFeedPresenter followVideoPresenter;
    protected FollowLoader followAuthorPresenter;
    protected LinearLayoutManager layoutManager;
    /**
     * Read from the fragment arguments in initData and passed to FollowFeedPresenter; it stays
     * null when no tab_info argument was given.
     */
    public TabInfo.TabInfoItem tabInfo;
    /**
     * Created in setupRecyclerView over the adapter's live item list; it sends onLoadMorePage,
     * onScrollChanged and onScrollStateUpdate back to this fragment.
     */
    private LoadMoreHelper recyclerHelper;
    /**
     * Built once in setupTipAnimator and restarted by showRefreshTip for each refresh that brings
     * new items.
     */
    private AnimatorSet tipAnimatorSet;
    /**
     * Created lazily on the first non-empty author result and then reused, so later results only
     * swap its data.
     */
    private MyFollowAdapter followAuthorAdapter;
    /**
     * This value is true when the list is idle
     */
    private boolean listIdle = true;
    /**
     * When true, the next refreshData or loadMoreData skips its refresh report and clears the
     * flag, so exactly one request goes unreported; finishPullRefresh and the first load in
     * initData set it.
     */
    private boolean skipTrack = false;

    /**
     * Registers the fragment with DataShareManager as soon as it is built, keyed by its hashCode
     * string; the same key is used by setPageSource, setVideosResult and the unregister call in
     * onDestroy, so the registration lasts for the whole fragment life.
     */
    public static FollowListFragment newInstance(TabInfo.TabInfoItem tabInfo) {
        FollowListFragment fragment = new FollowListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_info", tabInfo);
        fragment.setArguments(bundle);
        DataShareManager.getInstance().registerDataSharer(String.valueOf(fragment.hashCode()), fragment);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tabInfo = (TabInfo.TabInfoItem) getArguments().getSerializable("tab_info");
        DataShareManager.getInstance().unregisterDataSharer(String.valueOf(hashCode()));
    }

    /**
     * Scrolls list and header back to the top, then starts a refresh through the pull-to-refresh
     * view, which runs refreshData once setupRefresh has installed its handler. With hasData false
     * that refresh is not reported.
     */
    @Override
    public void finishPullRefresh(boolean hasData) {
        this.skipTrack = !hasData;
        scrollHeadToTop();
        homePageNvPullToRefresh.autoRefresh();
    }

    /**
     * Shows the header fully again: offsetting by measuredHeight minus bottom makes its bottom
     * equal its height, for example height 120 and bottom 40 give an offset of 80; a top margin of
     * 0 matches the fully shown state that moveHeaderBy also writes.
     */
    private void scrollHeadToTop() {
        recyclerView.stopScroll();
        layoutManager.scrollToPosition(0);
        int bottom = llHead.getBottom();
        int measuredHeight = llHead.getMeasuredHeight();
        llHead.offsetTopAndBottom(measuredHeight - bottom);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llHead.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach means events can still arrive while no
        // view exists, which is why the event handlers check videoAdapter or the tip view for null
        // first.
        EventBusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homepage_follow, container, false);
        // Binds the @BindView fields and the @OnClick handler for tv_all_follow to the inflated
        // layout.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The items are saved so that loadFromCache in initData can rebuild the list without a
        // network load.
        videoAdapter.selectedIndex = NO_POSITION;
        if (followVideoPresenter != null) {
            followVideoPresenter.saveCache(videoAdapter.getItems());
        }
    }


    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter is only created in initData, so the null check covers state saved before
        // data setup has run.
        if (followVideoPresenter != null) {
            followVideoPresenter.saveCache(videoAdapter.getItems());
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }


    @Override
    protected void initViews() {
        //recyclerview and refresh
        setupRecyclerView();
        setupTipAnimator();
        //Setting the diaplay interface
        progressLoading.start();
        // The failure and the empty layouts both retry by running a full refresh when tapped.
        layRequestFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        layNoResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        //Network Change
        if (!Network.isConnected(AppUtils.getContext())) {
            // Only the state at startup is checked here; later changes are handled by the
            // NetworkChangeEvent subscriber.
            commonNetChangeTipTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Without arguments or without tab_info the default tabId is kept and the presenter is
        // built with a null tabInfo.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabInfo = (TabInfo.TabInfoItem) bundle.getSerializable("tab_info");
            if (tabInfo != null) {
                tabId = tabInfo.id;
                tabName = tabInfo.name;
                videoAdapter.setPageName(tabId);
            }
        }
        followVideoPresenter = new FollowFeedPresenter(this, tabInfo);
        followAuthorPresenter = new FollowLoader(this);

        // Nothing is loaded here unless a user is stored.
        if (UserManager.getInstance().hasStoredUser()) {
            followAuthorPresenter.refresh();
            // When the cache saved in onDestroyView or onSaveInstanceState restores the list, no
            // request is made. Otherwise the first load is marked unreported, the message is
            // loaded for the default tab, and loadMoreData fetches the first page.
            if (!followVideoPresenter.loadFromCache()) {
                this.skipTrack = true;
                loadFirstPageIfNeeded();
                loadMoreData();
            }
        }
    }

    protected void loadFirstPageIfNeeded() {
        if (this.tabId.equals("1_0_0")) {
            followVideoPresenter.loadMessage();
        }
    }


    /**
     * Plays three steps in order: a 500 ms translation from 0 to 0, a 500 ms fade-in, then after a
     * 2000 ms delay a 300 ms slide up by 34 dp, about 3.3 s in all. The listener makes the tip
     * transparent and visible at start and hides it at the end, checking the view for null first.
     */
    private void setupTipAnimator() {
        ObjectAnimator translateInAnimator = ObjectAnimator.ofFloat(homePageRefreshTip,
                View.TRANSLATION_Y, 0f, 0f).setDuration(500);
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(homePageRefreshTip,
                View.ALPHA, 0f, 1f).setDuration(500);
        ObjectAnimator translateOutAnimator = ObjectAnimator.ofFloat(homePageRefreshTip,
                View.TRANSLATION_Y, 0f, -DensityUtils.dp2px(getContext(), 34f)).setDuration(300);
        tipAnimatorSet = new AnimatorSet();
        translateOutAnimator.setStartDelay(2000);
        tipAnimatorSet.playSequentially(translateInAnimator, fadeInAnimator, translateOutAnimator);
        tipAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (homePageRefreshTip != null) {
                    homePageRefreshTip.setAlpha(0f);
                    homePageRefreshTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (homePageRefreshTip != null) {
                    homePageRefreshTip.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void updateCounts(int positionStart, int itemCount) {
        // The count passed is itemCount minus positionStart, so a call with (2, 10) notifies 8
        // items starting at position 2.
        videoAdapter.notifyItemRangeChanged(positionStart, (itemCount - positionStart));

    }

    /**
     * Connects the pull gesture, and autoRefresh from finishPullRefresh, to refreshData.
     */
    public void setupRefresh() {
        homePageNvPullToRefresh.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
    }

    //Initialization of RecyclerView
    protected void setupRecyclerView() {
        layoutManager = new SafeLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new VideoRecyclerAdapter(getActivity(), this, homePageNvPullToRefresh);
        // Stable ids let RecyclerView match items by id across the full notifyDataSetChanged calls
        // the event handlers make.
        videoAdapter.setHasStableIds(true);
        // Uses the same hashCode key as the DataShareManager registration, so the adapter and the
        // shared-data link name the same page.
        videoAdapter.setPageSource(String.valueOf(hashCode()));
        recyclerView.setAdapter(videoAdapter);
        // The helper receives the adapter's own item list rather than a copy taken here, so it
        // sees items added or removed later.
        recyclerHelper = LoadMoreHelper.create(AppUtils.getApplication(), recyclerView, this, videoAdapter.getItems(), videoAdapter);
        recyclerHelper.setEnabled(true);
    }


    /**
     * Get a video after a refresh
     */
    protected void refreshData() {

        // Reloads the author strip and the first video page, then sends a reset report unless
        // skipTrack asks for this one to be skipped.
        followAuthorPresenter.refresh();
        followVideoPresenter.refresh();
        if (skipTrack) {
            skipTrack = false;
        } else {
            UmengUtil.reportActiveRefreshRequest(getActivity(), tabId, tabName, "reset");
        }
    }

    /**
     * Load more videos
     */
    protected void loadMoreData() {

        // Also reloads the author strip on each page request, then reports a loadmore request
        // unless skipTrack is set.
        followAuthorPresenter.refresh();
        followVideoPresenter.loadMore();
        if (skipTrack) {
            skipTrack = false;
        } else {
            UmengUtil.reportActiveRefreshRequest(getActivity(), tabId, tabName, "loadmore");
        }
    }

    // UI Synchronization thumbsup , Comment the number of

    /**
     * Refresh the whole list
     *
     * @param videoDeleteEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final ShareState videoDeleteEvent) {
        // Redraws every row, for example after a share state change that can affect any item.
        if (null != videoAdapter) {
            videoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Delete the followed videos
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(final LabelHolder videoDeleteEvent) {
        if (null != videoAdapter) {
            String videoId = videoDeleteEvent.getLabel();
            List<InKeHolderModel> vieos = videoAdapter.getItems();
            for (int i = 0, size = vieos.size(); i < size; i++) {
                if (!(vieos.get(i).getData() instanceof NiceVideo)) continue;
                NiceVideo nv = (NiceVideo) vieos.get(i).getData();
                String v_id = nv.getVid();
                if (v_id.equals(videoId)) {
                    videoAdapter.removeAt(i);
                    videoAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Synchronized likes and
     *
     * @param listItemState
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final VideoLikeEvent listItemState) {
        if (null != videoAdapter) {
            List<InKeHolderModel> vieos = videoAdapter.getItems();
            String videoId = listItemState.getTitle();
            for (int i = 0, size = vieos.size(); i < size; i++) {
                if (!(vieos.get(i).getData() instanceof NiceVideo)) continue;
                NiceVideo nv = (NiceVideo) vieos.get(i).getData();
                String vid = nv.getVid();
                if (vid.equals(videoId)) {
                    //If it is a thumbsup operation
                    if (!listItemState.isChecked()) {
                        nv.addLikecnt();
                    }
                    nv.setThumbup(true);
                    if (ListPlaybackManager.getInstance().isCurrentVideo(videoId)) {
                        ListPlaybackManager.getInstance().bindVideo(nv);
                    } else {
                        videoAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Comment the number of synchronization
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final CommentSumEvent SloganEvent) {
        if (null != videoAdapter) {
            List<InKeHolderModel> vieos = videoAdapter.getItems();
            List<CommentSum> commentSums = SloganEvent.getCommentSums();

            int vCount = vieos.size();

            for (int i = 0; i < vCount; i++) {
                if (!(vieos.get(i).getData() instanceof NiceVideo)) continue;
                NiceVideo nv = (NiceVideo) vieos.get(i).getData();
                String vId = nv.getVid();

                for (CommentSum commentSum : commentSums) {
                    if (vId.equals(commentSum.getKey())) {
                        nv.setCommentcnt(commentSum.getValue());
                        break;
                    }
                }
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends one page from a load-more request: it ends the load-more state, reattaches the
     * adapter if needed and pushes the page to the linked screen. When the list was empty, a
     * holder of type 5 is put first, the same leading row setVideosWithMessage inserts.
     */
    @Override
    public void setVideosResult(boolean more, ArrayList<InKeHolderModel> video, String nextPageToken) {
        recyclerHelper.finishLoadMore();
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(videoAdapter);
        }
        DataShareManager.getInstance().pushDataToActivity(String.valueOf(hashCode()), video);
        if (ListUtils.isEmpty(videoAdapter.getItems())) {
            video.add(0, new InKeHolderModel(5, 0));
        }
        videoAdapter.addAll(video);
        recyclerHelper.attachScrollListener();
        // Further pages are only requested when the presenter reports more.
        recyclerHelper.setLoadMoreEnabled(more);
    }

    @Override
    public void addVideo(InKeHolderModel item) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(videoAdapter);
        }
        // New items go to the top of the list at position 0.
        videoAdapter.insert(item, 0);
    }

    @Override
    public void showToast2(String msg) {
        ToastHelper.showLong(AppUtils.getContext(), msg);
        // Besides the toast, switches the load-more helper to its failed state.
        recyclerHelper.failLoadMore();
    }

    @Override
    public void setVideosWithMessage(ArrayList<InKeHolderModel> video, boolean more, String message) {
        homePageNvPullToRefresh.refreshComplete();
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(videoAdapter);
        }
        if (!ListUtils.isEmpty(video)) {
            videoAdapter.removeAllAnimated();
            video.add(0, new InKeHolderModel(5, 0));
            videoAdapter.addAll(video);
            recyclerHelper.attachScrollListener();
            recyclerHelper.setLoadMoreEnabled(more);
            showRefreshTip();
        }
    }

    @Override
    public void setVideos(ArrayList<InKeHolderModel> videoDetail, boolean more) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(videoAdapter);
        }
        videoAdapter.removeAllAnimated();
        videoAdapter.addAll(videoDetail);
        recyclerHelper.attachScrollListener();
        recyclerHelper.setLoadMoreEnabled(more);
    }

    @Override
    public void showAlert(String message) {
        ToastHelper.showLong(AppUtils.getContext(), message);
        // Ends the pull animation so a failed refresh does not leave the spinner showing.
        homePageNvPullToRefresh.refreshComplete();
    }

    protected void showRefreshTip() {
        // More than one item is required because position 0 holds the leading holder; the count
        // shown excludes it, so 11 items show 10. The bold span runs from character 2 for as many
        // characters as getItemCount has digits, here 2 to 4. A running tip is ended first so the
        // new one starts from its first step.
        if (!ListUtils.isEmpty(videoAdapter.getItems()) && videoAdapter.getItems().size() > 1) {
            //Reminder update animation
            SpannableString spanStr = SpannableBuilder.with(
                    AppUtils.getString(R.string.home_page_tip, videoAdapter.getItemCount() - 1)).build();
            int length = String.valueOf(videoAdapter.getItemCount()).length();
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), 2, 2 + length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            homePageRefreshTip.setText(spanStr);
            if (tipAnimatorSet.isRunning()) {
                tipAnimatorSet.end();
            }
            tipAnimatorSet.start();
        }

    }

    @Override
    public void onNoItems() {
        // A null context means the fragment is detached, so no view is touched.
        if (getContext() == null) return;
        // Shows the empty layout 68 dp from the top with the header fully expanded, hiding the
        // failure layout and the progress view.
        scrollHeadToTop();
        layRequestFail.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layNoResult.getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 68), 0, 0);
        layNoResult.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemsFailed() {
        // Mirrors onNoItems: the header is expanded and the failure layout is shown 68 dp from the
        // top instead of the empty one.
        if (getContext() == null) return;
        scrollHeadToTop();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layRequestFail.getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 68), 0, 0);
        layRequestFail.setVisibility(View.VISIBLE);
        progressLoading.setVisibility(View.GONE);
        layNoResult.setVisibility(View.GONE);

    }

    @Override
    public void onItemsShown() {
        layRequestFail.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        layNoResult.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setupRecyclerView has created the adapter.
        return videoAdapter == null ? 0 : videoAdapter.getItemCount();
    }

    @Override
    public void onLastVisible(int lastPosition) {
    }

    @Override
    public void onScrolledToTop() {
    }

    @Override
    public void onLoadMorePage(final int nextPage, final int totalItemsCount) {
        // Every paging trigger runs the same loadMoreData path, which also reloads the author
        // strip.
        loadMoreData();
    }

    @Override
    public void onLoadMoreStateChanged(boolean isIdle) {//加载状态回调
        // Idle means loading finished; any other state marks the load as failed.
        if (isIdle) {
            recyclerHelper.finishLoadMore();
        } else {
            recyclerHelper.failLoadMore();
        }
    }

    /**
     * Of the list slide callback
     */
    @Override
    public void onScrollChanged(ScrollPositionHelper dataHelper, int dx, int dy) {

        moveHeaderBy(dy);
        int startGone = dataHelper.findFirstVisiblePosition();
        int endGone = dataHelper.findLastVisiblePosition();
        int selectedIndex = videoAdapter.selectedIndex;
        if (endGone - startGone > 1) {
            // The playing item has scrolled out of view
            if (((selectedIndex < startGone) || (selectedIndex > endGone)) && (selectedIndex > -1)) {
                ListPlaybackManager.getInstance().reset(false);
                if (DefaultPlayer.getInstance().isPlaying()) DefaultPlayer.getInstance().stop();
                videoAdapter.selectedIndex = -1;
            }
        }
    }

    /**
     * Keeps the header bottom between 0 (hidden) and its measured height (shown). A move is
     * ignored when already hidden and dy is positive, or fully shown and dy is negative. With
     * height 120, bottom 30 and dy 50 it clamps to offset -30 and margin -120; with bottom 100 and
     * dy -40 it clamps to offset 20 and margin 0; otherwise offset and top margin both change by
     * -dy, keeping the margin in step for later layout passes.
     */
    private void moveHeaderBy(int dy) {
        int bottom = llHead.getBottom();
        int measuredHeight = llHead.getMeasuredHeight();
        if (!((bottom <= 0 && dy > 0) || (bottom >= measuredHeight && dy < 0))) {
            if (dy > 0 && bottom - dy < 0) {//UP
                llHead.offsetTopAndBottom(-bottom);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llHead.getLayoutParams();
                layoutParams.setMargins(0, -measuredHeight, 0, 0);
            } else if (dy < 0 && bottom - dy > measuredHeight) {//DOWN
                llHead.offsetTopAndBottom(measuredHeight - bottom);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llHead.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                llHead.offsetTopAndBottom(-dy);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llHead.getLayoutParams();
                int bottomMargin = layoutParams.topMargin;
                layoutParams.setMargins(0, bottomMargin - dy, 0, 0);
            }
        }

    }

    @Override
    public void onScrollStateUpdate(RecyclerView view, int newState) {
        // State 0 is RecyclerView's idle state; exposure is reported only when scrolling stops.
        listIdle = newState == 0;
        if (listIdle) {
            reportExposure();
        }
    }

    @Override
    public void reloadIfEmpty(int itemCount) {
    }

    @Override
    public void reportExposure() {
        // Passes the full item list with the first and last visible positions to the presenter;
        // any exception there is printed and not rethrown, so reporting cannot crash scrolling.
        if (recyclerView == null || layoutManager == null || videoAdapter == null
                || ListUtils.isEmpty(videoAdapter.getItems())) return;
        try {
            List<InKeHolderModel> vieos = videoAdapter.getItems();
            int visibleItemCount = vieos.size();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            if (followVideoPresenter != null) {
                followVideoPresenter.reportExposure(vieos, firstVisibleItem, lastVisibleItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final NetworkChangeEvent networkChangeEvent) {
        // The tip is hidden while an active network is available and shown otherwise; visibility
        // is compared first so a repeated event changes nothing.
        if (this.commonNetChangeTipTv != null) {
            NetworkInfo networkInfo = AppUtils.getConnectivityManager().getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (this.commonNetChangeTipTv.getVisibility() == View.VISIBLE) {
                    this.commonNetChangeTipTv.setVisibility(View.GONE);
                }
            } else if (this.commonNetChangeTipTv.getVisibility() != View.VISIBLE) {
                this.commonNetChangeTipTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(SignalEvent AccountEvent) {
        // Stop delivery to further subscribers
        EventBus.getDefault().cancelEventDelivery(AccountEvent);
        showDetailGuide();
    }

    /**
     * Marks the detail guide as shown once the list is idle in full screen
     */
    private void showDetailGuide() {
        boolean alreadyClick = PreferenceUtils.getBoolean("is_show_detail_guide");
        // All four conditions must hold; once the preference flag is written, later calls change
        // nothing.
        if (listIdle && isActivityAvailable()
                && !alreadyClick && ListPlaybackManager.getInstance().isFullScreen()) {
            PreferenceUtils.put("is_show_detail_guide", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is null until initData has run.
        if (followVideoPresenter != null) followVideoPresenter.onResume();
    }

    @Override
    public void onResultsLoaded(final ArrayList<InKeHolderModel> result, boolean hasMore) {
        // An empty author result posts NoFollowNotifyEvent and leaves the strip as it was. A
        // non-empty one is only applied while the fragment is visible; a new horizontal layout
        // manager is set each time, but the adapter is created only once.
        if (ListUtils.isEmpty(result)) {
            EventBus.getDefault().post(new NoFollowNotifyEvent());
        } else if (isVisible()) {
            SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvFollowAuthor.setLayoutManager(layoutManager);
            if (followAuthorAdapter == null) {
                followAuthorAdapter = new MyFollowAdapter(getContext());
                rvFollowAuthor.setAdapter(followAuthorAdapter);
            }
            followAuthorAdapter.setData(result);
            followAuthorAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.tv_all_follow)
    public void onViewClicked() {
        // Opens the full followed-authors screen from the All Follow label.
        MyfollowActivity.start(getContext());
    }

    @Override
    public void onDataShared(String data) {
        // The data string is a video id from the linked screen. Among video items only, a match in
        // the last two positions loads the next page; with 10 videos, indices 8 and 9 trigger it
        // and index 7 does not.
        List<InKeHolderModel> vieos = videoAdapter.getItems();
        List<InKeHolderModel> video = new ArrayList<>();
        for (int i = 0; i < vieos.size(); i++) {
            InKeHolderModel inKeHolderModel = vieos.get(i);
            if (inKeHolderModel.getData() instanceof NiceVideo) {
                video.add(inKeHolderModel);
            }
        }
        for (int i = 0; i < video.size(); i++) {
            InKeHolderModel inKeHolderModel = video.get(i);
            if (inKeHolderModel.getData() instanceof NiceVideo) {
                if (((NiceVideo) inKeHolderModel.getData()).getVid().equals(data)) {
                    if (i > video.size() - 3) {
                        loadMoreData();
                    }
                }
            }
        }
    }

    @Override
    public List<InKeHolderModel> provideData(String data) {
        // Every video gets media status 1, first-item false and last position 0, even when no
        // match is found and null is returned. For videos A, B, C, D and id C it returns [C, D]
        // with C set to media status 0 and first item true. The result is a view of a new local
        // list, but the video objects are the adapter's own, so the changes show in this list too.
        List<InKeHolderModel> vieos = videoAdapter.getItems();
        List<InKeHolderModel> video = new ArrayList<>();
        for (int i = 0; i < vieos.size(); i++) {
            InKeHolderModel inKeHolderModel = vieos.get(i);
            if (inKeHolderModel.getData() instanceof NiceVideo) {
                NiceVideo data1 = (NiceVideo) inKeHolderModel.getData();
                data1.setMediaStatus(1);
                data1.setFristItem(false);
                data1.setLastPosition(0);
                video.add(inKeHolderModel);
            }
        }
        for (int i = 0; i < video.size(); i++) {
            InKeHolderModel inKeHolderModel = video.get(i);
            if (((NiceVideo) inKeHolderModel.getData()).getVid().equals(data)) {
                List<InKeHolderModel> subList = video.subList(i, video.size());
                if (subList.size() > 0) {
                    ((NiceVideo)subList.get(0).getData()).setMediaStatus(0);
                    ((NiceVideo)subList.get(0).getData()).setFristItem(true);
                }
                return subList;
            }
        }
        return null;
    }

    @Override
    public void onDataUpdated(String data) {
        // Scrolls to the first video with the given id, placed 200 dp below the top; the index
        // counts every row, including non-video holders.
        List<InKeHolderModel> vieos = videoAdapter.getItems();
        for (int i = 0; i < vieos.size(); i++) {
            InKeHolderModel inKeHolderModel = vieos.get(i);
            if (inKeHolderModel.getData() instanceof NiceVideo) {
                if (((NiceVideo) inKeHolderModel.getData()).getVid().equals(data)) {
                    layoutManager.scrollToPositionWithOffset(i, DensityUtils.dp2px(getContext(), 200));
                    break;
                }
            }

        }
    }

}
