/*
 * Shows a vertical, page-snapping list of short videos, with a bottom-sheet comment panel for the
 * video in view. TinyVideoListPresenter (exposureReporter) loads pages of videos that arrive
 * through setVideosResult and setVideosWithMessage. Each page selection then runs through
 * onPageSelected, which moves playback via TinyVideoHolderHelper, schedules an exposure report and
 * replaces currentVideo. currentVideo is an AboutVideo holding that video's comment list, adapter
 * and reply target. VideoDetailPresenter (commentPresenter) fetches and posts comments back into
 * showCommentListPaged, showCommentDetail and related callbacks, while EventBus events keep likes,
 * comment counts, follows and removed videos in sync. initData uses videoAdapter, which
 * initRecyclerView creates, so initViews has to run before it.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.author.event.AuthorFollowEvent;
import com.ralrizo.video.author.event.AuthorResetEvent;
import com.ralrizo.video.author.event.RequestRightNowEvent;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.emoji.EmojiView;
import com.ralrizo.video.base.ui.emoji.util.EmojiKeyboardHelper;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.ChildClickListener;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.helper.Network;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.receive.NetworkChangeEvent;
import com.ralrizo.video.common.receive.VolumeController;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.event.LabelHolder;
import com.ralrizo.video.home.event.VideoLikeEvent;
import com.ralrizo.video.home.event.ShareState;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.ui.fragment.FeedPageView;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.login.account.AccountInfo;
import com.ralrizo.video.login.account.AccountSession;
import com.ralrizo.video.login.account.AccountToken;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.login.ui.dialog.CommentBindPhoneDialog;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.tinyvideo.DanmuController;
import com.ralrizo.video.tinyvideo.TvPagerSnapHelper;
import com.ralrizo.video.tinyvideo.TvSnapHelper;
import com.ralrizo.video.tinyvideo.model.CommentSheetEvent;
import com.ralrizo.video.tinyvideo.loadmore.PullToRefreshView;
import com.ralrizo.video.tinyvideo.ui.dialog.LoveHeartGuideDialog;
import com.ralrizo.video.tinyvideo.ui.dialog.ShortVideoGuideDialog;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.auxiliary.MessageCache;
import com.ralrizo.video.video.auxiliary.UnSeedMsg;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.entity.CommentSum;
import com.ralrizo.video.video.entity.ReplyAuthor;
import com.ralrizo.video.video.event.CommentSumEvent;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.presenter.VideoDetailPresenter;
import com.ralrizo.video.video.ui.VideoDetailView;
import com.ralrizo.video.video.view.ZoomLinearLayoutManager;
import com.lzy.okgo.OkGo;
import com.rey.material.widget.ProgressView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The fragment itself is the view and callback for both presenters, the pager snap helper, the
 * list and comment load-more helpers, the volume controller and the comment input dialog, so most
 * public methods are entry points called from outside.
 */
