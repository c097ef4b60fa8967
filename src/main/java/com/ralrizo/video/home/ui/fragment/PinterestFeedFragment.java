/*
 * Shows one tab's videos in a two-column staggered grid and routes taps from it. The presenter is
 * created in initData, fetches pages and answers through VideoListContract. showVideos builds the
 * adapter on the first non-empty batch, so methods that use the adapter check it for null until
 * then. Pull-to-refresh, load-more and the loading, empty and failure layouts switch together: a
 * refresh turns load-more off, and finishRefresh turns both back on and hides the status layouts.
 * Event-bus subscribers keep like counts, the network tip and paging in step with the full-screen
 * player, and scroll-idle reports the visible items.
 */
package com.ralrizo.video.home.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.recycleview.helper.Network;
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.Throttle;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.span.SpannableBuilder;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.receive.NetworkChangeEvent;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.event.HomeVideoPage;
import com.ralrizo.video.home.presenter.HomeListPresenter;
import com.ralrizo.video.home.ui.adapter.PinterestFeedAdapter;
import com.ralrizo.video.home.ui.view.VideoListContract;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.video.entity.VideoFeedParam;
import com.ralrizo.video.video.event.PraiseNumRefreshEvent;
import com.ralrizo.video.video.ui.ShortVideoActivity;
import com.rey.material.widget.ProgressView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Two-column staggered video feed for one tab. appendVideoList appends a page and replaceVideoList
 * replaces the whole list.
 */
public class PinterestFeedFragment extends TtkBaseFragment implements BaseQuickAdapter.OnItemChildClickListener, FeedPageView, VideoListContract {

    /**
     * Used as the source tag in the player launch extra and in click reports.
     */
    private static final String logTag = PinterestFeedFragment.class.getSimpleName();

    /**
     * Column count; the scroll listener and reportExposure read per-span arrays of exactly two
     * entries.
     */
    private static final int spanCount = 2;

    private HomeListPresenter presenter;

    private StaggeredGridLayoutManager staggeredLayoutManager;
    private PinterestFeedAdapter feedAdapter;
    /**
     * Most recently received page. Its offset drives the next load-more request, and a tap
     * overwrites its list with the adapter's full data before it is handed to the player.
     */
    private NiceVideoList niceVideoList;

    /**
     * Tab this page shows, read from the "tab_info" argument in initData; it is passed to every
     * presenter request and compared against HomeVideoPage events.
     */
    private TabInfo.TabInfoItem tabInfoItem;
    /**
     * Built once in setupTipAnimation and restarted by showRefreshTip.
     */
    private AnimatorSet tipAnimatorSet;

