/*
 * Shows one tab's feed of video items in a vertically scrolling list and auto-plays the most
 * visible video whenever scrolling stops. VideoListPresenter fetches pages and calls back into
 * setVideos, setVideosResult, setVideosWithMessage, addVideo and the
 * onNoItems/onItemsFailed/onItemsShown trio, which fill VideoRecyclerAdapter and swap the spinner
 * and placeholder layouts, while LoadMoreHelper watches the list end. EventBus handlers keep like
 * counts, comment counts, follow state, removed videos and the offline tip in step with other
 * screens. The fragment registers with DataShareManager under the string of its hashCode, so
 * another screen can take the video-only tail starting at a tapped item, ask for more pages, or
 * have this list scroll back and highlight a video. Data loading runs once, from whichever of
 * initData or setUserVisibleHint first sees the fragment visible, and needs initViews to have
 * built the adapter before it.
 */
package com.ralrizo.video.home.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.author.event.AuthorFollowEvent;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.helper.Network;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.AndroidUnit;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.base.utils.span.SpannableBuilder;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.receive.NetworkChangeEvent;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.event.LabelHolder;
import com.ralrizo.video.home.event.VideoLikeEvent;
import com.ralrizo.video.home.event.ShareState;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.playback.PlaybackControl;
import com.ralrizo.video.home.playback.PlaybackManager;
import com.ralrizo.video.home.presenter.VideoListPresenter;
import com.ralrizo.video.home.ui.DataShareManager;
import com.ralrizo.video.home.ui.DataSharer;
import com.ralrizo.video.home.ui.videoItem.PlayableViewHolder;
import com.ralrizo.video.home.ui.videoItem.PositionProvider;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.home.ui.videoItem.VideoRecyclerAdapter;
import com.ralrizo.video.home.ui.videoItem.VideoViewHolder;
import com.ralrizo.video.home.view.ErhaProgressView;
import com.ralrizo.video.my.ui.MyCommentActivity;
import com.ralrizo.video.my.ui.MyPostsActivity;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.video.api.AuthorPagePlayer;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.entity.CommentSum;
import com.ralrizo.video.video.event.CommentSumEvent;
import com.ralrizo.video.video.event.SignalEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * 刷视频，按exposure上报
 */
public class NewBaseHomeFragment extends TtkBaseFragment implements LoadMoreCallback, DataSharer, FeedPageView, VideoItemDataView {
    private static final String TAG = NewBaseHomeFragment.class.getSimpleName();
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    /**
     * Built in initRecyclerView; reportExposure, onDataUpdated and highlightItem query it directly
     * for visible positions and children.
     */
    protected LinearLayoutManager layoutManager;
    @BindView(R.id.home_page_nv_pull_to_refresh)
    protected NvPullToRefresh homePageNvPullToRefresh;
    /**
     * selectedIndex holds the adapter position treated as playing; NO_POSITION means none, and
     * pausePlayback and onDestroyView reset it to that value.
     */
    protected VideoRecyclerAdapter adapter;
    private LoadMoreHelper loadHelper;
    protected VideoListPresenter presenter;
    /**
     * When true, onDestroyView and onSaveInstanceState hand the current items to
     * presenter.saveCache, which presenter.loadFromCache in initData2 can later restore instead of
     * fetching.
     */
    protected boolean saveStateEnabled = true; //是否保存状态标识

    /**
     * Guards initData2 so it runs at most once per fragment instance, whichever of initData or
     * setUserVisibleHint reaches it first.
     */
    private boolean hasInitialized;// 是否初始化
    public TabInfo.TabInfoItem tabInfoItem;//点击tab item的对象
    /**
     * Stays at this default when no TabInfoItem arrives in the arguments; loadFirstPage only asks
     * the presenter for messages when the id equals this value.
     */
    protected String tabId = "1_0_0"; //! 默认id，tab id
    protected String tabName = "";
    @BindView(R.id.progress_loading)
    ErhaProgressView progressLoading;
    @BindView(R.id.home_page_refresh_tip)
    TextView homePageRefreshTip;
    @BindView(R.id.common_net_change_tip_tv)
    TextView commonNetChangeTipTv;//没有网络时显示
    /**
     * Built once in initTipAnimation and restarted by showRefreshTip on every refresh that yields
     * items.
     */
    private AnimatorSet tipAnimator;

    public static final int NO_POSITION = -1;
    /**
     * Items are added first and playback starts 500 ms later on the main thread, so
     * playFirstVisibleVideo runs after the new rows have had a chance to be laid out.
     */
    private static final long DELAY_MILLIS = 500;
    /**
     * Assigned in initData2 from the host type, so it is null until the first data load begins.
     */
    PlaybackControl videoPlayer;

