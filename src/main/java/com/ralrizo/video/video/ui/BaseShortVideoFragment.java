/*
 * Runs a vertically paged short-video feed in which one TTKVideoView is moved into whichever page
 * settles on screen, together with a bottom-sheet comment panel for the video on that page.
 * initData reads the fragment arguments and either hands a ready list to the page adapter or asks
 * the subclass to fetch one. When scrolling settles, playVideoAt resets the comment panel, binds
 * that video's comments and starts playback directly or through the feed presenter; onVideoAction
 * sets the path, onPrepared starts it, and the first rendered frame prefetches the next page.
 * Comment presenter callbacks update both the comment adapter and the comment list cached on each
 * NiceVideo. The fragment registers with the event bus in onCreateView and unregisters in
 * onDestroy.
 */
package com.ralrizo.video.video.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.ralrizo.video.R;
import com.ralrizo.video.TtkApplication;
import com.ralrizo.video.author.event.AuthorFollowEvent;
import com.ralrizo.video.author.event.AuthorResetEvent;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.ui.base.BaseFragment;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.emoji.EmojiView;
import com.ralrizo.video.base.ui.emoji.util.EmojiKeyboardHelper;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.ui.viewpager.VerticalViewPager;
import com.ralrizo.video.base.ui.viewpager.transforms.DefaultTransformer;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.Throttle;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.TtkNetException;
import com.ralrizo.video.common.view.bounty.CoinPraiseHelper;
import com.ralrizo.video.common.view.video.TTKVideoView;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.image.ImageLoader2;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.presenter.HomeListPresenter;
import com.ralrizo.video.home.ui.view.VideoListContract;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.login.ui.dialog.CommentBindPhoneDialog;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.tinyvideo.model.CommentSheetEvent;
import com.ralrizo.video.tinyvideo.ui.InputDialog;
import com.ralrizo.video.tinyvideo.ui.dialog.LoveHeartGuideDialog;
import com.ralrizo.video.tinyvideo.ui.dialog.ShortVideoGuideDialog;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.adapter.ShortVideoRecyclePageAdapter;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.entity.NewComments;
import com.ralrizo.video.video.entity.ReplyAuthor;
import com.ralrizo.video.video.entity.VideoFeedParam;
import com.ralrizo.video.video.event.ActionEvent;
import com.ralrizo.video.video.event.VideoEventBuilder;
import com.ralrizo.video.video.presenter.CommentPresenter;
import com.ralrizo.video.video.presenter.CommentView;
import com.ralrizo.video.video.view.TrueLinearLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.rey.material.widget.ProgressView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Subclasses supply requestData and loadMore. The fragment itself is the listener for pager
 * paging, comment row clicks, the feed and comment presenters, reply taps and the player, so every
 * callback below runs against the shared fields of this one instance.
 */