public class TinyVideoFragmentV2 extends TtkBaseFragment implements com.aspsine.swipetoloadlayout.b, LoadMoreCallback, VolumeController.VolumeListener, FeedPageView,
        VideoItemDataView, TvSnapHelper.OnSnapListener, DanmuController.LoadMoreListener, InputDialog.CommentCallback, VideoDetailView {
    private static final String TAG = TinyVideoFragmentV2.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.home_page_nv_pull_to_refresh)
    NvPullToRefresh homePageNvPullToRefresh;
    @BindView(R.id.home_page_nv_pull_to_loadmore)
    PullToRefreshView pullToRefreshView;
    @BindView(R.id.lay_request_fail)
    LinearLayout layRequestFail;
    @BindView(R.id.lay_no_result)
    LinearLayout layNoVideoListResult;
    @BindView(R.id.fragment_tiny_video_shadow_iv)
    ImageView fragmentTinyVideoShadowIv;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    /**
     * Holds the draft comment text between input dialog sessions; AboutVideo saves it into
     * MessageCache and restores it from there when the video changes.
     */
    @BindView(R.id.tv_comment_edit)
    TextView tvCommentEdit;
    @BindView(R.id.rl_comment_layout)
    CoordinatorLayout rlCommentLayout;
    /**
     * The bottom-sheet view that BottomSheetBehavior is created from on the first
     * CommentSheetEvent.
     */
    @BindView(R.id.layout_tiny_comment)
    RelativeLayout bottomSheet;
    @BindView(R.id.common_net_change_tip_tv)
    TextView commonNetChangeTipTv;
    @BindView(R.id.tv_comment_totalnum)
    TextView tvCommentTotalnum;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.lay_comment_request_fail)
    LinearLayout layCommentRequestFail;
    @BindView(R.id.lay_no_comment)
    LinearLayout layNoComment;
    @BindView(R.id.recyclerView_comment)
    RecyclerView videoCommentRv;
    @BindView(R.id.item_tiny_video_volume_iv)
    ImageView tinyVideoVolumeIv;
    @BindView(R.id.ll_comment_root_view)
    LinearLayout llCommentRootView;
    @BindView(R.id.txt_send)
    TextView txt_send;
    /**
     * EmojiKeyboardHelper watches layout changes through this view to report whether the soft
     * keyboard is showing.
     */
    @BindView(R.id.nouseView)
    EmojiView nouseView;
    /**
     * Made visible when the keyboard opens with a draft longer than 180 characters, and hidden
     * again when it closes.
     */
    @BindView(R.id.tv_reset_text_num)
    TextView tvResetTextNum;


    /**
     * The NiceVideo at the selected page, set by playVideoAt; sends, comment counts and reports
     * all use it, so it is null until the first video is played.
     */
    private NiceVideo playingVideo;
    private String sourceFrom;
    /**
     * Starts at -1 so that the first selected page, including page 0, passes the isCurrentPosition
     * check in onPageSelected.
     */
    private int currentPosition = -1;
    /**
     * Null until the first CommentSheetEvent arrives; collapseCommentSheet treats null as not
     * expanded.
     */
    private BottomSheetBehavior sheetBehavior;
    /**
     * The count shown in tvCommentTotalnum. It is set from the server count, moved by one on each
     * send or delete, and reset to 0 whenever another video is played.
     */
    private int commentTotal = 0;
    private Unbinder unbinder;//产生该变量是为了绑定当前的碎片实例
    // 引导窗热点数据
    private boolean shortVideoTabGuideShown = false;
    private boolean loveHeartGuideShown = false;
    private boolean shouyeGuideShown = false;
    /**
     * Set by the keyboard listener; setReplyTarget opens the input dialog only while this is
     * false.
     */
    private boolean emojiKeyboardShown = false;

    /**
     * Comment state for the video being played; playVideoAt replaces it, after the previous one
     * has saved its draft.
     */
    private AboutVideo currentVideo;
    protected TinyVideoAdapter videoAdapter;
    /**
     * Besides exposure reports, this presenter loads and refreshes the video list and receives the
     * next video in advance.
     */
    protected TinyVideoListPresenter exposureReporter;
    protected VideoDetailPresenter commentPresenter;
    private VolumeController volumeController;
    /**
     * The volume level restored on unmute and on pause; onVolumeChanged and syncVolumeState keep
     * it current.
     */
    private int volumeLevel;
    private boolean muted = false;
    private InputDialog inputDialog;
    /**
     * The single pending exposure-report timer; scheduleDelayedTask cancels the previous one
     * before starting another.
     */
    private Subscription delayedTask;
    private TinyVideoHolderHelper videoLifecycleHelper;
    private BindStatus bindStatus;
    /**
     * Rebuilt by each AboutVideo, because it wraps that video's comment list and adapter.
     */
    private LoadMoreHelper commentLoadMore;
    private boolean loadingMore = false;
    /**
     * Set when checkVideoPlayState runs on an empty list, so that setVideosResult can repeat the
     * check once the first page arrives.
     */
    private boolean pendingScrollLoad = false;
    /**
     * Marks the automatic load from initData, so that loadMore does not report it as a
     * user-triggered load.
     */
    private boolean firstLoad = false;
    /**
     * Default tab id, used only when no tab info was passed in the arguments.
     */
    protected String tabId = "4_21_0";
    protected String tabName = "";
    private static final long PENDING_PLAY_DELAY_MS = 500;

    protected LinearLayoutManager layoutManager;

    public static final int NO_POSITION = -1;
    /**
     * Message code handled by uiHandler; msg.obj carries the cid of the comment row to refresh.
     */
    public static final int MSG_UPDATE_COMMENT = 2;

    public TabInfo.TabInfoItem tabInfoItem;

    /**
     * Cleared in onPause, which cancels pending timers while the composite stays usable;
     * unsubscribed in onDestroy, after which any added subscription is cancelled immediately.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Tab info travels in the arguments Bundle under "tab_info", where initData reads it back,
     * whereas sourceFrom is kept only in the field.
     */
    public static TinyVideoFragmentV2 newInstance(TabInfo.TabInfoItem tabInfoItem, String sourceFrom) {
        TinyVideoFragmentV2 fragment = new TinyVideoFragmentV2();
        fragment.setSourceFrom(sourceFrom);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_info", tabInfoItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    /**
     * Per-video comment state. Constructing it swaps the adapter on videoCommentRv, replaces
     * commentLoadMore and restores any cached draft for vid into tvCommentEdit.
     */
    class AboutVideo implements Serializable {
        /**
         * An empty or null replycid both mean a top-level comment, because isSameReplyTarget
         * treats either as no target.
         */
        private String replycid = "";
        private String vid;
        private String crtuid;
        private ReplyAuthor replyUser;
        private TinyVideoCommentAdapter commentAdapter;
        /**
         * The same list instance is handed to commentAdapter and commentLoadMore, so all three see
         * the same rows.
         */
        private ArrayList<InKeHolderModel> commentDatas;

        /**
         * commentDatas must exist before setCommentAdapter hands it out, and restoring the draft
         * comes last because it writes into the shared edit view.
         */
        public AboutVideo(String vid, String crtuid) {
            this.vid = vid;
            this.crtuid = crtuid;
            commentDatas = new ArrayList<>();
            setCommentAdapter();
            getUnsendCommentFromKeeper();
        }

        /**
         * When a draft is cached for vid, its text and reply target are restored; otherwise the
         * edit view is cleared, so the previous video's text does not carry over.
         */
        private void getUnsendCommentFromKeeper() {
            if (MessageCache.getInstance().containsMessage(vid)) {
                UnSeedMsg message = MessageCache.getInstance().takeMessage(vid);
                this.replyUser = message.replyUser;
                this.replycid = message.replycid;
                tvCommentEdit.setText(message.content);
            } else {
                tvCommentEdit.setText("");
            }
        }

        /**
         * Saves the current draft with its reply target under vid. An empty draft stores nothing.
         */
        private void recordUnsendComment() {
            String content = tvCommentEdit.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                UnSeedMsg message = new UnSeedMsg();
                message.replyUser = this.replyUser;
                message.replycid = this.replycid;
                message.content = content;
                MessageCache.getInstance().putMessage(vid, message);
            }
        }

        /**
         * Has to run before the next AboutVideo is built, because the new constructor overwrites
         * tvCommentEdit and the draft saved here would otherwise be lost.
         */
        public void destory() {
            commentDatas.clear();
            recordUnsendComment();
        }

        private void setCommentAdapter() {
            commentAdapter = new TinyVideoCommentAdapter(getContext(),commentPresenter, vid, crtuid, TinyVideoFragmentV2.this);
            // A tap on a row whose data is a Comment makes that comment the reply target; taps on
            // any other row type do nothing.
            commentAdapter.setOnItemClick(new ChildClickListener() {
                @Override
                public void onChildClick(View view, BaseRecycleViewHolder holder, int position) {
                    Object data = ((InKeHolderModel) commentAdapter.getData().get(position)).getData();
                    if((data instanceof Comment)) {
                        setReplyTarget((ReplyAuthor)data, ((Comment) data).getCid());
                    }
                }
            });
            commentAdapter.setData(commentDatas);
            videoCommentRv.setAdapter(commentAdapter);
            initLoadMoreHelper();
        }

        private void initLoadMoreHelper() {
            // This fragment is passed as the callback, and the helper is enabled straight away for
            // the new, empty list.
            commentLoadMore = LoadMoreHelper.create(AppUtils.getAppContext(), videoCommentRv, TinyVideoFragmentV2.this, commentDatas, commentAdapter);
            commentLoadMore.setEnabled(true);
        }

        /**
         * Called after a comment or reply has been sent, so that the next send is a top-level
         * comment.
         */
        public void clearReply() {
            this.replycid = "";
            this.replyUser = null;
        }
    }


    /**
     * Also given to commentPresenter through setHandler, so messages can arrive both from the
     * presenter and from sendCommentMessage.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_COMMENT:
                    String text = (String) msg.obj;
                    // Refreshes the row of the comment whose cid is in msg.obj, after a reply has
                    // been attached to it.
                    currentVideo.commentAdapter.refreshCommentItem(text);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 以下为生命周期相关
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here; the fragment is unregistered in both onDestroyView and onDetach.
        EventBusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tiny_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // videoLifecycleHelper is created in initData, which has to have run by now.
        videoLifecycleHelper.destroy();
    }

    @Override
    public void onResume() {
        // When muted, volume 0 is applied again on return; otherwise the current system level is
        // read back and written unchanged.
        super.onResume();
        if(muted && volumeController != null){
            volumeController.setVolume(0);
        }else if(volumeController != null){
            volumeLevel = volumeController.getVolume();
            volumeController.setVolume(volumeLevel);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(subscriptions != null) {
            // clear, not unsubscribe, so that timers added after resuming still run.
            subscriptions.clear();
        }
        if(volumeController != null){
            // Restores volumeLevel, so a muted state set on this page does not stay applied while
            // the fragment is paused.
            volumeController.setVolume(volumeLevel);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        videoLifecycleHelper.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregister
        EventBusHelper.unregister(this);
        videoLifecycleHelper.detachHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscriptions != null) {
            subscriptions.clear();
            // After unsubscribe, any timer added to subscriptions is cancelled at once.
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(TinyVideoFragmentV2.this);
    }

    @Override
    protected void initViews() {
        // initRecyclerView creates videoAdapter and layoutManager, which initData and
        // reportExposure depend on.
        initRefreshView();
        initRecyclerView();
        initCommentSheetHeight();
        // The comment list gets its layout manager once here, while its adapter is replaced for
        // each video by AboutVideo.
        videoCommentRv.setLayoutManager(new ZoomLinearLayoutManager(getActivity()));
        //更新发布文字提示
        tvCommentEdit.setHint(AppConfigManager.getInstance().getCmtDefTxt());
        initEmojiKeyboard();
        if (!Network.isAvailable(AppUtils.getContext())) {
            commonNetChangeTipTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the comment panel to 60% of the window's decor view height; for example, a decor height
     * of 1920 px gives 1152 px.
     */
    private void initCommentSheetHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llCommentRootView.getLayoutParams();
        int height = getActivity().getWindow().getDecorView().getHeight();
        layoutParams.height = (int) (height * 0.6f);
    }

    @Override
    protected void initData() {
        //音量
        initVolumeController();
        //是否有引导性质的引导页
        shortVideoTabGuideShown = PreferenceUtils.getBoolean("is_have_short_video_guide_tab");
        shouyeGuideShown = PreferenceUtils.getBoolean("is_have_short_video_guide_shouye");
        loveHeartGuideShown = PreferenceUtils.getBoolean("is_have_short_video_love_guide_guide_tab");

        Bundle bundle = getArguments();
        if (null != bundle) {
            tabInfoItem = (TabInfo.TabInfoItem) bundle.getSerializable("tab_info");
        }
        // Without tab info in the arguments, a default short-video tab is built, using tabId and
        // marked running, so the guide below can show.
        if (tabInfoItem == null) {
            tabInfoItem = new TabInfo.TabInfoItem();
            tabInfoItem.id = tabId;
            tabInfoItem.name = AppUtils.getString(R.string.main_home_tab_short_video);
            tabInfoItem.isRunning = true;
        }
        if (tabInfoItem != null) {
            tabId = tabInfoItem.id;
            tabName = tabInfoItem.name;
            videoAdapter.setSource(tabId);
        }
        //reporter
        exposureReporter = new TinyVideoListPresenter(this, tabInfoItem);
        // requestBindStatus answers through showBindStatus, which the send gates read; the handler
        // lets the presenter post MSG_UPDATE_COMMENT.
        commentPresenter = new VideoDetailPresenter(this);
        commentPresenter.requestBindStatus();
        commentPresenter.setHandler(uiHandler);
        //holder 生命周期回调
        videoLifecycleHelper = new TinyVideoHolderHelper(recyclerView, videoAdapter);
        //加载数据
        firstLoad = true;
        loadMore();
        //第一次进入整个小视频tab展示
        if (tabInfoItem.isRunning) {
            showShortVideoTabGuide();
        }
    }

    @Override
    public void reloadIfEmpty(int imeStatus) {
    }

    /**
     * Called by the pager snap helper when a page settles. Holders are detached and cached before
     * checkVideoPlayState, so the resume acts on the newly selected page. The exposure report
     * waits 1 s, then the comments switch to the new video, and more videos are requested near the
     * end of the list.
     */
    @Override
    public void onPageSelected(int position) {
        // Settling again on the same page does nothing, so playback and comments are not
        // restarted.
        if (isCurrentPosition(position)) {
            return; // 如果是选中当前位置，忽略
        }
        this.currentPosition = position;
        videoLifecycleHelper.detachHolder();
        videoLifecycleHelper.cacheHolder();
        // 检查是否自动播放
        checkVideoPlayState();
        // 显示爱心指引
        showLoveHeartGuide(position);
        // 倒计时
        scheduleDelayedTask(1000);
        // 切换视频
        playVideoAt(position);
        // 加载更多数据
        loadMoreIfNeeded(position);
    }

    @Override
    public void onScrollStateChanged(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            videoLifecycleHelper.release();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            videoLifecycleHelper.destroy();
        }
    }

    private boolean isCurrentPosition(int position) {
        return currentPosition == position;
    }

    public void showLoveHeartGuide(int position) {
        // The heart guide needs the user to reach at least the third video, which is position 2.
        if (!loveHeartGuideShown && position >= 2) {
            showLoveHeartGuideDialog();
        }
    }

    private void loadMoreIfNeeded(int position) {
        if (isNearListEnd(position)) {
            loadingMore = true;
            // 如果滑动到视频底了，触发加载更多
            loadMore();
        }
    }

    /**
     * Fewer than 4 items left from position means near the end. With 10 items, position 7 leaves 3
     * and loads more; position 6 leaves 4 and does not.
     */
    private boolean isNearListEnd(int position) {
        int leftCount = videoAdapter.getItemCount() - position;
        boolean canUpdate = leftCount < 4;
        return canUpdate;
    }

    /**
     * position must index an item whose data is a NiceVideo. The old request is cancelled before
     * switchVideo, because cancelPreviousRequest reads currentVideo.vid, which switchVideo
     * replaces.
     */
    private void playVideoAt(int position) {
        playingVideo = (NiceVideo) videoAdapter.getItems().get(position).getData();

        commentPresenter.reset();
        commentTotal = 0;
        // The count text stays blank until the first comment page for the new video arrives.
        tvCommentTotalnum.setText("");

        cancelPreviousRequest();
        switchVideo(playingVideo.getVid(), playingVideo.getCrtuid());
        loadVideoDetail(currentVideo.vid);

        preloadNextVideo(position);
    }

    private void cancelPreviousRequest() {
        if (currentVideo != null) {
            // Cancels OkGo requests tagged with the outgoing video's vid, so late responses for it
            // are not started or delivered.
            OkGo.getInstance().cancelTag(currentVideo.vid);
        }
    }

    private void switchVideo(String vid, String crtuid) {
        destroyCurrentVideo();
        createAboutVideo(vid, crtuid);
    }

    private void destroyCurrentVideo() {
        if (currentVideo != null) {
            currentVideo.destory();
        }
    }

    private void createAboutVideo(String vid, String crtuid) {
        currentVideo = new AboutVideo(vid, crtuid);
    }

    private void loadVideoDetail(String vid) {
        // "" asks for a fresh first page; onLoadMorePage passes null for the next page.
        commentPresenter.loadMoreComments(vid, "");
    }

    /**
     * 提前把下一条视频交给presenter处理
     */
    private void preloadNextVideo(int position) {
        // The last item has no next video, so nothing is handed over for it.
        int peekPosition = position + 1;
        if (peekPosition < videoAdapter.getItemCount()) {
            NiceVideo nextVideo = (NiceVideo) videoAdapter.getItems().get(peekPosition).getData();
            exposureReporter.playVideo(nextVideo, getActivity().getClass().getSimpleName());
        }
    }

    /**
     * 延时执行数据上报任务
     */
    private void scheduleDelayedTask(int delayInMilliseconds) {
        if (delayedTask != null) {
            subscriptions.remove(delayedTask);
            delayedTask = null;
        }
        delayedTask = Observable
                .timer(delayInMilliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long item) {// 主线程运行
                        reportExposure();
                    }
                });
        subscriptions.add(delayedTask);
    }

    /**
     * Stops the player for playingVideo when its component is active, then 100 ms later stops
     * ListPlaybackManager and clears its controller. This timer is not in subscriptions, so
     * onPause does not cancel it.
     */
    public void resumePlaybackAndRefresh() {
        if (DefaultPlayer.getInstanceFor(playingVideo).isComponentActive()) {
            DefaultPlayer.getInstanceFor(playingVideo).stopAndCancelRequests();
        }
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                ListPlaybackManager.getInstance().stop();
                ListPlaybackManager.getInstance().clearController();
            }
        });
    }

    public void collapseCommentSheetDelayed() {
        // The sheet state is checked when this is called; collapseCommentSheet checks it again
        // when the 100 ms timer fires.
        if (sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    collapseCommentSheet();
                }
            });
        }
    }

    @Override
    public void updateCounts(int publicCount, int allCount) {
        // Only when both counts are zero is playback stopped and paused.
        if (publicCount == 0 && allCount == 0) {
            videoLifecycleHelper.stop();
            videoLifecycleHelper.pause();
        }
    }

    @Override
    public void finishPullRefresh(boolean hasMore) {
        homePageNvPullToRefresh.stopRefresh();
    }

    @Override
    public void reportExposure() {
        // Returns quietly before views or data exist. Any exception while reading the visible
        // range is printed and not rethrown.
        if (recyclerView == null || layoutManager == null || videoAdapter == null || ListUtils.isEmpty(videoAdapter.getItems())) {
            return;
        }
        try {
            ArrayList<InKeHolderModel> dataList = videoAdapter.getItems();//获取数据列表
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // The first and last visible positions bound the rows that are reported as exposed.
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            if (exposureReporter != null) {
                exposureReporter.reportExposure(dataList, firstVisibleItem, lastVisibleItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return videoAdapter == null ? 0 : videoAdapter.getItemCount();
    }

    /**
     * The first call after initData only clears firstLoad; every later call also reports a
     * "loadmore" refresh request.
     */
    protected void loadMore() {
        exposureReporter.loadMore();
        if (firstLoad) {
            firstLoad = false;//第一次自动加载
        } else {
            UmengUtil.reportActiveRefreshRequest(getActivity(), tabId, tabName, "loadmore");
        }
    }

    @Override
    public void onLoadMore3() {
        loadMore();
    }

    @Override
    public void onLoadMoreStateChanged(boolean state) {

    }

    @Override
    public void onScrollChanged(ScrollPositionHelper helper, int firstVisibleItemPosition, int lastVisibleItemPosition) {

    }

    @Override
    public void onScrolledToTop() {

    }

    @Override
    public void onItemSelected(int position) {

    }

    /**
     * NvPullToRefresh + PullToRefreshView初始化
     */
    protected void initRefreshView() {
        homePageNvPullToRefresh.getPtrClassicDefaultHeader().setLastUpdateTimeRelateObject(TinyVideoFragmentV2.this);
        homePageNvPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }
        });
        pullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pullToRefreshView.setRefreshing(false);
                loadMore();
            }


        });
    }

    protected void initRecyclerView() {
        layoutManager = new SafeLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new TinyVideoAdapter(getActivity(), this);
        // Stable ids let RecyclerView keep holders matched to videos when the list changes through
        // notifyDataSetChanged.
        videoAdapter.setHasStableIds(true);
        recyclerView.setAdapter(videoAdapter);
        // This fragment is the snap listener, so page selection and scroll state reach
        // onPageSelected and onScrollStateChanged.
        new TvPagerSnapHelper().attach(recyclerView, this);
    }

    /**
     * Returns true only when an expanded comment sheet was hidden, so a false result leaves the
     * back press for the caller to handle.
     */
    public boolean handleBackPress() {
        return collapseCommentSheet();
    }

    /**
     * With no items yet, the check is deferred through pendingScrollLoad. Play time is reported
     * only when tryResume returns true.
     */
    public void checkVideoPlayState() {
        if (videoAdapter == null || ListUtils.isEmpty(videoAdapter.getItems())) {
            pendingScrollLoad = true;
            return;
        }
        pendingScrollLoad = false;
        if (videoLifecycleHelper.tryResume()) {
            UmengUtil.reportTinyVideoPlayTime(getActivity(), playingVideo, sourceFrom);
        }
    }

    /**
     * A different target clears the draft, while the same target keeps the typed text. The input
     * dialog is opened only when the keyboard is not already showing.
     */
    public void setReplyTarget(ReplyAuthor author, String cid) {
        if (!isSameReplyTarget(cid)) {
            currentVideo.replycid = cid;
            currentVideo.replyUser = author;
            tvCommentEdit.setText("");
        }
        if (!emojiKeyboardShown) {
            showInputDialog();
        }
    }

    /**
     * False when either cid is empty. For example, a current replycid of "c1" with cid "c1" is
     * true, while "" with "c1" is false.
     */
    private boolean isSameReplyTarget(String cid) {
        return !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(currentVideo.replycid) && currentVideo.replycid.equals(cid);
    }

    /**
     * 刷新列表。下拉刷新或重试刷新
     */
    protected void refreshList() {
        //重新加载数据
        exposureReporter.refresh();
        UmengUtil.reportActiveRefreshRequest(getActivity(), tabId, tabName, "reset");
    }

    /**
     * 滑出评论细节页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CommentSheetEvent itemState) {
        // The behavior is made on the first CommentSheetEvent event. Until then collapseCommentSheet and
        // handleBackPress return false.
        if (sheetBehavior == null) {
            sheetBehavior = BottomSheetBehavior.from(bottomSheet);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // On STATE_HIDDEN the sheet view's visibility is set back to VISIBLE.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            bottomSheet.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
        // Each CommentSheetEvent event toggles the sheet between expanded and hidden.
        sheetBehavior.setState((sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ShareState event) {
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(AccountSession accountSession) {
        tvCommentEdit.setText("");
        if (currentVideo != null) {
            currentVideo.commentAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(AccountToken event) {
        if (currentVideo != null) {
            currentVideo.commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 关注作者
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorFollowEvent event) {
        showFollowResult(event.isFollowed(), event.getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RequestRightNowEvent event) {
        // Answers with the video being played, which is null before the first video starts.
        AuthorResetEvent nextEvent = new AuthorResetEvent(playingVideo);
        EventBus.getDefault().post(nextEvent);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(LabelHolder event) {
        if (videoAdapter != null) {
            List<InKeHolderModel> videoList = videoAdapter.getItems();
            String vid = event.getLabel();
            int videoListSize = videoList.size();
            for (int i = 0; i < videoListSize; i++) {
                String data = ((NiceVideo) (videoList.get(i).getData())).getVid();
                if (data.equals(vid)) {
                    //删除指定位置
                    videoAdapter.removeAt(i);
                    videoAdapter.notifyDataSetChanged();
                    // The loop has to stop here, because removing shifted the indices while
                    // videoListSize still holds the old size.
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(VideoLikeEvent event) {
        if (videoAdapter != null) {
            List<InKeHolderModel> videoList = videoAdapter.getItems();
            String vid = event.getTitle();
            int videoListSize = videoList.size();
            for (int i = 0; i < videoListSize; i++) {
                InKeHolderModel inKeHolderModel = videoList.get(i);
                if (inKeHolderModel.getData() instanceof NiceVideo) {
                    NiceVideo videoBean = (NiceVideo) inKeHolderModel.getData();
                    String data = videoBean.getVid();
                    if (!TextUtils.isEmpty(data) && data.equals(vid)) {
                        if (event.isChecked()) {
                            videoBean.setThumbup(true);
                            if (!event.matchesHash(getContext())) {
                                videoBean.addLikecnt();
                            }
                        } else {
                            videoBean.setThumbup(false);
                            if (!event.matchesHash(getContext())) {
                                videoBean.subLikecnt();
                            }
                        }

                        // The video being played is rebound through ListPlaybackManager; any other
                        // row gets a single-item change notification.
                        if (ListPlaybackManager.getInstance().isCurrentVideo(vid)) {
                            //刷新当前页面
                            ListPlaybackManager.getInstance().bindVideo(videoBean);
                        } else {//局部刷新
                            videoAdapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CommentSumEvent event) {
        if (videoAdapter != null) {
            List<InKeHolderModel> videoList = videoAdapter.getItems();
            List<CommentSum> commentSums = event.getCommentSums();
            int videoListSize = videoList.size();
            for (int i = 0; i < videoListSize; i++) {
                InKeHolderModel inKeHolderModel = videoList.get(i);
                NiceVideo videoBean = (NiceVideo) inKeHolderModel.getData();
                String data = videoBean.getVid();
                for (CommentSum commentSum : commentSums) {
                    String commentKey = commentSum.getKey();
                    if (data.equals(commentKey)) {
                        videoBean.setCommentcnt(commentSum.getValue());
                        break;
                    }
                }
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setVideosResult(boolean success, ArrayList<InKeHolderModel> itemList, String message) {
        // Cleared on each result, whether or not it brought items.
        loadingMore = false;
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(videoAdapter);
        }
        //第一次获取数据
        boolean isEmpty = ListUtils.isEmpty(videoAdapter.getItems());
        // isEmpty is taken before addAll, so only the first non-empty page starts playback at
        // position 0; later pages are only appended.
        videoAdapter.addAll(itemList);
        //没数据获取到数据，加载当前这个
        if (isEmpty && !ListUtils.isEmpty(itemList)) {
            //显示界面相关信息
            scheduleDelayedTask(1000);
            //如果adapter为空立即播放当前视频
            playVideoAt(0);
        }
        //列表原本为空时，补上之前等待数据的播放检查
        if (isEmpty && pendingScrollLoad) {
            // When the list was empty and a play check was deferred, the check repeats 500 ms
            // later, after showing the refresh view and caching holders.
            Subscription task = Observable
                    .timer(PENDING_PLAY_DELAY_MS, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long item) {// 主线程运行
                            pullToRefreshView.showRefreshView();
                            videoLifecycleHelper.cacheHolder();
                            checkVideoPlayState();
                        }
                    });
            subscriptions.add(task);
        }
    }

    @Override
    public void showToast2(String message) {
        // A failed page load also ends the loading state before showing the message.
        loadingMore = false;
        ToastHelper.showLong(AppUtils.getContext(), message);
    }

    @Override
    public void addVideo(InKeHolderModel item) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(videoAdapter);
        }
        // Inserts at the top without touching currentPosition or playback.
        videoAdapter.insert(item, 0);
    }

    @Override
    public void setVideos(ArrayList<InKeHolderModel> itemList, boolean regretless) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(videoAdapter);
        }
        // Replaces every item but starts nothing; compare setVideosWithMessage, which also plays
        // the first item.
        videoAdapter.removeAllAnimated();
        videoAdapter.addAll(itemList);
    }

    @Override
    public void setVideosWithMessage(ArrayList<InKeHolderModel> itemList, boolean regretless, String message) {
        homePageNvPullToRefresh.completeRefresh();
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(videoAdapter);
        }
        videoAdapter.removeAllAnimated();
        videoAdapter.addAll(itemList);
        //刷新到播放
        videoLifecycleHelper.detachHolder();
        videoLifecycleHelper.cacheHolder();
        //数据不为空时播放第一个视频
        if (!ListUtils.isEmpty(itemList)) {
            playVideoAt(0);
        }
        //提醒和播放
        Subscription task = Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long item) {// 主线程运行
                        checkVideoPlayState();
                    }
                });
        subscriptions.add(task);
    }

    @Override
    public void showAlert(String message) {
        ToastHelper.showLong(AppUtils.getContext(), message);
        homePageNvPullToRefresh.completeRefresh();
    }

    /**
     * Counts comment rows of type 3 and compares them with the server total; for example, 20 such
     * rows with a count of 20 means the last page has been reached. first is not read.
     */
    public boolean hasReachedCommentLimit(int count, boolean first) {
        boolean hasReachedLastPage = false;
        //显示 评论结束
        int limitCount = 0;
        List<InKeHolderModel> commentList = currentVideo.commentAdapter.getData();
        for (InKeHolderModel holderModel : commentList) {
            if (holderModel.getType() == 3) {
                limitCount++;
            }
        }
        //是否会到了最后一页。到了最后一页就需要显示
        if (limitCount == count) {
            hasReachedLastPage = true;
        } else {
            hasReachedLastPage = false;
        }
        return hasReachedLastPage;
    }

    @Override
    public void onLoadMorePage(int page, int pageSize) {
        onReloadComments();
    }

    @Override
    public void onReloadComments() {
        // Always uses the vid of currentVideo, so a request made after a page switch targets the
        // new video.
        commentPresenter.loadMoreComments(currentVideo.vid, "");
    }

    /**
     * The danmu strip is close to its last comment, so the next page of comments is fetched.
     */
    @Override
    public void onLoadMore() {
        // The danmu strip uses the same comment request as the list's load more.
        onReloadComments();
    }

    /**
     * note为请求所属视频的vid，与当前视频不一致时忽略
     */
    @Override
    public void showCommentListPaged(ArrayList<InKeHolderModel> itemList, int count, String note) {
        if (isStaleCommentRequest(note)) {
            return;
        }
        //评论公共量
        commentTotal = count;
        // first is read before the page is added, so it is true only for a video with no rows yet.
        boolean first = currentVideo.commentAdapter.getItemCount() == 0;
        // A comment sent before this page arrived is listed already, at the top.
        List<String> listed = new ArrayList<>();
        for (InKeHolderModel model : currentVideo.commentAdapter.getData()) {
            if (model.getData() instanceof Comment) {
                listed.add(((Comment) model.getData()).getCid());
            }
        }
        // Drops incoming rows whose cid is already listed; for example, a comment just sent
        // through showCommentDetail is not listed twice. Every incoming row is cast to Comment.
        for (Iterator<InKeHolderModel> page = itemList.iterator(); page.hasNext(); ) {
            if (listed.contains(((Comment) page.next().getData()).getCid())) {
                page.remove();
            }
        }
        //显示评论
        currentVideo.commentAdapter.addAll(itemList);
        // Has to run after addAll, because hasReachedCommentLimit counts the rows in the adapter.
        boolean canUpdate = !hasReachedCommentLimit(count, first);
        videoLifecycleHelper.updateList(currentVideo.commentAdapter.getData(), canUpdate);
        //更新列表
        updateCommentLoadMore(!canUpdate, count);
        //更新评论数据
        updateCommentCount();
        // Load more is finished before the rebind, and the scroll listener is attached again last.
        commentLoadMore.finishLoadMore();
        currentVideo.commentAdapter.notifyDataSetChanged();
        //重新刷新
        commentLoadMore.attachScrollListener();
    }

    private boolean isStaleCommentRequest(String note) {
        // A null note or a missing current video means the page is accepted. A current vid of "v2"
        // with a note of "v1" is discarded.
        return currentVideo != null && currentVideo.vid != null && note != null && !currentVideo.vid.equals(note);
    }

    /**
     * At the last page, load more is turned off, and "no more" is shown only above 5 comments: a
     * count of 3 ends silently, while 12 shows the message.
     */
    private void updateCommentLoadMore(boolean hasReachedLastPage, int count) {
        if (hasReachedLastPage) {
            if (count > 5) {
                commentLoadMore.showMessageDelayed(AppUtils.getString(R.string.comment_no_more));
            }
            commentLoadMore.setEnabled(false);
        }
    }

    /**
     * A total of 0 switches to the empty-comment state and blanks the count text written just
     * above.
     */
    public void updateCommentCount() {
        if (tvCommentTotalnum != null) {
            tvCommentTotalnum.setText(String.format(ResourceUtil.getString(R.string.comment_total_num), commentTotal));
            videoLifecycleHelper.seekTo(commentTotal);
            if (commentTotal == 0) {
                showNoComments();
                tvCommentTotalnum.setText("");
            }
        }
    }

    /**
     * @param message 提醒信息
     */
    @Override
    public void onLoadMoreStopped(String message, boolean failed, boolean showToast) {
        // A failed load keeps load more on for a retry and toasts only when showToast is set.
        // Otherwise the list has ended: "no more" is shown and load more is turned off.
        commentLoadMore.failLoadMore();
        // failLoadMore runs in both cases before the message is chosen.
        if (failed) {
            if (showToast) {
                ToastHelper.showLong(getActivity(), message);
            }
        } else {
            commentLoadMore.showMessageDelayed(AppUtils.getString(R.string.comment_no_more));
        }
        commentLoadMore.setEnabled(failed);
        commentLoadMore.attachScrollListener();
    }

    @Override
    public void showCommentList(ArrayList<InKeHolderModel> itemList, int count) {
        commentTotal = count;
        homePageNvPullToRefresh.completeRefresh();
        currentVideo.commentAdapter.clear();
        currentVideo.commentAdapter.addAll(itemList);
        currentVideo.commentAdapter.notifyDataSetChanged();

        updateCommentCount();
        //滚动到顶部，方便看到最新的评论
        videoCommentRv.smoothScrollToPosition(0);
        commentLoadMore.attachScrollListener();
    }

    @Override
    public void onFollowSuccess() {
        homePageNvPullToRefresh.completeRefresh();
    }

    @Override
    public void onFollowFailed() {
        currentVideo.commentAdapter.notifyDataSetChanged();
        videoLifecycleHelper.hide();
    }

    @Override
    public void showFollowResult(boolean followed, String uid) {
        // Each follow result, whether from the presenter or from AuthorFollowEvent, goes to the
        // holder helper with the author's uid.
        videoLifecycleHelper.updateState(followed, uid);
    }

    @Override
    public void showAuthor(Author followAuthor) {
    }

    @Override
    public void enableLoadMore() {
        commentLoadMore.setEnabled(true);
    }

    @Override
    public void showCommentDetail(Comment detail, String msg) {
        InKeHolderModel holderModel = new InKeHolderModel(0, detail);
        currentVideo.commentAdapter.insert(holderModel, 0);
        videoCommentRv.scrollToPosition(0);
        tvCommentEdit.setText("");
        currentVideo.clearReply();
        increaseCommentCount();
        dismissInputDialog();
        if (detail != null && !TextUtils.isEmpty(detail.getContent())) {
            UmengUtil.reportVideoComment(getActivity(), playingVideo, detail.getContent());
        }
        hideKeyboard(getActivity());
    }

    @Override
    public void showCommentReplyResult(String replycid, CommentReply reply, String message) {
        attachReplyToComment(replycid, reply);
        sendCommentMessage(replycid);
        tvCommentEdit.setText("");
        currentVideo.clearReply();
        dismissInputDialog();
        hideKeyboard(getActivity());
    }

    /**
     * Every comment row with a matching cid is opened and gets the reply, because the loop does
     * not stop at the first match.
     */
    private void attachReplyToComment(String replycid, CommentReply reply) {
        // 添加评论的回复
        List<InKeHolderModel> list = currentVideo.commentAdapter.getData();
        for (InKeHolderModel item : list) {
            if (item.getData() instanceof Comment) {
                Comment comment = (Comment) item.getData();
                if (comment.getCid().equals(replycid)) {
                    comment.setOpen(true);
                    comment.publishCommentReplys(reply);
                }
            }
        }
    }

    private void sendCommentMessage(String replycid) {
        Message msg = Message.obtain();
        msg.what = MSG_UPDATE_COMMENT;
        msg.obj = replycid;
        uiHandler.sendMessage(msg);
    }

    /**
     * Keeps the video's own count and commentTotal in step; updateCommentCount then redraws the
     * text.
     */
    private void increaseCommentCount() {
        playingVideo.addOneCommentcnt();
        commentTotal++;
        updateCommentCount();
    }

    @Override
    public void onCommentDeleted(int position) {
        currentVideo.commentAdapter.removeAt(position);
        decreaseCommentCount();
        ToastHelper.showLong(getActivity(), getResources().getString(R.string.delete_comment_success));
    }

    /**
     * For example, 1 becomes 0, and updateCommentCount then shows the empty state.
     */
    private void decreaseCommentCount() {
        playingVideo.subtractOneCommentcnt();
        commentTotal--;
        updateCommentCount();
    }

    @Override
    public void onDeleteCommentFailed() {
        ToastHelper.showLong(getActivity(), getResources().getString(R.string.delete_comment_fail));
    }

    @Override
    public void showCommentCount(String count) {
        if (TextUtils.isEmpty(count)) {

        }
    }

    @Override
    public void onNoItems() {
        if (layRequestFail != null) {
            layRequestFail.setVisibility(View.GONE);
        }
        if (layNoVideoListResult != null) {
            layNoVideoListResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoComments() {
        if (layCommentRequestFail != null) {
            layCommentRequestFail.setVisibility(View.GONE);
        }
        if (layNoComment != null) {
            layNoComment.setVisibility(View.VISIBLE);
        }
        if (videoCommentRv != null) {
            videoCommentRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemsFailed() {
        if (layRequestFail != null) {
            layRequestFail.setVisibility(View.VISIBLE);
        }
        if (layRequestFail != null) {
            layNoVideoListResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCommentsLoadFailed() {
        if (layCommentRequestFail != null) {
            layCommentRequestFail.setVisibility(View.VISIBLE);
        }
        if (layNoComment != null) {
            layNoComment.setVisibility(View.GONE);
        }
        if (videoCommentRv != null) {
            videoCommentRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadEnd() {
        if (layCommentRequestFail != null) {
            layCommentRequestFail.setVisibility(View.GONE);
        }
        if (layNoComment != null) {
            layNoComment.setVisibility(View.GONE);
        }
        if (videoCommentRv != null) {
            videoCommentRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemsShown() {
        if (layRequestFail != null) {
            layRequestFail.setVisibility(View.GONE);
        }
        if (layNoVideoListResult != null) {
            layNoVideoListResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideo(NiceVideo video) {
    }

    @Override
    public void showRecommendVideos(NiceVideoList recommendVideoList, boolean isRefresh) {

    }

    private void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * 处理网络问题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetworkChangeEvent event) {
        if (commonNetChangeTipTv != null) {
            NetworkInfo activeNetwork = AppUtils.getConnectivityManager().getActiveNetworkInfo();
            if (activeNetwork == null || !activeNetwork.isAvailable()) {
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
     * The comment sheet's background and the close icon both hide the sheet; the retry and empty
     * views reload the list; the edit field and the empty-comment view open the input dialog.
     */
    @OnClick({R.id.layout_tiny_comment, R.id.iv_close, R.id.tv_comment_edit,
            R.id.item_tiny_video_volume_iv, R.id.lay_request_fail, R.id.lay_no_result, R.id.lay_no_comment, R.id.txt_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //关闭评论界面
            case R.id.iv_close:
                collapseCommentSheet();
                break;
            //相当于重载，重新拉数据
            case R.id.lay_request_fail:
                refreshList();
                break;
            case R.id.lay_no_result:
                refreshList();
                break;
            case R.id.lay_no_comment:
                showInputDialog();
                break;
            case R.id.tv_comment_edit:
                showInputDialog();
                break;
            case R.id.layout_tiny_comment:
                collapseCommentSheet();
                break;
            // This branch only runs the phone-binding gate: a missing status starts a fetch, and
            // an unbound phone opens the bind dialog. Nothing is sent here.
            case R.id.txt_send:
                if (currentVideo != null) {
                    String commentStr = tvCommentEdit.getText().toString();
                    if (AppConfigManager.getInstance().isCommentBindPhoneOn()) {
                        if (bindStatus == null) {
                            commentPresenter.requestBindStatus();
                            return;
                        }
                        if (bindStatus.isPhoneUnBind() && isActivityAvailable()) {
                            new CommentBindPhoneDialog(activity).show();
                            return;
                        }
                    }
                }
                break;
            //静音
            case R.id.item_tiny_video_volume_iv:
                // Mute writes 0 and keeps volumeLevel. Unmute restores it, using 3 when the stored
                // level is 0.
                if (volumeController != null) {
                    if (!muted) {
                        volumeController.setVolume(0);
                    } else {
                        if (volumeLevel == 0) {
                            volumeLevel = 3;
                        }
                        volumeController.setVolume(volumeLevel);
                    }
                    muted = !muted;
                    tinyVideoVolumeIv.setSelected(muted);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the sheet only when it is expanded, and returns whether it did.
     */
    private boolean collapseCommentSheet() {
        boolean handled = false;
        if (sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            handled = true;
        }
        return handled;
    }

    /**
     * A new dialog is built on each call, carrying the draft and reply target and whether
     * commenting is allowed right now.
     */
    private void showInputDialog() {
        inputDialog = new InputDialog(getActivity(), canCommentNow());
        String content = tvCommentEdit.getText().toString();
        if (currentVideo != null) {
            // 恢复未发送的内容和回复对象
            inputDialog.prepareReply(content, currentVideo.replycid, currentVideo.replyUser);
        }
        inputDialog.setActionListener(this);
        inputDialog.show();
    }

    /**
     * True when the binding gate is off or the activity is unavailable. Otherwise it needs a
     * fetched bind status with a bound phone, so a null status gives false.
     */
    private boolean canCommentNow(){
        boolean canComment = false;
        if (AppConfigManager.getInstance().isCommentBindPhoneOn() && isActivityAvailable()) {
            if (bindStatus == null || bindStatus.isPhoneUnBind()) {
                canComment = false;
            }else{
                canComment = true;
            }
        } else {
            canComment = true;
        }
        return canComment;
    }

    private void dismissInputDialog(){
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    /**
     * After the login and phone-binding gates (a missing bind status starts a fetch) the comment,
     * or the reply to replycid, is sent for the playing video.
     */
    @Override // 发生
    public void onSend(String commentStr, String replycid, ReplyAuthor user) {
        // A user who is not logged in is only sent to login, and the comment is dropped.
        if (!UserManager.getInstance().hasStoredUser()) {
            if (isActivityAvailable()) {
                MainLoginActivity.startLoginIfNeeded(activity);
            }
        } else if (AppConfigManager.getInstance().isCommentBindPhoneOn() && isActivityAvailable()) {
            if (bindStatus == null) {
                commentPresenter.requestBindStatus();
            } else if (bindStatus.isPhoneUnBind()) {
                new CommentBindPhoneDialog(activity).show();
            } else if (playingVideo != null) {
                commentPresenter.sendReplyRequest(playingVideo.getVid(), user, commentStr, replycid, "", "", "");
            }
        } else if (playingVideo != null) {
            commentPresenter.sendReplyRequest(playingVideo.getVid(), user, commentStr, replycid, "", "", "");
        }
    }

    @Override // 取消发生
    public void onCancel(String commentStr, String replycid, ReplyAuthor user) {
        tvCommentEdit.setText(commentStr);
        if (currentVideo != null) {
            if (TextUtils.isEmpty(commentStr)) {
                currentVideo.replycid = null;
                currentVideo.replyUser = null;
            } else {
                currentVideo.replycid = replycid;
                currentVideo.replyUser = user;
            }
        }
    }

    /**
     * Kept so that removeEmojiListener can detach the same listener.
     */
    ViewTreeObserver.OnGlobalLayoutListener emojiLayoutListener;
    /**
     * Showing the keyboard sets the reply or popup hint; hiding it resets the hint and closes the
     * input dialog.
     */
    public void initEmojiKeyboard() {
        if (nouseView != null) {
            emojiLayoutListener = EmojiKeyboardHelper.attach(getActivity(), nouseView, new EmojiKeyboardHelper.EmojiKeyboardListener() {
                @Override
                public void onKeyboardShowing(boolean show) {
                    emojiKeyboardShown = show;
                    if (show) {
                        applyReplyHint();
                    } else {
                        resetCommentHint();
                        dismissInputDialog();//关闭评论输入框
                    }
                }
            });
        }
    }

    public void removeEmojiListener() {
        if (emojiLayoutListener != null) {
            EmojiKeyboardHelper.detach(getActivity(), emojiLayoutListener);
        }
    }

    /**
     * Collapses the edit view to 40 dp. An empty draft also drops the reply target, so the next
     * comment is top-level.
     */
    private void resetCommentHint() {
        tvResetTextNum.setVisibility(View.GONE);
        if (currentVideo != null && tvCommentEdit.getText().length() == 0) {
            currentVideo.replycid = null;
            currentVideo.replyUser = null;
        }
        tvCommentEdit.setHint(AppConfigManager.getInstance().getCmtDefTxt());
        tvCommentEdit.setMaxHeight(DensityUtils.dp2px(AppUtils.getContext(), 40.0f));
    }

    /**
     * The hint names the reply target when there is one, and the field expands to 100 dp. A draft
     * of 181 characters or more shows the counter.
     */
    private void applyReplyHint() {
        if (currentVideo != null && currentVideo.replyUser != null) {
            //如果是回复评论给提醒
            tvCommentEdit.setHint("回复给：" + currentVideo.replyUser.getNick());
        } else {
            tvCommentEdit.setHint(AppConfigManager.getInstance().getCmtPopupTxt());
        }
        tvCommentEdit.setMaxHeight(DensityUtils.dp2px(AppUtils.getContext(), 100.0f));

        if (tvCommentEdit.getText().length() > 180) {
            tvResetTextNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateUpdate(RecyclerView recyclerView, int scrollState) {

    }

    /**
     * Each guide shows at most once while its preference flag stays true, and only while the
     * activity is available.
     */
    public void showShouyeGuide() {
        if (!shouyeGuideShown && isActivityAvailable()) {
            new ShortVideoGuideDialog(activity).show();
            PreferenceUtils.put("is_have_short_video_guide_shouye", true);
            shouyeGuideShown = true;
        }
    }

    private void showLoveHeartGuideDialog() {
        if (!loveHeartGuideShown && isActivityAvailable()) {
            new LoveHeartGuideDialog(activity).show();
            PreferenceUtils.put("is_have_short_video_love_guide_guide_tab", true);
            loveHeartGuideShown = true;
        }
    }

    public void showShortVideoTabGuide() {
        if (!shortVideoTabGuideShown && isActivityAvailable()) {
            new ShortVideoGuideDialog(activity).show();
            PreferenceUtils.put("is_have_short_video_guide_tab", true);
            shortVideoTabGuideShown = true;
        }
    }

    /**
     * The volume icon starts hidden, and the current system level is the first stored level.
     */
    private void initVolumeController() {
        tinyVideoVolumeIv.setVisibility(View.GONE);
        volumeController = new VolumeController(activity);
        volumeController.setListener(this);
        volumeLevel = volumeController.getVolume();
    }

    /**
     * Writes the current level back, then aligns muted with it: level 0 while unmuted marks it
     * muted, and a positive level while muted unmutes it.
     */
    public void syncVolumeState(){
        if (volumeController != null) {
            volumeLevel = volumeController.getVolume();
            volumeController.setVolume(volumeLevel);
            if (volumeLevel == 0 && !muted) {
                muted = !muted;
                tinyVideoVolumeIv.setSelected(muted);
            } else if (muted && volumeLevel > 0) {
                muted = !muted;
                tinyVideoVolumeIv.setSelected(muted);
            }
        }
    }

    @Override
    public void onVolumeChanged(int newVolume) {
        volumeLevel = newVolume;
    }

    @Override
    public void showBindStatus(BindStatus bindStatus) {
        this.bindStatus = bindStatus;
    }

    @Override
    public void onReportSucceeded() {
        ToastHelper.showLong(getActivity(), "举报成功!");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountInfo info) {
        if (commentPresenter != null) {
            commentPresenter.requestBindStatus();
        }
    }
}