    /**
     * Written by onScrollStateUpdate and read by showDetailGuide, which only records its flag
     * while the list is at rest.
     */
    private boolean isScrollIdle = true;//recyclerview滚动状态是否停止

    /**
     * When true, the next refreshData or loadMore skips its Umeng report and clears the flag, so
     * exactly one request goes unreported.
     */
    protected boolean skipNextLoadStat = false; //下次加载跳过统计

    @BindView(R.id.lay_no_result)
    LinearLayout layNoResult;//空

    @BindView(R.id.lay_request_fail)
    LinearLayout layRequestFail;//请求失败

    /**
     * Both positions are written only by onScrollChanged; until the first scroll callback they
     * stay 0, so playFirstVisibleVideo then examines position 0 alone.
     */
    int firstVisiblePos;//第一个可见
    int lastVisiblePos;//最后一个可见
    /**
     * setVideos and setVideosResult schedule auto-play only for the first non-empty batch;
     * setVideosWithMessage schedules it on every non-empty batch without checking this flag.
     */
    boolean firstLoad = true;
    /**
     * Collects the delayed auto-play timers so onDestroyView can cancel any still pending when the
     * view goes away.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    //列表条目顶部间距
    class ListDividerItemDecoration extends DividerItemDecoration {
        /**
         * 6 dp converted to pixels once, when the decoration is constructed.
         */
        private int dividerHeight = (int) AndroidUnit.DP.toPx(6);