    @BindView(R.id.common_net_change_tip_tv)
    TextView commonNetChangeTipTv;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.home_page_nv_pull_to_refresh)
    NvPullToRefresh homePageNvPullToRefresh;

    @BindView(R.id.home_page_refresh_tip)
    TextView homePageRefreshTip;

    @BindView(R.id.progress_loading)
    ProgressView progressLoading;           //progress

    @BindView(R.id.lay_no_result)
    LinearLayout layNoResult;

    @BindView(R.id.lay_request_fail)
    LinearLayout layRequestFail;



    /**
     * Stores the tab as a serializable argument so it survives fragment recreation; initData reads
     * it back under the same key.
     */
    public static PinterestFeedFragment newInstance(TabInfo.TabInfoItem tabInfoItem) {
        PinterestFeedFragment fragment = new PinterestFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_info", tabInfoItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stagger_grid_feed, container, false);
        ButterKnife.bind(this, view);
        // Pairs with the unregister in onDestroy.
        EventBusHelper.register(this);
        return view;
    }

    @Override
    protected void initViews() {
        setupRefresh();
        setupRecyclerView();
        setupTipAnimation();

        // The spinner runs until hideStatusViews, showNoResult or showRequestFail stops it.
        progressLoading.start();
        if (!Network.isConnected(AppUtils.getAppContext())) {
            commonNetChangeTipTv.setVisibility(View.VISIBLE);
        }

        // Pull-to-refresh stays off until finishRefresh enables it after the first successful
        // load, or after a failure through refresh().
        homePageNvPullToRefresh.setEnabled(false);

        //请求失败
        layRequestFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the failure layout retries as a full refresh with an empty offset; the
                // tap is ignored until initData has set the presenter and tab.
                if(tabInfoItem==null||presenter==null)
                    return;
                presenter.refresh(tabInfoItem, "");
            }
        });
    }

    protected void setupRefresh() {
        homePageNvPullToRefresh.getPtrClassicDefaultHeader()
                .setLastUpdateTimeRelateObject(this);
        homePageNvPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull that begins while load-more is in flight is cancelled at once, so the two
                // requests never overlap.
                if (feedAdapter != null && feedAdapter.isLoading()) { //正在加载更多
                    if(homePageNvPullToRefresh.isRefreshingNow()){
                        homePageNvPullToRefresh.completeRefresh();
                    }
                } else {
                    if(feedAdapter!=null){
                        // Load-more stays off while the refresh runs; finishRefresh turns it back
                        // on when the result arrives.
                        feedAdapter.setEnableLoadMore(false);
                    }
                    presenter.refresh(tabInfoItem, "");
                }
            }
        });
    }

    protected void setupRecyclerView() {
        staggeredLayoutManager=new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items between columns to close
        // gaps.
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        // One density-independent pixel, converted once here and captured by the decoration.
        final int spacing = DensityUtils.dpToPx(activity, 1);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Offsets depend on the column (span index), not the adapter position. With
                // spacing 3px, a left item gets right=3 and a right item gets left=3, so the
                // columns sit 6px apart with no gap at the screen edges.
                int position = layoutParams.getSpanIndex();//获得item所在的列
                if (position % 2 == 0) {//左边的item的左边设置0，右边设置1dp
                    outRect.left = 0;
                    outRect.right = spacing;

                } else {//右边的item的左边设置1dp，右边设置0
                    outRect.left = spacing;
                    outRect.right = 0;

                }
                // Every item gets the same top gap, including those in the first row.
                outRect.top = spacing;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(staggeredLayoutManager!=null){
                    // Sized for two spans, matching spanCount.
                    int[] first=new int[2];
                    staggeredLayoutManager.findFirstCompletelyVisibleItemPositions(first);
                    // When scrolling settles with item 1 fully visible at the top of either
                    // column, offsets are recomputed, because the left and right gaps are chosen
                    // from each item's current span.
                    if(newState==RecyclerView.SCROLL_STATE_IDLE&&(first[0]==1 || first[1]==1)){
                        recyclerView.invalidateItemDecorations();
                    }
                }
                if(newState== RecyclerView.SCROLL_STATE_IDLE){
                    // The visible range is reported each time scrolling stops.
                    reportExposure();
                }
            }
        });
    }

    private void setupTipAnimation() {
        //Tip动画
        ObjectAnimator tipShowAnimator1 = ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0f, 0f).setDuration(500);
        ObjectAnimator tipShowAnimator2 = ObjectAnimator.ofFloat(homePageRefreshTip, View.ALPHA, 0f, 1f).setDuration(500);
        // After showing for 2000ms, the tip slides up 34dp over 300ms; the whole sequence takes
        // 500+500+2000+300 = 3300ms.
        ObjectAnimator tipHideAnimator = ObjectAnimator.ofFloat(homePageRefreshTip, View.TRANSLATION_Y, 0f, -DensityUtils.dpToPx(getContext(), 34)).setDuration(300);
        tipAnimatorSet = new AnimatorSet();
        tipHideAnimator.setStartDelay(2000);
        tipAnimatorSet.playSequentially(tipShowAnimator1, tipShowAnimator2, tipHideAnimator);
        tipAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (homePageRefreshTip != null) {
                    homePageRefreshTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (homePageRefreshTip != null) {
                    // Alpha is reset to 0 before the view becomes visible, so the tip does not
                    // flash before the fade starts.
                    homePageRefreshTip.setAlpha(0f);
                    homePageRefreshTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter reports back to this fragment through VideoListContract.
        this.presenter= new HomeListPresenter(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.tabInfoItem = (TabInfo.TabInfoItem) bundle.getSerializable("tab_info");
        }
    }

    @Override
    public void reloadIfEmpty(int position) {
        // Only an empty page triggers a load, with an empty offset; the position argument is not
        // read.
        if(feedAdapter==null || feedAdapter.getItemCount()<=0){
            if(presenter!=null){
                presenter.loadMore(tabInfoItem,"");
            }
        }
    }

    protected void showVideos(List<NiceVideo> niceVideos) {
        // Results that arrive after the host activity is gone are dropped.
        if (!isActivityAvailable()) {
            return;
        }
        // An empty batch leaves the grid and the status layouts as they are.
        if (ListUtils.isEmpty(niceVideos)){
            return;
        }

        if(feedAdapter==null){
            //创建并设置Adapter
            feedAdapter = new PinterestFeedAdapter();
            feedAdapter.setHasStableIds(true);
            feedAdapter.setOnItemChildClickListener(this);

            feedAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (niceVideoList != null) {
                        // An empty offset or "-1" marks the last page: load-more is switched off
                        // and a toast says there are no more videos.
                        if (TextUtils.isEmpty(niceVideoList.getOffset()) || niceVideoList.getOffset().equals("-1")) {
                            if(feedAdapter!=null)
                                feedAdapter.setEnableLoadMore(false);
                            ToastHelper.show(AppUtils.getString(R.string.no_more_video));
                        }else if(presenter!=null){
                            presenter.loadMore(tabInfoItem, niceVideoList.getOffset());
                        }
                    }
                }
            }, recyclerView);
            // highlightRandomItem runs on every batch before it enters the adapter, here and in
            // replaceVideoList.
            feedAdapter.highlightRandomItem(niceVideos);
            feedAdapter.addData(niceVideos);
            // The adapter is attached only once it holds its first batch, and the status layouts
            // are hidden at the same moment.
            recyclerView.setAdapter(feedAdapter);
            hideStatusViews();
        }else{
            // Later batches go straight to addData.
            feedAdapter.addData(niceVideos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PraiseNumRefreshEvent event) {
        if (feedAdapter != null) {
            List<NiceVideo> data = feedAdapter.getData();
            if (!ListUtils.isEmpty(data)) {
                for (NiceVideo niceVideo : data) {
                    if (!TextUtils.isEmpty(niceVideo.getVid()) && niceVideo.getVid().equals(event.getVid())) {
                        if (event.isAdd()) {
                            niceVideo.addLikecnt();
                        } else {
                            niceVideo.subLikecnt();
                        }
                        niceVideo.setThumbup(event.isAdd());
                        // Redraws the whole grid for each matching item.
                        feedAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void appendVideoList(NiceVideoList list) {
        // The field is overwritten even when the page is empty, so a later load-more reads this
        // page's offset.
        this.niceVideoList = list;
        if (this.niceVideoList == null || ListUtils.isEmpty(this.niceVideoList.getList())) {
            // On a null or empty page, the load-more and refresh states are left as they were.
            return;
        }
        showVideos(this.niceVideoList.getList());
        if (feedAdapter != null)
            feedAdapter.loadMoreComplete();
        finishRefresh();
    }

    @Override
    public void replaceVideoList(NiceVideoList list) {
        this.niceVideoList = list;
        if (this.niceVideoList == null || ListUtils.isEmpty(this.niceVideoList.getList())) {
            // An empty result clears the grid and shows the no-result layout.
            showNoResult();
            return;
        }
        // With no adapter yet, showVideos creates it from this list and highlights the list as
        // part of that.
        if(feedAdapter==null)
            showVideos(this.niceVideoList.getList());
        else {
            feedAdapter.highlightRandomItem(niceVideoList.getList());
            feedAdapter.replaceData(niceVideoList.getList());
        }
        finishRefresh();
        // The count tip is shown only after a full replace, not after an append.
        showRefreshTip();
    }

    public void showNoResult() {
        //请求失败
        if (layRequestFail.getVisibility() == View.VISIBLE)
            layRequestFail.setVisibility(View.GONE);
        //loading
        if (progressLoading.getVisibility() == View.VISIBLE) {
            progressLoading.setVisibility(View.GONE);
            progressLoading.stop();
        }
        //无数据页
        if (layNoResult.getVisibility() != View.VISIBLE) {
            // Data is cleared only on the move into this state, so repeated calls leave the
            // adapter alone.
            if (feedAdapter != null)
                feedAdapter.setNewData(null);
            layNoResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like showNoResult, but leaves the failure layout visible instead.
     */
    public void showRequestFail() {
        //请求失败
        if (layRequestFail.getVisibility() != View.VISIBLE) {
            if (feedAdapter != null)
                feedAdapter.setNewData(null);
            layRequestFail.setVisibility(View.VISIBLE);
        }
        //loading
        if (progressLoading.getVisibility() == View.VISIBLE) {
            progressLoading.setVisibility(View.GONE);
            progressLoading.stop();
        }
        //无数据页
        if (layNoResult.getVisibility() == View.VISIBLE)
            layNoResult.setVisibility(View.GONE);
    }

    /**
     * Hides all three status views; the grid itself is unaffected.
     */
    public void hideStatusViews() {
        //请求失败
        if (layRequestFail.getVisibility() == View.VISIBLE)
            layRequestFail.setVisibility(View.GONE);
        //loading
        if (progressLoading.getVisibility() == View.VISIBLE) {
            progressLoading.setVisibility(View.GONE);
            progressLoading.stop();
        }
        //无数据页
        if (layNoResult.getVisibility() == View.VISIBLE)
            layNoResult.setVisibility(View.GONE);
    }

    /**
     * Common end point of a load: it enables pull-to-refresh, closes a running pull, reopens
     * load-more and clears the status views. The null check covers calls made after the view
     * bindings are cleared.
     */
    private void finishRefresh(){
        if (homePageNvPullToRefresh!=null) {
            homePageNvPullToRefresh.setEnabled(true);
            if (homePageNvPullToRefresh.isRefreshingNow()) {
                homePageNvPullToRefresh.completeRefresh();
            }
            if (feedAdapter!=null)
                feedAdapter.setEnableLoadMore(true);
            hideStatusViews();
        }
    }

    protected void showRefreshTip() {
        if (feedAdapter!=null && !ListUtils.isEmpty(feedAdapter.getData())) {
            // The count is the number of items now in the adapter, for example 15 after a refresh
            // that returned 15 videos.
            SpannableString tip = SpannableBuilder.from(AppUtils.getString(R.string.home_page_tip, feedAdapter.getData().size())).build();
            // Bold covers the count's digits, starting at index 2 of the formatted text: for 15
            // that is characters 2 to 4, with 4 excluded.
            tip.setSpan(new StyleSpan(Typeface.BOLD), 2, String.valueOf(feedAdapter.getData().size()).length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            homePageRefreshTip.setText(tip);
            // Ending a running set first fires its end listener, which hides the tip; start then
            // shows it again and replays from the reset position.
            if (tipAnimatorSet.isRunning()) {
                tipAnimatorSet.end();
            }
            tipAnimatorSet.start();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeat taps on the same view are dropped.
        if (Throttle.isDuplicate(view)) {
            return;
        }
        List<NiceVideo> data = adapter.getData();
        switch (view.getId()) {
            case R.id.pinterest_item_video_cover_bg_click:
            case R.id.pinterest_item_video_content_rl:
                if (isActivityAvailable()) {
                    if (ListUtils.isEmpty(data)) {
                        // With no loaded items, the player opens on the tab alone.
                        ShortVideoActivity.startWithTabItem(activity, tabInfoItem);
                        return;
                    }
                    // The player receives every loaded item, the tapped position and the
                    // presenter's current page as reqposition.
                    niceVideoList.setList(data);
                    VideoFeedParam extra = new VideoFeedParam();
                    extra.tabInfoItem = tabInfoItem;
                    extra.curposition = position;
                    extra.niceVideoList = niceVideoList;
                    extra.reqposition = presenter.getPage();
                    extra.from = logTag;
                    ShortVideoActivity.startWithTransition(activity,view, extra);
                    // The click report is sent only for a position inside the list.
                    if (position < data.size()) {
                        UmengUtil.reportPinterestFeedClick(logTag, data.get(position), position);
                    }
                }
                break;
            case R.id.pinterest_item_author_head_portrait:
                if(!ListUtils.isEmpty(data)){
                    // position indexes the adapter data directly.
                    NiceVideo niceVideo = data.get(position);
                    if(niceVideo!=null&&isActivityAvailable()){
                        AuthorActivity.start(activity, niceVideo.getCrtuid());
                    }
                }
                break;
            default:
                break;

        }
    }
    @Override
    public void refresh() {
        // finishRefresh hides every status view, so showRequestFail must run after it or the
        // failure layout would be hidden again.
        finishRefresh();
        showRequestFail();
    }

    @Override
    public void onVideoAction(boolean isAdd, NiceVideo nicevideo, String videoFrom, String videoFromExt, int position) {

    }

    @Override
    public void onPositionChanged(int startPos, int duration) {
        // Negative start positions are ignored; duration is passed as the item count of the
        // changed range.
        if(feedAdapter!=null&&startPos>=0)
            feedAdapter.notifyItemRangeChanged(startPos,duration);
    }

    @Override
    public List<NiceVideo> getVideos() {
        // Null until the first non-empty batch has created the adapter.
        return feedAdapter!=null?feedAdapter.getData():null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetworkChangeEvent event) {
        if (commonNetChangeTipTv != null) {
            NetworkInfo networkInfo = AppUtils.getConnectivityManager().getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (commonNetChangeTipTv.getVisibility() == View.VISIBLE) {
                    commonNetChangeTipTv.setVisibility(View.GONE);
                }
            } else {
                if (commonNetChangeTipTv.getVisibility() != View.VISIBLE)
                    commonNetChangeTipTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(HomeVideoPage event) {
        if(event==null)
            return;
        if (feedAdapter != null&&recyclerView!=null&&tabInfoItem!=null&&event.tabItem!=null&&tabInfoItem.equals(event.tabItem)) {
            if(event.videoList!=null){
                niceVideoList=event.videoList;
            }
            // Zero or negative values leave the presenter's page unchanged.
            if(event.position>0&&presenter!=null){
                presenter.setPage(event.position);
            }
            if(!ListUtils.isEmpty(event.videos)){
                feedAdapter.setNewData(event.videos);
            }
            // Scrolls only to an index from 1 to size-1. With 20 items, pageIndex 19 scrolls and
            // 20 does not.
            if(event.pageIndex>0&&event.pageIndex<feedAdapter.getData().size()){
                recyclerView.smoothScrollToPosition(event.pageIndex);
            }
        }
    }

    @Override
    public void finishPullRefresh(boolean refreshed) {
        if (homePageNvPullToRefresh != null) {
            homePageNvPullToRefresh.endRefresh();
        }
    }

    @Override
    public void reportExposure() {
        if(recyclerView==null||staggeredLayoutManager==null||feedAdapter ==null||ListUtils.isEmpty(feedAdapter.getData()))
            return;
        List<NiceVideo> list=feedAdapter.getData();
        try{
            // Passing null makes the layout manager allocate an array with one entry per span.
            int[] first=staggeredLayoutManager.findFirstVisibleItemPositions(null);
            int[] last=staggeredLayoutManager.findLastVisibleItemPositions(null);
            if(presenter!=null){
                // The reported range covers both columns: first [4,5] and last [10,11] give 4 to
                // 11.
                presenter.reportExposure(list,Math.min(first[0],first[1]),Math.max(last[0],last[1]));
            }
        }catch (Exception e){
            // Any failure while computing or reporting the range is logged and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this fragment before it is discarded.
        EventBusHelper.unregister(this);
        if(feedAdapter!=null){
            feedAdapter.inspectProvider();
        }
    }
}