public abstract class BaseShortVideoFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
                                                                             BaseQuickAdapter.OnItemChildClickListener, VideoListContract,
                                                                             CommentView, ShortVideoCommentAdapter.OnReplyListener,
                                                                             IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
                                                                             IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    /**
     * Uses the simple name of ShortVideoFragment rather than this class, so every subclass reports
     * under the same tag through getEventTag.
     */
    private static final String TAG = ShortVideoFragment.class.getSimpleName();

    @BindView(R.id.activity_short_video_back_iv)
    ImageView activityShortVideoBackIv;
    @BindView(R.id.fragment_short_video_shadow_iv)
    ImageView fragmentShortVideoShadowIv;
    @BindView(R.id.iv_close)
    ImageView                             ivClose;
    @BindView(R.id.lay_comment_request_fail)
    LinearLayout                          layCommentRequestFail;
    @BindView(R.id.lay_no_comment)
    TrueLinearLayout                      layNoComment;
    @BindView(R.id.layout_tiny_comment)
    RelativeLayout                        layoutTinyComment;
    @BindView(R.id.ll_comment_root_view)
    LinearLayout                          llCommentRootView;
    @BindView(R.id.nouseView)
    EmojiView                             nouseView;
    @BindView(R.id.progress_loading)
    ProgressView                          progressLoading;
    @BindView(R.id.recyclerView_comment)
    RecyclerView                          recyclerViewComment;
    @BindView(R.id.short_video_comment_cl)
    CoordinatorLayout                     shortVideoCommentCl;
    @BindView(R.id.short_video_view_pager)
    VerticalViewPager                     shortVideoViewPager;
    @BindView(R.id.tv_comment_edit)
    TextView                              tvCommentEdit;
    @BindView(R.id.tv_comment_totalnum)
    TextView                              tvCommentTotalnum;
    @BindView(R.id.tv_reset_text_num)
    TextView                              tvResetTextNum;
    @BindView(R.id.txt_send)
    TextView                              txtSend;
    /**
     * Set by ButterKnife in onCreateView.
     */
    Unbinder unbinder;
    /**
     * Index of the page whose video was last handed to the player; -1 until the first play. Paging
     * code compares it with the current item to decide whether a new video must be started.
     */
    protected int                          playingPosition        = -1;
    /**
     * Selected page index, taken from the arguments and updated in onPageSelected. The first
     * transform and the first adapter setup both read it.
     */
    protected int                          curPosition            = 0;
    protected boolean                      guideFeedShown         = false;
    protected boolean                      loveGuideShown         = false;
    /**
     * True until the first centred page receives the video view; that first page starts playing
     * from the transformer, because no scroll-idle event arrives for it.
     */
    protected boolean                      firstPage              = true;
    /**
     * Value 1 makes isPreviewMode true, which skips the resume and pause handling below.
     */
    protected int                          pageMode               = 0;
    protected ShortVideoCommentAdapter     commentAdapter;
    protected CommentPresenter             commentPresenter;
    /**
     * Kept so removeKeyboardListener can detach the same listener that initKeyboardListener
     * attached.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener                           keyboardListener;
    /**
     * The single player shared by all pages; it is moved between page layouts rather than created
     * per page.
     */
    protected TTKVideoView                 videoView;
    protected SafeLinearLayoutManager      commentLayoutManager;
    protected HomeListPresenter            feedPresenter;
    /**
     * Stays null until onBindStatusLoaded runs; canComment and the send path treat null as not yet
     * known.
     */
    protected BindStatus                   bindStatus;
    protected BottomSheetBehavior          bottomSheetBehavior;
    protected TwoButtonDialog              deleteDialog;
    protected InputDialog                  inputDialog;
    /**
     * Video that actually started playing. It is set in startPlayback and cleared when a new path
     * is loaded, and it receives the done event when playback switches or the fragment is
     * destroyed.
     */
    protected NiceVideo                    currentVideo;
    protected String                       authorId               = "";
    protected TabInfo.TabInfoItem          tabInfoItem;
    protected ShortVideoRecyclePageAdapter pageAdapter;
    /**
     * Most recent page of the feed; its offset decides in isNearEnd whether more videos can be
     * loaded.
     */
    protected NiceVideoList                niceVideoList;
    protected int                          reqPosition;
    /**
     * Gate for starting playback and marking the played item. It is set only in onResume and
     * onPause, and only outside preview mode.
     */
    protected boolean                      isResumed              = false;

    /**
     * Builds a ShortVideoFragment with "tab_info" and "source_from" arguments. initData reads
     * "tab_info" only when no "video_feed" parameter already supplied the tab.
     */
    public static BaseShortVideoFragment newInstance(TabInfo.TabInfoItem info, String sourceInfo) {
        ShortVideoFragment shortVideoFragment = new ShortVideoFragment();
        Bundle             bundle             = new Bundle();
        bundle.putSerializable("tab_info", info);
        bundle.putString("source_from", sourceInfo);
        shortVideoFragment.setArguments(bundle);
        return shortVideoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_short_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration happens here and is undone only in onDestroy, not onDestroyView, so events
        // can still arrive between those two calls.
        EventBusHelper.register(this);
        return view;
    }

    @Override
    protected void initViews() {
        // The player is created first because setVideoList hands videoView to the page adapter,
        // and the page transformer later inserts it into the centred page.
        initVideoView();
        initViewPager();
        initCommentPanel();
    }

    /**
     * The view is built in code and not added to any parent here; attachVideoView inside the page
     * transformer places it. Looping is on, and the four player callbacks route to this fragment
     * until onStop clears them.
     */
    private void initVideoView() {
        videoView = new TTKVideoView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
        videoView.setBackgroundColor(ContextCompat.getColor(activity, R.color.black));
        videoView.setupPlayer();
        videoView.setLooping(true);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnErrorListener(this);
    }

    protected void initViewPager() {
        // The page transformer doubles as the hook that notices when a page sits exactly at offset
        // 0.
        shortVideoViewPager.setOnPageChangeListener(this);
        shortVideoViewPager.setPageTransformer(false, new DefaultTransformer() {

            private int pageId;

            @Override
            public void transformPage(View page, float position) {
                super.transformPage(page, position);
                pageId = page.getId();
                pageId = page.getId();

                // Offset 0 means the page is fully centred. The first time, the video is attached
                // and curPosition plays at once. Afterwards the view is attached only when the
                // playing index differs from the selected one, and onPageScrollStateChanged starts
                // the video once scrolling is idle.
                if (position == 0) {
                    if (firstPage) {
                        attachVideoView((RelativeLayout) page);
                        firstPage = false;
                        playVideoAt(curPosition);
                    } else if (!firstPage && playingPosition != curPosition) {
                        attachVideoView((RelativeLayout) page);
                    }
                }
            }

            // Moves the shared video view into the page that became current.
            private void attachVideoView(RelativeLayout parent) {
                try {
                    // The target page is detached from first so the view never ends up a child of
                    // the same page twice. The old parent is detached next, because addView
                    // rejects a view that still has a parent.
                    detachVideoView(parent);
                    if (videoView != null && videoView.getParent() != null && videoView.getParent() instanceof ViewGroup) {
                        detachVideoView((ViewGroup) videoView.getParent());
                    }
                    // Index 0 places the video below the page's other children, so overlays drawn
                    // by the page stay on top.
                    parent.addView(videoView, 0);
                } catch (Exception e) {
                    // A failure while moving the view is reported to CrashReport and logged
                    // instead of crashing the feed.
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                }
            }

            // Stops any running animation on the player and the parent before the player is
            // removed from that parent.
            private void detachVideoView(ViewGroup parent) {
                if (videoView != null) {
                    videoView.clearAnimation();
                }
                if (parent != null) {
                    parent.clearAnimation();
                }
                parent.removeView(videoView);
            }
        });
    }

    private void initCommentPanel() {
        // The comment panel is a bottom sheet driven by its behavior; CommentSheetEvent expands
        // and hides it, and collapseCommentSheet hides it.
        bottomSheetBehavior = BottomSheetBehavior.from(layoutTinyComment);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    // When the sheet reaches STATE_HIDDEN its view is set back to VISIBLE; only
                    // the behavior's state tracks whether it is shown.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        bottomSheet.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llCommentRootView.getLayoutParams();
        // The comment area gets a fixed height taken from the dimen_460dp resource.
        params.height = (int) AppUtils.getResources().getDimension(R.dimen.dimen_460dp);
        llCommentRootView.setLayoutParams(params);
        commentLayoutManager = new SafeLinearLayoutManager(getContext());
        commentLayoutManager.setSmoothScrollbarEnabled(true);
        commentLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewComment.setLayoutManager(commentLayoutManager);
        // 使RecyclerView保持固定的大小，这样会提高RecyclerView的性能
        recyclerViewComment.setHasFixedSize(true);
        // Nested scrolling stays off while the list is empty. showComments turns it on once the
        // adapter holds data, and resetCommentState turns it off again.
        recyclerViewComment.setNestedScrollingEnabled(false);
        // The spinner runs from the start; hideCommentLoading, showEmptyComments or
        // showRequestFailed stop it.
        progressLoading.start();
        initKeyboardListener();
        // One confirmation dialog is reused for every delete; its button listener is replaced on
        // each delete so it acts on the tapped comment.
        deleteDialog = new TwoButtonDialog(getContext());
        deleteDialog.setContent(getContext().getString(R.string.clear_comment_tip));
    }

    /**
     * When the helper reports the keyboard closed, the comment input dialog is dismissed along
     * with it.
     */
    public void initKeyboardListener() {
        keyboardListener = EmojiKeyboardHelper.attach(activity, nouseView, new EmojiKeyboardHelper.EmojiKeyboardListener() {
            @Override
            public void onKeyboardShowing(boolean isOpened) {
                if (!isOpened) {
                    dismissInputDialog();
                }
            }
        });
    }

    /**
     * Detaches the stored listener only while the activity is still available.
     */
    public void removeKeyboardListener() {
        if (keyboardListener != null && isActivityAvailable()) {
            EmojiKeyboardHelper.detach(activity, keyboardListener);
        }
    }

    @Override
    protected void initData() {
        // Shows a comment count of 0 and the loading spinner before any video is known.
        resetCommentState(null);
        guideFeedShown = PreferenceUtils.getBoolean("is_have_short_video_guide_feed_tab");
        loveGuideShown = PreferenceUtils.getBoolean("is_have_short_video_love_feed_guide_tab");
        Bundle bundle = getArguments();
        // A "video_feed" VideoFeedParam, when present, supplies the tab, the preloaded list, the
        // start position and the author. The plain "tab_info" argument is used only if that left
        // the tab unset.
        if (bundle != null) {
            VideoFeedParam param = (VideoFeedParam) bundle.getSerializable("video_feed");
            if (param != null) {
                tabInfoItem = param.tabInfoItem;
                niceVideoList = param.niceVideoList;
                curPosition = param.curposition;
                reqPosition = param.reqposition;
                authorId = param.authorId;
            }
            if (tabInfoItem == null) {
                tabInfoItem = (TabInfo.TabInfoItem) bundle.getSerializable("tab_info");
            }
        }
        // Both presenters are created before the list is handled, because requestData,
        // setVideoList and the later paging calls use them.
        commentPresenter = new CommentPresenter(this);
        feedPresenter = new HomeListPresenter(this);
        // A missing or empty preloaded list makes the subclass fetch one, which should arrive
        // through appendVideoList; otherwise the preloaded list goes straight to the pager.
        if (niceVideoList == null || ListUtils.isEmpty(niceVideoList.getList())) {
            requestData();
        } else {
            setVideoList(niceVideoList.getList());
        }
        showShortVideoGuide();
    }

    @OnClick({R.id.iv_close, R.id.layout_tiny_comment, R.id.tv_comment_edit, R.id.activity_short_video_back_iv})
    public void onViewClicked(View view) {
        // The close icon and a tap on the sheet container both hide the sheet. The edit field
        // opens the input dialog for a new top-level comment, and the back icon defers to the
        // activity.
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.layout_tiny_comment:
                collapseCommentSheet();
                break;
            case R.id.tv_comment_edit:
                if (isActivityAvailable()) {
                    showInputDialog(null, "", null);
                }
                break;
            case R.id.activity_short_video_back_iv:
                if (isActivityAvailable()) {
                    activity.onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the swipe guide at most once; the flag is saved in preferences so later launches skip
     * it.
     */
    public void showShortVideoGuide() {
        if (!guideFeedShown && isActivityAvailable()) {
            (new ShortVideoGuideDialog(activity)).show();
            PreferenceUtils.put("is_have_short_video_guide_feed_tab", true);
            guideFeedShown = true;
        }
    }

    private void showLoveGuideIfNeeded(int position) {
        // Shown only after the swipe guide, only once, and only from index 2. For example, moving
        // from page 0 to 1 shows nothing, while reaching page 2 shows it and saves the flag.
        if (guideFeedShown && !loveGuideShown && isActivityAvailable() && position >= 2) {
            (new LoveHeartGuideDialog(activity)).show();
            PreferenceUtils.put("is_have_short_video_love_feed_guide_tab", true);
            loveGuideShown = true;
        }
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    /**
     * Null or empty batches are ignored. Each video's cover is cached before the pages are built.
     */
    private void setVideoList(List<NiceVideo> videos) {
        if (isActivityAvailable() && !ListUtils.isEmpty(videos)) {
            for (NiceVideo video : videos) {
                if (video != null) {
                    ImageLoader2.cacheVideoCover(video);
                }
            }
            // The first batch creates the adapter with the shared player and jumps to curPosition;
            // index 0 needs no jump because it is the default. Later batches are appended to the
            // same adapter.
            if (pageAdapter == null) {
                pageAdapter = new ShortVideoRecyclePageAdapter(videos, videoView);
                shortVideoViewPager.setAdapter(pageAdapter);
                if (curPosition > 0) {
                    shortVideoViewPager.setCurrentItem(curPosition);
                }
            } else {
                pageAdapter.addVideos(videos);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Runs when a page is chosen, before scrolling settles. It records the index, pauses the
     * current video and resets the adapter's play state, but it does not start the new video;
     * onPageScrollStateChanged does that once idle. Reaching the last page also asks the subclass
     * for more.
     */
    @Override
    public void onPageSelected(int position) {
        if (pageAdapter.getCount() > 0) {
            curPosition = position;
            pageAdapter.resetPlayState();
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            showLoveGuideIfNeeded(position);
        }
        if (isNearEnd(position)) {
            loadMore();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // State 0 is the idle state. Playback restarts only when the settled page differs from
            // playingPosition, so a swipe that springs back to the same page leaves the video as
            // it is.
            case 0:
                if (shortVideoViewPager == null) return;
                if (playingPosition != shortVideoViewPager.getCurrentItem()) {
                    playVideoAt(shortVideoViewPager.getCurrentItem());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts an AuthorResetEvent and rebuilds the comment panel for the new video first. A video
     * with a resolved URL then plays straight away through onVideoAction with loadingMore false;
     * otherwise feedPresenter.playVideo is asked to resolve it with loadingMore false.
     */
    private void playVideoAt(int position) {
        if (pageAdapter != null) {
            NiceVideo video = pageAdapter.getVideo(position);
            if (video != null) {
                EventBus.getDefault().post(new AuthorResetEvent(video));
                resetCommentState(video);
                bindVideoComments(video);
                if (!TextUtils.isEmpty(video.realPlayUrl)) {
                    onVideoAction(false, video, video.realPlayUrl, video.originPlayUrl, position);
                } else {
                    feedPresenter.playVideo(video, false, position);
                }
            }
        }
    }

    /**
     * True only on the last loaded page while the feed offset is non-empty and not "-1". For
     * example, with 10 pages and offset "20", reaching position 9 loads more; an offset of "-1" or
     * "" stops paging.
     */
    private boolean isNearEnd(int position) {
        return pageAdapter != null && niceVideoList != null && !TextUtils.isEmpty(niceVideoList.getOffset()) && !niceVideoList.getOffset().equals("-1") && position >= pageAdapter.getCount() - 1;
    }

    /**
     * With loadingMore true the resolved URLs are only stored on the adapter, which is how
     * prefetchVideo fills in later pages. Otherwise the previous video receives its done event,
     * the player is released and given the new path, and onPrepared then starts it.
     */
    @Override
    public void onVideoAction(boolean loadingMore, NiceVideo video, String realPlayUrl, String originPlayUrl, int position) {
        if (isActivityAvailable() && video != null && videoView != null) {
            if (loadingMore) {
                pageAdapter.updatePlayUrls(video, realPlayUrl, originPlayUrl);
            } else {
                if (currentVideo != null) {
                    EventBus.getDefault().post(new VideoEventBuilder().withVideo(currentVideo).markDone());
                }
                // Recorded before the path is set so the idle-scroll check and startPlayback both
                // see the new index.
                playingPosition = position;
                videoView.release(true);
                // Cleared so a video that never starts does not get a done event; startPlayback
                // sets it again.
                currentVideo = null;
                pageAdapter.updatePlayUrls(video, realPlayUrl, originPlayUrl);
                videoView.setVideoPath(realPlayUrl);
                // Both play reports carry the same tag from getEventTag.
                UmengUtil.reportShortVideoPlay(AppUtils.getContext(), getEventTag(), video);
                UmengUtil.reportVideoPlay(AppUtils.getContext(), this.getEventTag(), video);
            }
        }
    }

    private String getEventTag() {
        // For a tab named "hot" the tag is "ShortVideoFragment_hot"; with no tab it is the plain
        // class name.
        return tabInfoItem != null ? TAG.concat("_").concat(tabInfoItem.name) : TAG;
    }

    /**
     * This is called with the current item + 1 once the first frame renders. An unresolved URL is
     * resolved with loadingMore true, so it is stored without playing. A resolved URL is
     * pre-loaded into the HttpProxyCacheServer returned by TtkApplication.getVideoCache
     * unless it is already cached.
     */
    private void prefetchVideo(int position) {
        if (pageAdapter != null || feedPresenter != null) {
            NiceVideo video = pageAdapter.getVideo(position);
            if (video != null) {
                if (TextUtils.isEmpty(video.realPlayUrl)) {
                    feedPresenter.playVideo(video, true, position);
                } else {
                    HttpProxyCacheServer proxy = TtkApplication.getVideoCache();
                    if (!proxy.isCached(video.realPlayUrl)) {
                        proxy.processPrestrain(proxy.getProxyUrl(video.realPlayUrl));
                    }
                }
            }
        }
    }

    @Override
    public void appendVideoList(NiceVideoList list) {
        // The latest page replaces the stored one even when it is null or empty, so its offset
        // alone drives the next isNearEnd check; only a non-empty list is passed on to the pager.
        niceVideoList = list;
        if (niceVideoList != null && !ListUtils.isEmpty(niceVideoList.getList())) {
            setVideoList(niceVideoList.getList());
        }
    }

    /**
     * replaceVideoList, onPositionChanged and refresh do nothing in this class.
     */
    @Override
    public void replaceVideoList(NiceVideoList list) {
    }

    @Override
    public void onPositionChanged(int newPos, int oldPos) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public List<NiceVideo> getVideos() {
        // Returns null until the first batch has created the page adapter.
        return pageAdapter != null ? pageAdapter.getVideos() : null;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion posts an active event with no video attached.
        EventBus.getDefault().post(new VideoEventBuilder().markActive());
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Playback starts only if the fragment is resumed. A video prepared while paused starts
        // from onResume instead, which also calls startPlayback.
        startPlayback();
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            // On the first rendered frame the current page is marked as played and the following
            // page is prefetched; the missing break simply falls through to default.
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (shortVideoViewPager != null) {
                    markPlayed();
                    prefetchVideo(shortVideoViewPager.getCurrentItem() + 1);
                }
            default:
                break;
        }
        // Returning false tells the player the info event was not consumed.
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorFollowEvent followEvent) {
        // Follow changes made elsewhere in the app are pushed into the pages through the user id
        // carried by the event.
        if (pageAdapter != null) {
            pageAdapter.setFollowed(followEvent.isFollowed(), followEvent.getUserId());
        }
    }

    /**
     * Each pause also posts an active event, including the pause in onDestroy.
     */
    private void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
            EventBus.getDefault().post(new VideoEventBuilder().markActive());
        }
    }

    public void releaseVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Does nothing while isResumed is false. After starting, it records the video at
     * playingPosition as current and posts an idle event carrying that video and the player's
     * duration.
     */
    private void startPlayback() {
        if (videoView != null && isResumed) {
            videoView.start();
            if (videoView != null && pageAdapter != null) {
                currentVideo = pageAdapter.getVideo(playingPosition);
                EventBus.getDefault().post(new VideoEventBuilder().withTime(videoView.getDuration()).withVideo(currentVideo).markIdle());
            }
        }
    }

    private void markPlayed() {
        // Skipped while paused or while the adapter is empty, so an item is never selected in a
        // feed with no pages.
        if (isResumed && pageAdapter != null && shortVideoViewPager != null && pageAdapter.getItemCount() > 0) {
            pageAdapter.selectVideo(shortVideoViewPager.getCurrentItem());
        }
    }

    public boolean isFeedMode() {
        return pageMode == 0;
    }

    public boolean isPreviewMode() {
        return pageMode == 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In preview mode isResumed is never set here, so this class never starts the player in
        // that mode unless a subclass sets the flag.
        if (!isPreviewMode()) {
            isResumed = true;
            markPlayed();
            startPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isPreviewMode()) {
            isResumed = false;
            pausePlayback();
        }
    }

    protected void onLeaveFeed(){}

    @Override
    public void onStop() {
        super.onStop();
        // Cleanup runs only when the activity is finishing: the subclass hook is called, and the
        // player callbacks are cleared so late player events no longer reach this fragment. The
        // comment presenter is also released.
        if (activity != null && activity.isFinishing()) {
            onLeaveFeed();
            pausePlayback();
            if (videoView != null) {
                videoView.setOnPreparedListener(null);
                videoView.setOnCompletionListener(null);
                videoView.setOnInfoListener(null);
                videoView.setOnErrorListener(null);
            }
            if (commentPresenter != null) {
                commentPresenter.release();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses, which posts an active event, then stops playback. The last started video
        // receives its done event before the pages are removed and the bus registration ends.
        pausePlayback();
        releaseVideo();
        if (currentVideo != null) {
            EventBus.getDefault().post(new VideoEventBuilder().withVideo(currentVideo).markDone());
        }
        if (shortVideoViewPager != null) {
            shortVideoViewPager.removeAllViews();
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Repeated taps on the same view are dropped by Throttle. Every action works on the
        // comment at the tapped position and the video on the current page, and returns early if
        // either is missing.
        if (!Throttle.isDuplicate(view)) {
            final List<Comment> comments = adapter.getData();
            if (!ListUtils.isEmpty(comments)) {
                final Comment comment = comments.get(position);
                if (comment == null || pageAdapter == null || shortVideoViewPager == null) return;
                NiceVideo video = pageAdapter.getVideo(shortVideoViewPager.getCurrentItem());
                if (video == null) return;
                switch (view.getId()) {
                    case R.id.img_commiter_head:
                        if (isActivityAvailable()) {
                            AuthorActivity.start(activity, comment.getUid());
                        }
                        break;
                    case R.id.tv_replay:
                        // Replying passes the comment's own id and the comment itself as the
                        // author being answered.
                        showInputDialog(comment, comment.getCid(), comment);
                        break;
                    case R.id.iv_praise:
                        // The thumb-up animation plays at once, before the server replies.
                        AnimationHelper.playCommentThumbUp(getContext(), view);
                        commentPresenter.likeComment(video.getVid(), comment.getCid(), new JsonResponseCallback() {
                            @Override
                            public void onSuccess(Response response) {
                                Object resp = response.body();
                                if (resp instanceof BaseEntityData) {
                                    BaseEntityData entityData = (BaseEntityData) resp;
                                    // On success the returned string is shown through
                                    // CoinPraiseHelper. The count goes up by 1 only if the comment
                                    // was not already praised, so a repeated success cannot count
                                    // twice.
                                    if (entityData.data != null && entityData.data instanceof String) {
                                        String diamond = (String) entityData.data;
                                        CoinPraiseHelper.show(AppUtils.getString(R.string.common_share_praise_comment), diamond);
                                        Comment info = comments.get(position);
                                        if (!info.isPraise()) {
                                            info.addPraiseNum(1);
                                            info.setPraise(true);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void handleFailure(Response response) {
                                Throwable throwable = response.getException();
                                // Only a TtkNetException carries a server message to show; other
                                // failures are silent.
                                if (throwable instanceof TtkNetException) {
                                    TtkNetException e = (TtkNetException) throwable;
                                    ToastHelper.showReplacing(e.getEntityData().message, 1000);
                                }
                            }
                        });
                        break;
                    case R.id.txt_delete:
                        final String commentId = comment.getCid();
                        // The dialog opens only for a comment with an id and only if it is not
                        // already showing. Confirming asks the presenter to delete; this method
                        // removes nothing locally, and the row is removed when onCoinsRewarded
                        // runs deleteComment with that position.
                        if (!TextUtils.isEmpty(commentId) && deleteDialog != null && !deleteDialog.isShowing()) {
                            deleteDialog.setOnBtnClickListener(new TwoButtonDialog.TwoButtonListener() {
                                @Override
                                public void onCancel(TwoButtonDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(TwoButtonDialog dialog) {
                                    commentPresenter.deleteComment(video.getVid(), commentId, position);
                                    dialog.dismiss();
                                }
                            });
                            deleteDialog.show();
                        }
                        break;
                    case R.id.text_commiter_name:
                    case R.id.text_commit_content:
                    case R.id.text_commit_view_time:
                        // Tapping the name, text or time opens the dialog for a new top-level
                        // comment, not a reply.
                        showInputDialog(comment, "", null);
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CommentSheetEvent pageSelectedEvent) {
        if (pageSelectedEvent != null) {
            if (pageSelectedEvent.isSelected()) {
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            } else {
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    if (recyclerViewComment != null) {
                        recyclerViewComment.smoothScrollToPosition(0);
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        }
    }

    /**
     * Returns true only when an expanded sheet was hidden, so the caller can tell whether anything
     * was closed.
     */
    public boolean collapseCommentSheet() {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ActionEvent event) {
        // Any ActionEvent triggers a comment load-more attempt; the event's contents are not read.
        loadMoreComments();
    }

    /**
     * Prepares the panel for a new video: default hint from config, list scrolled to the top with
     * nested scrolling off, adapter emptied with load-more re-enabled, and spinner shown. The
     * count comes from the video, or "0" when video is null.
     */
    private void resetCommentState(NiceVideo video) {
        tvCommentEdit.setHint(AppConfigManager.getInstance().getCmtDefTxt());
        if (recyclerViewComment != null) {
            recyclerViewComment.smoothScrollToPosition(0);
            recyclerViewComment.setNestedScrollingEnabled(false);
        }
        if (commentAdapter != null) {
            commentAdapter.setEnableLoadMore(true);
            commentAdapter.setNewData(null);
        }
        if (progressLoading != null) {
            ViewUtils.setVisibility(progressLoading, View.VISIBLE);
            progressLoading.start();
        }
        if (video != null) {
            setCommentCount(video.getCommentcnt());
        } else {
            setCommentCount(String.valueOf(0));
        }
    }

    public void bindVideoComments(NiceVideo video) {
        if (video != null) {
            // Cancels any OkGo request tagged with this video's id before loading again.
            OkGo.getInstance().cancelTag(video.getVid());
            // With no cached comments the first page is requested with an empty offset. With a
            // cached list, the first bind creates the adapter through showComments and later binds
            // replace the adapter's data; both then tell the page adapter which video's comments
            // are shown.
            if (ListUtils.isEmpty(video.commentlists)) {
                commentPresenter.loadComments(video.getVid(), "");
            } else if (commentAdapter == null) {
                hideCommentLoading();
                setCommentCount(video.getCommentcnt());
                showComments(video.getVid(), video.commentlists, null, video.getCrtuid());
                if (pageAdapter != null) {
                    pageAdapter.setShowPosition(shortVideoViewPager.getCurrentItem(), video);
                }
            } else if (commentAdapter != null && pageAdapter != null) {
                hideCommentLoading();
                setCommentCount(video.getCommentcnt());
                commentAdapter.setCurrentUserId(video.getCrtuid());
                commentAdapter.replaceData(video.commentlists);
                pageAdapter.setShowPosition(shortVideoViewPager.getCurrentItem(), video);
            }
        }
    }

    private void loadMoreComments() {
        if (isActivityAvailable()) {
            if (pageAdapter != null && commentAdapter != null && shortVideoViewPager != null) {
                if (!commentAdapter.isLoading()) {
                    NiceVideo video = pageAdapter.getVideo(shortVideoViewPager.getCurrentItem());
                    // Loads the next page only when fewer rows are shown than the total count and
                    // the video's comment offset is neither empty nor "-1". For example, count
                    // "12" with 10 rows and offset "10" loads more, while 12 rows disables
                    // load-more. The count must be numeric text, since Long.valueOf parses it.
                    if (video != null && video.newComments != null && commentAdapter.getData().size() < Long.valueOf(video.getCommentcnt()) && !TextUtils.isEmpty(video.newComments.getOffset()) && !video.newComments.getOffset().equalsIgnoreCase("-1")) {
                        commentPresenter.loadComments(video.getVid(), video.newComments.getOffset());
                    } else {
                        commentAdapter.setEnableLoadMore(false);
                    }
                }
            } else if (commentAdapter != null) {
                commentAdapter.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onRequestFailed() {
        showRequestFailed();
    }

    public void setCommentCount(String count) {
        if (count != null) {
            // A null count leaves the label unchanged; otherwise the number is formatted into
            // comment_total_num.
            tvCommentTotalnum.setText(AppUtils.getString(R.string.comment_total_num, count));
        }
    }

    @Override
    public void onCommentsLoaded(String vid, List<Comment> comments, NewComments newComments) {
        if (isActivityAvailable()) {
            if (pageAdapter != null && shortVideoViewPager != null) {
                NiceVideo video = pageAdapter.getVideo(shortVideoViewPager.getCurrentItem());
                // Results for a video that is no longer on the current page are dropped, so a fast
                // swipe cannot mix two comment lists. Matching results are appended both to the
                // video's cached list and to the adapter, and the new offset is stored on the
                // video.
                if (!ListUtils.isEmpty(comments) && !TextUtils.isEmpty(vid) && newComments != null) {
                    if (video != null && TextUtils.equals(vid, video.getVid())) {
                        video.newComments = newComments;
                        List<Comment> list = video.commentlists;
                        if (list == null) {
                            list = new ArrayList();
                        }
                        list.addAll(comments);
                        video.commentlists = list;
                        showComments(video.getVid(), comments, null, video.getCrtuid());
                        pageAdapter.setShowPosition(shortVideoViewPager.getCurrentItem(), video);
                    }
                } else {
                    showEmptyComments();
                    pageAdapter.setShowPosition(shortVideoViewPager.getCurrentItem(), video);
                }
            } else {
                showEmptyComments();
            }
        }
    }

    /**
     * An empty comments list always shows the empty state, even when newComment is given.
     */
    public void showComments(String vid, List<Comment> comments, Comment newComment, String crtuserid) {
        if (ListUtils.isEmpty(comments)) {
            showEmptyComments();
        } else {
            // The first call builds the adapter and attaches load-more to the list. After that, a
            // newComment is inserted alone at the top; an emptied adapter, as after
            // resetCommentState, takes the whole list; otherwise the list is appended as the next
            // page and load-more is marked complete.
            if (commentAdapter == null) {
                commentAdapter = new ShortVideoCommentAdapter(commentPresenter);
                commentAdapter.setVideoId(vid);
                commentAdapter.setHasStableIds(true);
                commentAdapter.setReplyListener(this);
                commentAdapter.setCurrentUserId(crtuserid);
                commentAdapter.setOnItemChildClickListener(this);
                commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        loadMoreComments();
                    }
                }, recyclerViewComment);
                commentAdapter.addData(comments);
                recyclerViewComment.setAdapter(commentAdapter);
            } else if (newComment != null) {
                commentAdapter.setVideoId(vid);
                commentAdapter.setReplyListener(this);
                commentAdapter.addData(0, newComment);
                commentAdapter.notifyDataSetChanged();
                if (recyclerViewComment != null) {
                    recyclerViewComment.scrollToPosition(0);
                }
            } else if (commentAdapter.getItemCount() == 0) {
                commentAdapter.setVideoId(vid);
                commentAdapter.setReplyListener(this);
                commentAdapter.addData(comments);
                if (recyclerViewComment != null) {
                    recyclerViewComment.scrollToPosition(0);
                }
            } else {
                commentAdapter.setVideoId(vid);
                commentAdapter.setReplyListener(this);
                commentAdapter.addData(comments);
                if (commentAdapter != null) {
                    commentAdapter.loadMoreComplete();
                }
            }
            // Nested scrolling turns on once rows exist, after resetCommentState turned it off.
            if (!ListUtils.isEmpty(commentAdapter.getData()) && !recyclerViewComment.isNestedScrollingEnabled()) {
                recyclerViewComment.setNestedScrollingEnabled(true);
            }
            hideCommentLoading();
            if (commentAdapter != null) {
                commentAdapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * Clears the rows, hides the error and spinner, and shows the no-comment layout.
     */
    public void showEmptyComments() {
        ViewUtils.setVisibility(layCommentRequestFail, View.GONE);
        if (commentAdapter != null) {
            commentAdapter.setNewData(null);
        }
        ViewUtils.setVisibility(progressLoading, View.GONE);
        ViewUtils.setVisibility(layNoComment, View.VISIBLE);
        if (progressLoading != null) {
            progressLoading.stop();
        }
    }

    public void showRequestFailed() {
        // Only acts when no rows are shown, so a failed later page leaves the loaded comments in
        // place.
        if (commentAdapter == null || commentAdapter.getItemCount() <= 0) {
            ViewUtils.setVisibility(layCommentRequestFail, View.VISIBLE);
            if (commentAdapter != null) {
                commentAdapter.setNewData(null);
            }
            ViewUtils.setVisibility(progressLoading, View.GONE);
            ViewUtils.setVisibility(layNoComment, View.GONE);
            if (progressLoading != null) {
                progressLoading.stop();
            }
        }
    }

    public void hideCommentLoading() {
        ViewUtils.setVisibility(progressLoading, View.GONE);
        ViewUtils.setVisibility(layNoComment, View.GONE);
        ViewUtils.setVisibility(layCommentRequestFail, View.GONE);
        if (progressLoading != null) {
            progressLoading.stop();
        }
    }

    @Override
    public void onCoinsRewarded(int position) {
        // The position given here is the row passed to the presenter's delete call; this is the
        // only caller of deleteComment(int).
        deleteComment(position);
        ToastHelper.show(AppUtils.getString(R.string.delete_comment_success));
    }

    @Override
    public void onCommentSent(List<Comment> comments, String vid, Comment newComment) {
        // Always closes the keyboard and the dialog. The new comment is shown and cached only if
        // vid still matches the current video, and the edit text is cleared only when the result
        // is non-empty.
        if (isActivityAvailable()) {
            hideKeyboard(activity);
        }
        dismissInputDialog();
        if (!ListUtils.isEmpty(comments) && newComment != null && pageAdapter != null && shortVideoViewPager != null) {
            NiceVideo video = pageAdapter.getVideo(shortVideoViewPager.getCurrentItem());
            if (video != null && TextUtils.equals(vid, video.getVid())) {
                showComments(video.getVid(), comments, newComment, video.getCrtuid());
                // The whole returned list is added to the video's cache while the count rises by
                // exactly one.
                appendCommentToVideo(comments);
                if (isActivityAvailable() && newComment != null && !TextUtils.isEmpty(newComment.getContent())) {
                    UmengUtil.reportTinyVideoComment(activity, video, newComment.getContent());
                }
            }
            if (tvCommentEdit != null) {
                tvCommentEdit.setText("");
            }
        }
    }

    @Override
    public void onReplySent(String vid, String cid, CommentReply newReply) {
        if (isActivityAvailable()) {
            hideKeyboard(activity);
        }
        // The reply is attached before the dialog closes, and the draft text is cleared whether or
        // not a matching comment was found.
        addReplyToComment(cid, newReply);
        dismissInputDialog();
        if (tvCommentEdit != null) {
            tvCommentEdit.setText("");
        }
    }

    /**
     * Stops at the first comment with a matching id, opens its reply area and refreshes that row
     * with a payload, so only a partial rebind of that row is requested. Every non-null comment
     * must have a non-null id, because equals is called on it.
     */
    private void addReplyToComment(String cid, CommentReply reply) {
        if (commentAdapter != null && reply != null) {
            List<Comment> comments = commentAdapter.getData();
            for (int i = 0; i < comments.size(); i++) {
                Comment comment = comments.get(i);
                if (comment != null && comment.getCid().equals(cid)) {
                    comment.setOpen(true);
                    comment.publishCommentReplys(reply);
                    commentAdapter.notifyItemChanged(i,"fafafa");
                    return;
                }
            }
        }
    }

    @Override
    public void onRepliesLoaded(String vid, String cid) {
        // Refreshes only the row for cid, using the same payload as addReplyToComment; the replies
        // themselves are not changed here.
        if (commentAdapter != null && !TextUtils.isEmpty(cid)) {
            List<Comment> comments = commentAdapter.getData();
            for (int i = 0; i < comments.size(); i++) {
                Comment comment = comments.get(i);
                if (comment != null && comment.getCid().equals(cid)) {
                    commentAdapter.notifyItemChanged(i,"fafafa");
                    return;
                }
            }
        }
    }

    private void appendCommentToVideo(List<Comment> commentlists) {
        if (pageAdapter != null && shortVideoViewPager != null) {
            NiceVideo video = pageAdapter.getVideo(shortVideoViewPager.getCurrentItem());
            if (video != null) {
                List<Comment> list = video.commentlists;
                if (list == null) {
                    list = new ArrayList();
                }
                list.addAll(commentlists);
                video.commentlists = list;
                // The count rises by one and the label is updated; the page adapter is told which
                // video's comments are shown.
                video.addOneCommentcnt();
                setCommentCount(video.getCommentcnt());
                pageAdapter.setShowPosition(shortVideoViewPager.getCurrentItem(), video);
            }
        }
    }

    private void deleteComment(int position) {
        if (pageAdapter != null && shortVideoViewPager != null && commentAdapter != null) {
            NiceVideo video = pageAdapter.getVideo(shortVideoViewPager.getCurrentItem());
            // The count drops by one whenever rows exist. The cached copy is removed by object
            // identity only when position is inside the adapter's data, and its id goes to
            // setDanmuId on the page adapter.
            if (video != null && !ListUtils.isEmpty(commentAdapter.getData())) {
                video.subtractOneCommentcnt();
                setCommentCount(video.getCommentcnt());
                List<Comment> list = video.commentlists;
                if (!ListUtils.isEmpty(list) && position < commentAdapter.getData().size()) {
                    Comment comment = (Comment) commentAdapter.getData().get(position);
                    list.remove(comment);
                    video.commentlists = list;
                    pageAdapter.setDanmuId(comment.getCid(), video);
                }
            }
            // The adapter row is removed afterwards, and the empty state appears when no rows
            // remain.
            if (!ListUtils.isEmpty(commentAdapter.getData())) {
                commentAdapter.remove(position);
                if (commentAdapter.getItemCount() <= 0) {
                    showEmptyComments();
                }
            }
        }
    }

    private boolean canComment() {
        boolean canComment = false;
        // With the bind-phone switch off anyone may comment. With it on, commenting needs a loaded
        // bindStatus whose phone is bound; a null bindStatus or an unavailable activity gives
        // false.
        if (AppConfigManager.getInstance().isCommentBindPhoneOn() && isActivityAvailable()) {
            if (bindStatus != null && !bindStatus.isPhoneUnBind()) {
                canComment = true;
            }
        } else {
            canComment = true;
        }

        return canComment;
    }

    @Override
    public void onBindStatusLoaded(BindStatus bindStatus) {
        this.bindStatus = bindStatus;
    }

    private void showInputDialog(final Comment comment, String cid, ReplyAuthor replyAuthor) {
        // The dialog is built once, so canComment() is evaluated only at that moment.
        if (inputDialog == null) {
            inputDialog = new InputDialog(activity, canComment());
            inputDialog.setActionListener(new InputDialog.CommentCallback() {
                @Override
                public void onSend(String content, String cid, ReplyAuthor replyAuthor) {
                    // Without a stored user, and while the activity is available, the login screen
                    // opens instead of sending.
                    if (UserManager.getInstance().hasStoredUser() || !isActivityAvailable()) {
                        if (shortVideoViewPager != null && pageAdapter != null) {

                            NiceVideo video = pageAdapter.getVideo(shortVideoViewPager.getCurrentItem());
                            // With the switch off the comment is sent at once. With it on, an
                            // unknown status only triggers checkBindStatus and sends nothing, so
                            // the user must press send again after onBindStatusLoaded; an unbound
                            // phone opens the bind dialog, and only a bound phone sends.
                            if (!AppConfigManager.getInstance().isCommentBindPhoneOn() || !isActivityAvailable()) {
                                if (video != null) {
                                    commentPresenter.sendComment(video.getVid(), replyAuthor, content,cid);
                                    return;
                                }
                            } else if (bindStatus == null) {
                                commentPresenter.checkBindStatus();
                            } else if (bindStatus.isPhoneUnBind()) {
                                new CommentBindPhoneDialog(activity).show();
                            } else if (video != null) {
                                commentPresenter.sendComment(video.getVid(), replyAuthor, content,cid);
                            }
                        }
                        return;
                    }
                    MainLoginActivity.startLoginIfNeeded(activity);
                }

                @Override
                public void onCancel(String visiablecontent, String cid, ReplyAuthor replyAuthor) {
                    if (tvCommentEdit != null) {
                        tvCommentEdit.setText(visiablecontent);
                    }
                }
            });
        }
        // The saved draft is reused only for replies; a new top-level comment always starts from
        // an empty dialog with no cid or author.
        if (tvCommentEdit != null) {
            String content = tvCommentEdit.getText().toString();
            if (replyAuthor != null) {
                inputDialog.prepareReply(content,cid, replyAuthor);
            } else {
                inputDialog.prepareReply("", "", null);
            }
        }
        inputDialog.show();
    }

    @Override
    public void onReply(Comment comment, ReplyAuthor replyAuthor, String cid) {
        // This is ignored while the dialog is showing.
        if (inputDialog == null || !inputDialog.isShowing()) {
            showInputDialog(comment, cid, replyAuthor);
        }
    }

    private void dismissInputDialog() {
        // Dismissing only when showing lets the keyboard listener and the send callbacks call this
        // freely.
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }
    /**
     * Subclasses fetch the first batch here when no list was passed, and the next batch when the
     * last page is reached. Results are expected to arrive through appendVideoList.
     */
    protected abstract void requestData();
    protected abstract void loadMore();

}