        public ListDividerItemDecoration(Context context, int orientation) {
            super(context, orientation);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Logger.debug(TAG, "mDividerHeight=" + dividerHeight);
            // super.getItemOffsets is not called, so the divider drawable adds no space of its
            // own; every row, the first included, gets only this 6 dp top gap.
            outRect.top = dividerHeight;
        }
    }

    /**
     * 注册数据共享者
     *
     * @param tabInfoItem
     * @return
     */
    public static NewBaseHomeFragment newInstance(TabInfo.TabInfoItem tabInfoItem) {
        // The same hashCode string is the key for unregistering in onDestroy, the adapter's page
        // source and the data pushed in setVideosResult, so all of them refer to this instance.
        NewBaseHomeFragment fragment = new NewBaseHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_info", tabInfoItem);
        fragment.setArguments(bundle);
        //注册数据共享者
        String className = String.valueOf(fragment.hashCode());
        DataShareManager.getInstance().registerDataSharer(className, fragment);
        return fragment;
    }

    @Override
    public void finishPullRefresh(boolean isSkipNextLoadStat) {
        // Stores the inverse of the argument: passing true leaves the flag false, so the next
        // refreshData or loadMore is reported; passing false makes that next request skip its
        // report.
        skipNextLoadStat = !isSkipNextLoadStat;
        homePageNvPullToRefresh.refreshComplete();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered from attach to detach rather than for the view's lifetime, so events can
        // arrive before initViews has created the adapter, which is why the handlers check it for
        // null.
        EventBusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    //Destroy View
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the playing position so that a view recreated around the same adapter does not
        // treat an old row as playing.
        adapter.selectedIndex = NO_POSITION;
        if (presenter != null && saveStateEnabled) {
            presenter.saveCache(adapter.getItems());
        }
        //自动取消订阅
        if (subscriptions != null) {
            //执行clear()取消订阅关系并清空list释放内存，允许再次添加
            subscriptions.clear();
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除数据共享者
        String className = String.valueOf(hashCode());
        // Uses the same hashCode key as newInstance, so exactly the entry registered there is
        // removed.
        DataShareManager.getInstance().unregisterDataSharer(className);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null && saveStateEnabled) {
            presenter.saveCache(adapter.getItems());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initViews() {
        //初始化下啦刷新
        initPullToRefresh();
        //初始化列表视图
        initRecyclerView();
        //初始化刷新提示动画
        initTipAnimation();

        // The spinner runs and both placeholders stay hidden until the presenter reports the
        // result through onNoItems, onItemsFailed or onItemsShown.
        ViewUtils.setVisibility(progressLoading, View.VISIBLE);
        ViewUtils.setVisibility(layNoResult, View.GONE);
        ViewUtils.setVisibility(layRequestFail, View.GONE);

        progressLoading.startRotation();
        //错误页面点击事件
        layRequestFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        //空页面点击事件
        layNoResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
        // Only sets the initial state of the offline tip; after this, the NetworkChangeEvent
        // handler shows or hides it.
        if (!Network.isAvailable(AppUtils.getContext())) {
            commonNetChangeTipTv.setVisibility(View.VISIBLE);
        }
    }

    //初始化刷新提示动画
    private void initTipAnimation() {
        // The first animator moves translationY from 0 to 0, so it only holds the tip still,
        // transparent, for 500 ms; with the fade, the 2000 ms delay and the slide, one run takes
        // 500 + 500 + 2000 + 300 = 3300 ms.
        ObjectAnimator in = ObjectAnimator.ofFloat(homePageRefreshTip,
                View.TRANSLATION_Y, 0, 0).setDuration(500);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(homePageRefreshTip,
                View.ALPHA, 0f, 1f).setDuration(500);
        // Slides the tip up by 34 dp; the next run starts again from 0 because the first animator
        // resets translationY to 0.
        ObjectAnimator out = ObjectAnimator.ofFloat(homePageRefreshTip,
                View.TRANSLATION_Y, 0, -DensityUtils.dpToPx(getContext(), 34f)).setDuration(300);

        tipAnimator = new AnimatorSet();
        out.setStartDelay(2000);//延迟执行
        tipAnimator.playSequentially(in, alpha, out);//顺序执行
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tip view is null-checked because the animator can still call back when no
                // view is bound.
                if (homePageRefreshTip != null) {
                    // Alpha is forced to 0 before the view is shown, so the tip stays invisible
                    // through the 500 ms hold until the fade animator raises it.
                    homePageRefreshTip.setAlpha(0);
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
    public void updateCounts(int start, int newSize) {
        // newSize is used as an end index, not a count: start 10 and newSize 15 rebind the 5 rows
        // at positions 10 to 14.
        adapter.notifyItemRangeChanged(start, newSize - start);
    }


    protected void initPullToRefresh() {
        homePageNvPullToRefresh.getPtrClassicDefaultHeader().setLastUpdateTimeRelateObject(this);
        homePageNvPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down gesture starts the same request as tapping a placeholder.
                refreshData();
            }
        });
    }

    protected void initRecyclerView() {
        // Layout
        layoutManager = new SafeLinearLayoutManager(this.getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Decoration
        RecyclerView.ItemDecoration mdiv = new ListDividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) mdiv).setDrawable(
                ContextCompat.getDrawable(activity, R.drawable.feed_list_divider));
        recyclerView.addItemDecoration(mdiv);
        // adapter
        adapter = new VideoRecyclerAdapter(getActivity(), recyclerView);
        // Starts at 0, so row 0 counts as the playing row before any playback; onScrollChanged
        // pauses once the first visible position passes it.
        adapter.selectedIndex = 0;
        adapter.setHasStableIds(true);
        //以当前页面的hashCode作为数据来源标识
        String className = String.valueOf(hashCode());
        // Tags the adapter's data with the same hashCode key used for DataShareManager, so each
        // item can be traced back to this page.
        adapter.setPageSource(className);

        recyclerView.setAdapter(adapter);
        // loadMore
        loadHelper = LoadMoreHelper.create(AppUtils.getAppContext(), recyclerView, this, adapter.getItems(), adapter);
        loadHelper.setEnabled(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the fragment is added with its view attached, so a hint that
        // arrives earlier does nothing and initData starts the load instead.
        if (isVisibleToUser && isVisible() && !hasInitialized) {
            initData2();
            hasInitialized = true;
        }
    }

    @Override
    protected void initData() {
        // getUserVisibleHint() defaults to true, so a fragment that never receives a visibility
        // hint still loads here.
        if (!hasInitialized && getUserVisibleHint()) {
            initData2();
            hasInitialized = true;
        }
    }

    /**
     * 网络请求数据
     */
    protected void initData2() {
        // The host type picks the player pair: profile screens use PlaybackManager with
        // AuthorPagePlayer, every other host uses ListPlaybackManager with DefaultPlayer.
        if (isProfileContext(getContext())) {
            videoPlayer = PlaybackManager.getInstance();
        } else {
            videoPlayer = ListPlaybackManager.getInstance();
        }
        // Without arguments or a tab item, tabId keeps its default, tabName stays empty and the
        // presenter gets a null tab item.
        Bundle argBundle = getArguments();
        if (argBundle != null) {
            tabInfoItem = (TabInfo.TabInfoItem) argBundle.getSerializable("tab_info");
            if (tabInfoItem != null) {
                tabId = tabInfoItem.id;
                tabName = tabInfoItem.name;
                // Needs the adapter from initRecyclerView, which is why initViews must run before
                // this method.
                adapter.setPageName(tabId);
            }
        }

        presenter = new VideoListPresenter(this, tabInfoItem);
        // Skips all loading when the adapter already holds items, for example when an existing
        // adapter is reused with a recreated view.
        if (adapter == null || adapter.getItemCount() <= 0) {
            // A network load starts only when loadFromCache returns false.
            if (presenter != null && !presenter.loadFromCache()) {
                // Setting the flag means the loadMore call just below consumes it and sends no
                // report; loadFirstPage leaves the flag unchanged.
                skipNextLoadStat = true;
                loadFirstPage(); // first load
                loadMore();
            }
        }
    }

    @Override
    public void reloadIfEmpty(int pageNo) {
    }

    /**
     * 加载消息页
     */
    protected void loadFirstPage() {
        // Only the default tab id triggers a message load; every other tab skips this step.
        if (tabId.equals("1_0_0")) {
            presenter.loadMessage();
        }
    }

    //刷新数据
    protected void refreshData() {
        // Reported with the "reset" type; when skipNextLoadStat is set, the flag is cleared
        // instead and nothing is reported.
        presenter.loadMore();
        if (skipNextLoadStat) {
            skipNextLoadStat = false;
        } else {
            UmengUtil.reportActiveRefreshRequest(getActivity(), tabId, tabName, "reset");
        }
    }

    //加载更多,这是是刷新数据最后列表尾展示
    protected void loadMore() {
        // Reached from initData2, onLoadMorePage and onDataShared, and reported with the
        // "loadmore" type unless skipNextLoadStat is set.
        presenter.refresh();
        if (skipNextLoadStat) {
            skipNextLoadStat = false;
        } else {
            UmengUtil.reportActiveRefreshRequest(getActivity(), tabId, tabName, "loadmore");
        }
    }

    /**
     * 分享数据更新
     *
     * @param state
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ShareState state) {
        // Rebinds every row for any ShareState, without checking what the state holds.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 从列表中移除指定视频
     *
     * @param name 视频id
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(LabelHolder name) {
        // Runs on whichever thread posts the event, and only the first item whose vid matches the
        // label is removed before the loop stops.
        if (adapter != null) {
            List<InKeHolderModel> itemsList = adapter.getItems();
            String vid = name.getLabel();
            int num = itemsList.size();
            for (int i = 0; i < num; i++) {
                InKeHolderModel item = itemsList.get(i);
                if (item != null && item.getData() != null && item.getData() instanceof NiceVideo) {
                    NiceVideo video = (NiceVideo) item.getData();
                    if (video.getVid().equals(vid)) {
                        adapter.removeAt(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 有数据时播放可见视频
     */
    public void refreshIfHasData() {
        // Only re-runs auto-play; it fetches nothing, and does nothing while the list is empty.
        if (adapter != null && !ListUtils.isEmpty(adapter.getItems())) {
            playVisibleVideo();
        }
    }

    /**
     * 同步点赞状态
     *
     * @param changeEvent 点赞或者取消
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(VideoLikeEvent changeEvent) {
        if (adapter != null) {
            List<InKeHolderModel> itemsList = adapter.getItems();
            // The event's title carries the vid of the video to update.
            String vid = changeEvent.getTitle();
            int num = itemsList.size();
            for (int i = 0; i < num; i++) {
                InKeHolderModel item = itemsList.get(i);
                if (item != null && item.getData() != null && item.getData() instanceof NiceVideo) {
                    NiceVideo niceVideo = (NiceVideo) item.getData();
                    String s = niceVideo.getVid();
                    if (!TextUtils.isEmpty(s) && s.equals(vid)) {
                        // The thumb-up flag always follows the event, but the like count is
                        // adjusted only when matchesHash is false for this fragment's context.
                        if (changeEvent.isChecked()) {
                            niceVideo.setThumbup(true);
                            if (!changeEvent.matchesHash(getContext())) {
                                niceVideo.addLikecnt();
                            }
                        } else {
                            niceVideo.setThumbup(false);
                            if (!changeEvent.matchesHash(getContext())) {
                                niceVideo.subLikecnt();
                            }
                        }
                        // When the player is on this video, the player is rebound with the updated
                        // object; otherwise only that row is rebound.
                        if (videoPlayer.isCurrentVideo(vid)) {
                            videoPlayer.bindVideo(niceVideo);
                        } else {
                            adapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CommentSumEvent commentSumEvent) {
        // Each video is compared with every CommentSum key: a sum keyed "a" with value 5 sets
        // commentcnt to 5 on the video whose vid is "a", and videos without a matching key keep
        // their count. All rows are rebound once, after the whole loop.
        if (adapter != null) {
            List<InKeHolderModel> itemsList = adapter.getItems();
            List<CommentSum> commentSumList = commentSumEvent.getCommentSums();
            int num = itemsList.size();
            for (int i = 0; i < num; i++) {
                InKeHolderModel item = itemsList.get(i);
                if (item != null && item.getData() != null && item.getData() instanceof NiceVideo) {
                    NiceVideo video = (NiceVideo) item.getData();
                    String vid = video.getVid();
                    for (CommentSum commentSum : commentSumList) {
                        if (vid.equals(commentSum.getKey())) {
                            video.setCommentcnt(commentSum.getValue());
                            break;
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setVideosResult(boolean hasMore, ArrayList<InKeHolderModel> videos, String result) {
        // Ends the load-more footer first, then appends, because this callback delivers a further
        // page rather than a replacement list.
        loadHelper.finishLoadMore();
        // Reattaches the adapter if the list has lost it, so the appended items can be shown.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }

        // 传递当前页面的数据列表
        String className = String.valueOf(hashCode());
        // Only the newly delivered page is pushed to DataShareManager, not the whole list.
        DataShareManager.getInstance().pushDataToActivity(className, videos);

        adapter.addAll(videos);
        loadHelper.attachScrollListener();
        loadHelper.setLoadMoreEnabled(hasMore);
        // Auto-play is scheduled only for the first non-empty batch; the subscription is kept so
        // onDestroyView can cancel it.
        if (firstLoad && !ListUtils.isEmpty(videos)) {
            firstLoad = false;
            rx.Subscription s1 = rx.Observable.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Long>() {
                        @Override
                        public void call(Long ms) {
                            playVisibleVideo();
                        }
                    });
            subscriptions.add(s1);
        }

    }

    @Override
    public void addVideo(InKeHolderModel item) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        // New items are prepended at position 0.
        adapter.insert(item, 0);
    }

    @Override
    public void showToast2(String s) {
        ToastHelper.showLong(AppUtils.getContext(), s);
        // The message is shown, then the pending load-more is marked as failed.
        loadHelper.failLoadMore();
    }

    @Override
    public void setVideosWithMessage(ArrayList<InKeHolderModel> videos, boolean hasMore, String result) {
        // Replaces the whole list, ends the pull-to-refresh, shows the item-count tip, and
        // schedules auto-play whenever the new batch is non-empty.
        homePageNvPullToRefresh.refreshComplete();
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        adapter.removeAllAnimated();
        adapter.addAll(videos);
        loadHelper.attachScrollListener();
        loadHelper.setLoadMoreEnabled(hasMore);
        showRefreshTip();
        if (!ListUtils.isEmpty(videos)) {
            rx.Subscription s1 = rx.Observable.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Long>() {
                        @Override
                        public void call(Long ms) {
                            playVisibleVideo();
                        }
                    });
            subscriptions.add(s1);
        }
    }

    @Override
    public void setVideos(ArrayList<InKeHolderModel> videos, boolean hasMore) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        // Replaces the whole list like setVideosWithMessage, but does not end the pull-to-refresh
        // or show the tip.
        adapter.removeAllAnimated();
        adapter.addAll(videos);
        loadHelper.attachScrollListener();
        loadHelper.setLoadMoreEnabled(hasMore);
        if (firstLoad && !ListUtils.isEmpty(videos)) {
            firstLoad = false;
            rx.Subscription s1 = rx.Observable.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Long>() {
                        @Override
                        public void call(Long ms) {
                            playVisibleVideo();
                        }
                    });
            subscriptions.add(s1);
        }

    }


    @Override
    public void showAlert(String s) {
        ToastHelper.showLong(AppUtils.getContext(), s);
        // Shows the message and ends the pull-to-refresh whatever the outcome.
        homePageNvPullToRefresh.refreshComplete();
    }

    protected void showRefreshTip() {
        // The string is formatted with the item count, then bolded from index 2 for as many
        // characters as the count has digits: a count of 12 bolds characters 2 and 3.
        if (!ListUtils.isEmpty(adapter.getItems())) {
            SpannableString content = SpannableBuilder.from(AppUtils.getString(R.string.home_page_tip,
                    adapter.getItemCount())).build();
            content.setSpan(new StyleSpan(Typeface.BOLD), 2, String.valueOf(adapter.getItemCount()).length() + 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            homePageRefreshTip.setText(content);
            // A running tip is ended first, which fires onAnimationEnd and hides it, so start()
            // always replays the whole sequence from the beginning.
            if (tipAnimator.isRunning()) {
                tipAnimator.end();
            }
            tipAnimator.start();
        }
    }

    @Override
    public void onNoItems() {
        // All three of these methods stop and hide the spinner. They differ only in which
        // placeholder stays visible: this one shows the no-result layout, onItemsFailed shows the
        // request-fail layout, and onItemsShown shows neither.
        ViewUtils.setVisibility(layRequestFail, View.GONE);
        progressLoading.stopRotation();
        ViewUtils.setVisibility(progressLoading, View.GONE);
        ViewUtils.setVisibility(layNoResult, View.VISIBLE);
    }

    @Override
    public void onItemsFailed() {
        ViewUtils.setVisibility(layRequestFail, View.VISIBLE);
        progressLoading.stopRotation();
        ViewUtils.setVisibility(progressLoading, View.GONE);
        ViewUtils.setVisibility(layNoResult, View.GONE);
    }

    @Override
    public void onItemsShown() {
        ViewUtils.setVisibility(layRequestFail, View.GONE);
        progressLoading.stopRotation();
        ViewUtils.setVisibility(progressLoading, View.GONE);
        ViewUtils.setVisibility(layNoResult, View.GONE);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before initRecyclerView has created the adapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * 下一页走这一步
     *
     * @param page
     * @param totalItemsCount count of all items
     */
    @Override
    public void onLoadMorePage(int page, int totalItemsCount) {
        // Both arguments are ignored; every page request goes through loadMore().
        loadMore();
    }

    @Override
    public void onScrolledToTop() {
    }

    @Override
    public void onLoadMoreStateChanged(boolean enabled) {
        // An enabled state closes the footer with finishLoadMore; a disabled one marks it failed.
        if (enabled)
            loadHelper.finishLoadMore();
        else
            loadHelper.failLoadMore();
    }

    @Override
    public void onLastVisible(int position) {

    }

    //ScrollHelper for RecyclerView implementation， 滚动列表的计算位置
    @Override
    public void onScrollChanged(ScrollPositionHelper scrollHelper, int dx, int dy) {
        // Caches the visible range used by playFirstVisibleVideo; the pause rules below follow
        // from it.
        firstVisiblePos = scrollHelper.findFirstVisiblePosition();
        lastVisiblePos = scrollHelper.findLastVisiblePosition();
        if (adapter != null) {// 播放条目滚出可见范围时停止当前播放
            int playIndex = adapter.selectedIndex;
            // With nothing playing, selectedIndex is NO_POSITION (-1), which lies below any first
            // position, so this branch calls pausePlayback on each scroll callback.
            if (playIndex < firstVisiblePos) {
                pausePlayback();
            } else if (lastVisiblePos - firstVisiblePos > 1) {
                if ((firstVisiblePos > playIndex || lastVisiblePos < playIndex) && playIndex > NO_POSITION) {
                    pausePlayback();
                }
            }
        }
    }

    public boolean isProfileContext(Context context) {
        // True only for the three profile-style activities; the same test picks the player in
        // initData2, pausePlayback and playFirstVisibleVideo.
        return context instanceof AuthorActivity || context instanceof MyPostsActivity || context instanceof MyCommentActivity;
    }

    /**
     * 列表滚动，暂停播放
     */
    public void pausePlayback() {
        // Resets the shared controller first, stops the host's player only if it reports an active
        // component, then clears the playing position.
        videoPlayer.reset(false);
        if (isProfileContext(getContext())) {
            if (AuthorPagePlayer.getInstance().isComponentActive()) {
                AuthorPagePlayer.getInstance().stopAndCancelRequests();
            }
        } else {
            if (DefaultPlayer.getInstance().isComponentActive()) {
                DefaultPlayer.getInstance().stopAndCancelRequests();
            }
        }
        adapter.selectedIndex = NO_POSITION;
    }

    //RecyclerView Scroll state，滚动状态变化、并播放视频
    @Override
    public void onScrollStateUpdate(RecyclerView recyclerView, int newState) {
        // Work is done only when scrolling settles: exposure is reported first, then the best
        // visible video is played.
        isScrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
        if (isScrollIdle) {
            reportExposure();//上报
            playVisibleVideo(); //play visible video
        }
    }

    /**
     * 播放视频
     */
    public void playVisibleVideo() {
        // Passes force = false, so a video that is already the current one is not restarted.
        playFirstVisibleVideo(false);
    }

    /**
     * 播放可见范围内取值最大的视频
     *
     * @param force
     */
    public void playFirstVisibleVideo(boolean force) {
        // Picks the visible row whose holder reports the highest visible percent and whose data is
        // a NiceVideo; with 40, 100 and 60 for positions 3 to 5, position 4 wins. Ties keep the
        // earlier row because of the strict comparison, and rows at 0 are never picked.
        int lastItemIndex = 0;
        NiceVideo lastItem = null;
        RecyclerView.ViewHolder firstVisibleViewHolder = null;
        ArrayList<InKeHolderModel> list = adapter.getItems();
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof PositionProvider) {
                PositionProvider provider = (PositionProvider) viewHolder;
                int position = provider.getVisiblePercent();
                if (position > lastItemIndex) {
                    InKeHolderModel model = list.get(i);
                    Object modelObj = model.getData();
                    if (modelObj instanceof NiceVideo) {
                        lastItemIndex = position;
                        lastItem = (NiceVideo) modelObj;
                        firstVisibleViewHolder = viewHolder;
                    }
                }
            }
        }
        // Starts playback when a video was found and is new to the player (or force is set), or
        // whenever the player's state is 1; in that last case the holder may be null, and
        // startVideo then does nothing.
        if (isProfileContext(getContext())) {
            if ((lastItem != null && (force || !AuthorPagePlayer.getInstance().isSameVideo(lastItem)))
                    || AuthorPagePlayer.getInstance().getState() == 1) {
                startVideo(firstVisibleViewHolder);
            }
        } else {
            if ((lastItem != null && (force || !DefaultPlayer.getInstance().isSameVideo(lastItem))) ||
                    DefaultPlayer.getInstance().getState() == 1) {
                startVideo(firstVisibleViewHolder);
            }
        }
    }

    public void startVideo(RecyclerView.ViewHolder firstVisibleViewHolder) {
        // A VideoViewHolder is told to start, then pauseIfVideoPage runs; any other chosen holder
        // stops the player and clears its controller.
        if (firstVisibleViewHolder != null) {
            if (firstVisibleViewHolder instanceof VideoViewHolder) {
                VideoViewHolder vh = (VideoViewHolder) firstVisibleViewHolder;
                vh.onPlayStart();
                vh.pauseIfVideoPage();
            } else {
                if (videoPlayer != null) {
                    videoPlayer.stop();
                    videoPlayer.clearController();
                }
            }
        }
    }

    /**
     * 曝光上报
     */
    @Override
    public void reportExposure() {
        // Takes positions from the layout manager itself rather than the cached range, so it works
        // before any onScrollChanged callback.
        if (null != recyclerView && null != layoutManager && null != adapter) {
            if (!ListUtils.isEmpty(adapter.getItems())) {
                // Any exception from the lookup or the presenter's report is printed and
                // swallowed, so a reporting failure does not end the scroll-state callback.
                try {
                    ArrayList<InKeHolderModel> tempList = adapter.getItems();
                    int firstIdx = layoutManager.findFirstVisibleItemPosition();// firstVisibleItem
                    int lastIdx = layoutManager.findLastVisibleItemPosition();
                    if (presenter != null) {
                        presenter.reportExposure(tempList, firstIdx, lastIdx);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * 监听网络变化
     *
     * @param netChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NetworkChangeEvent netChangeEvent) {
        if (commonNetChangeTipTv != null) {
            // Connectivity is queried again instead of being read from the event, and visibility
            // changes only when the tip's current state differs.
            NetworkInfo netInfo = AppUtils.getConnectivityManager().getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isAvailable()) {
                if (commonNetChangeTipTv.getVisibility() != View.VISIBLE) {
                    commonNetChangeTipTv.setVisibility(View.VISIBLE);
                }
            } else {
                if (commonNetChangeTipTv.getVisibility() == View.VISIBLE) {
                    commonNetChangeTipTv.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 接收EventBus Singal事件
     *
     * @param singalEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(SignalEvent singalEvent) {
        // EventBus accepts cancelEventDelivery only from a POSTING subscriber, so this thread mode
        // must stay as it is; the cancellation keeps the event from lower-priority subscribers.
        org.greenrobot.eventbus.EventBus.getDefault().cancelEventDelivery(singalEvent);
        //记录详情页面的引导
        showDetailGuide();
    }

    /**
     * 关注事件
     *
     * @param followEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorFollowEvent followEvent) {
        // Passes the follow state and user id on to the adapter; a null event or a missing adapter
        // is ignored.
        if (followEvent != null && adapter != null) {
            adapter.updateFollowState(followEvent.isFollowed(), followEvent.getUserId());
        }
    }

    /**
     * 记录详情页面的引导已显示
     */
    private void showDetailGuide() {
        // Only writes the preference, and only once: when the list is idle, the activity is
        // available, the flag is not yet set and the player is full screen.
        boolean enabled = PreferenceUtils.getBoolean("is_show_detail_guide");
        if (isScrollIdle && isActivityAvailable() && !enabled && videoPlayer.isFullScreen()) {
            PreferenceUtils.put("is_show_detail_guide", true);
        }
    }


    /******************************************各种数据共享*********************************************************/

    //【DataShareManager】点击的视频接近列表末尾时加载更多
    @Override
    public void onDataShared(String vid) {
        //获取当前list数据
        List<InKeHolderModel> beforeList = adapter.getItems();
        // Only NiceVideo entries are kept, so the indexes below count videos alone and skip any
        // other item types.
        List<InKeHolderModel> afterList = new ArrayList<InKeHolderModel>();
        //1.取数据
        for (int i = 0; i < beforeList.size(); i++) {
            InKeHolderModel inKeHolderModel = beforeList.get(i);
            Object modelObj = inKeHolderModel.getData();
            if (modelObj instanceof NiceVideo) {
                afterList.add(inKeHolderModel);
            }
        }
        //2.点击的Video条目位于最后三条之内时加载更多分页
        for (int i = 0; i < afterList.size(); i++) {
            InKeHolderModel inKeHolderModel = afterList.get(i);
            Object modelObj = inKeHolderModel.getData();
            if (modelObj instanceof NiceVideo) {
                NiceVideo niceVideo = (NiceVideo) modelObj;
                // The check is i > size - 3: with 10 videos, only indexes 8 and 9 qualify. The
                // loop does not stop at a match, so a vid listed twice near the end calls loadMore
                // twice.
                if (niceVideo.getVid() != null && niceVideo.getVid().equals(vid) && i > (afterList.size() - 3)) {
                    loadMore();
                }
            }
        }
    }

    //【DataShareManager】数据获取方实现的接口，当前页获取数据
    @Override
    public List<InKeHolderModel> provideData(String vid) {
        // 筛选当前页面的视频类型数据列表
        List<InKeHolderModel> beforeList = adapter.getItems();
        // Every video in the list is reset to media status 1, not first, position 0; these are the
        // adapter's own objects, so the reset shows in this list too.
        List<InKeHolderModel> afterList = new ArrayList<InKeHolderModel>();
        for (int i = 0; i < beforeList.size(); i++) {
            InKeHolderModel inKeHolderModel = beforeList.get(i);
            Object modelObj = inKeHolderModel.getData();
            if (modelObj instanceof NiceVideo) {
                // 重置媒体状态
                NiceVideo niceVideo = (NiceVideo) modelObj;
                niceVideo.setMediaStatus(1);
                niceVideo.setFristItem(false);
                niceVideo.setLastPosition(0);
                afterList.add(inKeHolderModel);
            }
        }
        // 从点击的条目开始截取数据
        for (int i = 0; i < afterList.size(); i++) {
            InKeHolderModel inKeHolderModel = afterList.get(i);
            NiceVideo niceVideo = (NiceVideo) inKeHolderModel.getData();
            if (niceVideo.getVid() != null && niceVideo.getVid().equals(vid)) {
                // The sublist is a view over the local afterList, so the adapter's list keeps its
                // structure; for videos a, b, c, d and vid "c" the result is c, d, with c marked
                // as the first item and given status 0.
                List<InKeHolderModel> subList = afterList.subList(i, afterList.size());
                if (subList.size() > 0) {
                    NiceVideo lastNiceVideo = (NiceVideo) subList.get(0).getData();
                    lastNiceVideo.setMediaStatus(0);
                    lastNiceVideo.setFristItem(true);
                }
                return subList;
            }
        }
        // A vid that is not found, or a list without videos, returns null rather than an empty
        // list.
        return null;
    }

    //【DataShareManager】滚动到指定视频并高亮
    @Override
    public void onDataUpdated(String vid) {
        List<InKeHolderModel> afterList = adapter.getItems();
        for (int i = 0; i < afterList.size(); i++) {
            InKeHolderModel inKeHolderModel = afterList.get(i);
            Object obj = inKeHolderModel.getData();
            if (obj instanceof NiceVideo) {
                NiceVideo niceVideo = (NiceVideo) obj;
                if (niceVideo.getVid().equals(vid)) {
                    // Scrolls the match into place 200 dp below the top; only the first matching
                    // video is used.
                    layoutManager.scrollToPositionWithOffset(i, DensityUtils.dpToPx(getContext(), 200.f));
                    highlightItem(i);
                    break;
                }
            }
        }
    }

    /**
     * 高亮Item
     *
     * @param index 条目所在集合中的index
     */
    private void highlightItem(int index) {
        // A Handler created with no looper argument uses the calling thread's looper, so the
        // highlight runs on that thread 200 ms later, after the scroll has had time to lay the row
        // out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                Log.e("itemhighlight", String.valueOf(index - firstVisibleItemPosition));
                // Converts the adapter index into a child index: index 12 with first visible 10
                // gives child 2; a row that is not attached yields null and nothing happens.
                View childAt = layoutManager.getChildAt(index - firstVisibleItemPosition);
                if (childAt != null) {
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childAt);
                    if (childViewHolder != null && childViewHolder instanceof PlayableViewHolder) {
                        PlayableViewHolder mPlayableViewHolder = (PlayableViewHolder) childViewHolder;
                        mPlayableViewHolder.highlight();
                        // Besides highlighting, this makes the highlighted row the shared player's
                        // controller.
                        videoPlayer.setController(mPlayableViewHolder);
                    }
                }
            }
        }, 200);
    }


}
