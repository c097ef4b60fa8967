/*
 * Plays one NiceVideo on a TextureView above a RecyclerView of recommended videos and comments,
 * with a comment input bar, an emoji/keyboard panel and share and like buttons. onCreate binds the
 * views and runs initViews, then initData, which either takes the video from the intent and calls
 * initVideoDetail directly, or requests it by id so that initVideoDetail runs later from
 * showVideo. VideoDetailPresenter does the remote work and answers through the VideoDetailView
 * callbacks, while EventBus events keep like, comment and follow state in step with other screens.
 * A Handler and a CompositeSubscription drive delayed scrolling and timers, and both are cleared
 * in onStop once the activity is finishing. Unsent comment text is kept in MessageCache under the
 * video id, so it can come back on the next visit.
 */
package com.ralrizo.video.video.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.image.ImageLoader2;
import com.ralrizo.video.author.event.AuthorFollowEvent;
import com.ralrizo.video.base.TtkVideoSwipeBackActivity;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.emoji.util.EmojiKeyboardHelper;
import com.ralrizo.video.base.ui.emoji.util.GeometryUtil;
import com.ralrizo.video.base.ui.emoji.util.PanelSwitchListener;
import com.ralrizo.video.base.ui.emoji.widget.KPSwitchFSPanelRelativeLayout;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.ChildClickListener;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.util.CommonConfigUtil;
import com.ralrizo.video.base.ui.screen.ScreenUtils;
import com.ralrizo.video.sharemedia.ShareMediaHolder;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.event.VideoLikeEvent;
import com.ralrizo.video.home.event.VideoSectionHeader;
import com.ralrizo.video.home.presenter.ComponentManager.DetailPlayPresenter;
import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter;
import com.ralrizo.video.home.presenter.SharePresenter;
import com.ralrizo.video.home.presenter.TabPresenter;
import com.ralrizo.video.home.presenter.WatchTimePresenter;
import com.ralrizo.video.home.ui.dialog.ShareChannelDialog;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.login.ui.dialog.CommentBindPhoneDialog;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.publish.entity.PublishVideoLabel;
import com.ralrizo.video.publish.ui.PublishLabelCallback;
import com.ralrizo.video.share.ShareEntity;
import com.ralrizo.video.share.ShareHelper;
import com.ralrizo.video.share.ShareReporter;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.shoot.ui.LocalVideoActivity;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.auxiliary.FullScreenHelper;
import com.ralrizo.video.video.auxiliary.MessageCache;
import com.ralrizo.video.video.auxiliary.UnSeedMsg;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.presenter.VideoDetailPresenter;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.entity.CommentSum;
import com.ralrizo.video.video.entity.ReplyAuthor;
import com.ralrizo.video.video.event.SignalEvent;
import com.ralrizo.video.video.view.AdvertiseLinearLayoutManager;
import com.ralrizo.video.video.view.MyRecyclerView;
import com.ralrizo.video.video.view.NiceTextureView;
import com.ralrizo.video.video.view.ZoomRootView;
import com.rey.material.widget.ProgressView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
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

public abstract class AbstractVideoActivity extends TtkVideoSwipeBackActivity
        implements View.OnKeyListener,
        TextView.OnEditorActionListener,
        PanelSwitchListener,
        LoadMoreCallback,
        VideoPlayPresenter.PlayLifecycleListener,
        PublishLabelCallback, VideoDetailView, UMShareListener {

    private final static String TAG = AbstractVideoActivity.class.getSimpleName();
    /**
     * Log tag for the surface texture callbacks below.
     */
    private final static String TEXTURE_TAG = TextureView.class.getSimpleName();

    /**
     * Intent extra keys read in initData and showVideo; a missing videoStatus defaults to 1, and
     * when niceVideo is absent the video is loaded from the video_vid extra.
     */
    protected static final String KEY_VIDEO_STATUS = "videoStatus";
    protected static final String KEY_NICE_VIDEO = "niceVideo";
    protected static final String KEY_MCID = "mcid";

    /**
     * What codes the handler understands; code 2 equals MSG_REFRESH_REPLY but is matched as a
     * literal in handleMessage and set as a literal in sendCommentMessage.
     */
    private static final int MSG_SCROLL_TO_COMMENT_DELAYED = 0;    //延时自动滚动评论
    private static final int MSG_SCROLL_TO_COMMENT_NOW = 1;        //立即滚动评论

    protected static final String KEY_FROM_AUTHOR_PAGE = "fromAuthorPage";
    protected static final String KEY_LIST_POSITION = "listPosition";
    protected static final String KEY_IS_FROM_MSG_CENTER = "isFromMsgCenter";
    public static final String KEY_VIDEO_VID = "video_vid";
    public static final int MSG_REFRESH_REPLY = 2;

    /**
     * Views injected by ButterKnife.bind in onCreate; none of them can be used before that call.
     */
    @BindView(R.id.view_root_view)
    ZoomRootView viewRootView;

    @BindView(R.id.lay_suf_container)
    FrameLayout laySufContainer;

    @BindView(R.id.lay_video_component)
    FrameLayout layVideoComponent;

    @BindView(R.id.texture_bg)
    View textureBg;

    @BindView(R.id.textureView)
    NiceTextureView textureView;

    @BindView(R.id.progress_loading)
    ProgressView progressLoading;

    @BindView(R.id.video_comment_rv)
    MyRecyclerView videoCommentRv;
    @BindView(R.id.rl_common_comment_backtop)
    RelativeLayout rlCommonCommentBacktop;
    @BindView(R.id.ll_common_comment_thumbup)
    LinearLayout llCommonCommentThumbup;
    @BindView(R.id.img_common_comment_thumbup)
    ImageView imgCommonCommentThumbup;
    @BindView(R.id.img_common_comment_share)
    ImageView imgCommonCommentShare;
    @BindView(R.id.edt_input_comment)
    EditText edtInputComment;
    @BindView(R.id.tv_reset_text_num)
    TextView tvResetTextNum;
    @BindView(R.id.txt_send)
    ImageView txtSend;

    @BindView(R.id.lay_comment_bar)
    LinearLayout layCommentBar;
    @BindView(R.id.lay_action_bar)
    LinearLayout layActionBar;
    @BindView(R.id.lay_action_bar_2)
    LinearLayout layActionBar_2;

    @BindView(R.id.lay_panel)
    KPSwitchFSPanelRelativeLayout layPanel;

    @BindView(R.id.lay_blank_part)
    View layBlankPart;
    @BindView(R.id.lay_action_bar_comment_num)
    TextView layActionBarCommentNum;
    @BindView(R.id.lay_video_data_container)
    LinearLayout layVideoDataContainer;

    /**
     * Mirrors whether the soft keyboard and input bar are open; both the keyboard listener and
     * setInputMode write it, and the back key, onBackPressed and replyTo read it.
     */
    private boolean keyboardShown = false;
    private boolean portraitFullScreen = false;
    private boolean landscapeFullScreen = false;
    /**
     * commentsShownEarly and listLoaded record which of the comment result and the
     * recommended-list result has arrived. While firstLoad holds, whichever comes first starts a 2
     * second timer and the second shows the list at once. firstLoad turns false in
     * showCommentList, so the initial scroll runs one time.
     */
    private boolean commentsShownEarly = false;
    private boolean listLoaded = false;
    private boolean firstLoad = true;
    /**
     * Holds the share-icon timer and the list-reveal timers; onStop clears and unsubscribes it
     * when finishing, so none of them touch views afterwards.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Null until showVideo arrives when the activity was opened with only a video id.
     */
    protected NiceVideo video;
    protected int videoStatus;
    protected String mcid;
    protected VideoDetailPresenter commentPresenter;
    private LoadMoreHelper loadMoreHelper;
    private VideoDetailListAdapter adapter;
    /**
     * The same list object is handed to the adapter and to LoadMoreHelper, so both see every row
     * added through the adapter.
     */
    private ArrayList<InKeHolderModel> commentList;
    private Author author;
    /**
     * Number of recommended items appended so far; reportVisibleVideos uses it as the upper bound
     * of the index it reports.
     */
    private int loadedCount = 0;

    private com.ralrizo.video.publish.controller.PublishController publishHelper;

    private BindStatus bindStatus;
    //replyInfo
    private String replyCid;
    /**
     * Together with replyCid, names the comment being answered; both null means a new top-level
     * comment. They are cleared after a send, and when the input collapses with empty text.
     */
    private ReplyAuthor replyTarget;
    private String fromPlatform = new String("");
    /**
     * Set from the result of LocalVideoActivity, request code 204.
     */
    private LocalVideoInfo localVideo;


    /**
     * Created when the TextureView's SurfaceTexture becomes available and released when it is
     * destroyed; componentManager gets each new Surface.
     */
    protected Surface surface;
    /**
     * Range for the zoom root view: videoHeight is the expanded height, collapsedHeight the
     * smallest. collapsedHeight stays 0 for non-portrait videos because initVideoSize sets it only
     * for portrait ones.
     */
    protected int collapsedHeight;
    protected int videoHeight;
    protected DetailPlayPresenter componentManager;
    protected SharePresenter sharePresenter;
    protected TabPresenter feedPresenter;
    protected WatchTimePresenter detailPresenter;
    NiceVideo relatedVideo;
    protected ScaleAnimation pulseAnimation;
    private AdvertiseLinearLayoutManager layoutManager;
    private ScrollPositionHelper positionHelper;

    /**
     * Makes the delayed auto-scroll run at most once per activity, even when more than one delayed
     * message gets queued.
     */
    boolean autoScrolled = false;
    boolean pendingScroll = false;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCROLL_TO_COMMENT_DELAYED:
                    if (!autoScrolled) {
                        autoScrolled = true;
                        videoCommentRv.stopScroll();
                        // Scrolls to the position adapter.getCount(), the same position
                        // scrollToComments jumps to, but animated.
                        videoCommentRv.smoothScrollToPosition(adapter.getCount());
                    }
                    break;
                case MSG_SCROLL_TO_COMMENT_NOW:
                    // Unlike the delayed case, this one is not guarded by autoScrolled and may run
                    // any number of times.
                    videoCommentRv.stopScroll();
                    videoCommentRv.smoothScrollToPosition(adapter.getCount());
                    break;
                case 2:
                    // The payload is the comment id put there by sendCommentMessage; only that
                    // comment's row is refreshed.
                    String cid = (String) msg.obj;
                    adapter.refreshCommentItem(cid);
                    break;
            }
        }
    };

    /**
     * The fullscreen flag and a transparent background are set before super.onCreate and
     * setContentView so the window starts without a status bar. ButterKnife.bind must come before
     * initViews, which uses the injected views, and EventBus registration comes before initData so
     * events posted while data loads are received.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置Activity全屏，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_detail);
        initWakeLock();
        ButterKnife.bind(this);
        EventBusHelper.register(this);

        initViews();
        initData();
    }

    /**
     * Empty, so nothing is done to the status bar here; onCreate already made the window
     * fullscreen. The two transition hooks below are empty in the same way.
     */
    @Override
    protected void setStatusBar() {

    }

    @Override
    protected void overrideEnterAnimation() {

    }

    @Override
    protected void overrideExitAnimation() {

    }

    /**
     * Feeds the player's output surface. Each time the TextureView gets a SurfaceTexture a new
     * Surface wraps it and is passed to componentManager; when it is destroyed the Surface is
     * released and dropped.
     */
    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Logger.info(TEXTURE_TAG, "onSurfaceTextureAvailable");
            surface = new Surface(surfaceTexture);
            componentManager.setSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Logger.info(TEXTURE_TAG, "onSurfaceTextureDestroyed");


            if (surface != null) {
                surface.release();
            }
            surface = null;
            // Returning true tells the TextureView that no more rendering will happen on this
            // SurfaceTexture, so the view releases it.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pairs with onStop, which pauses the shared player when the activity goes to the
        // background without finishing.
        componentManager.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 204 is the LocalVideoActivity request started from the pick-picture button, and 1002
        // restarts playback through componentManager. Every unlisted code, including share
        // results, is forwarded to UMShareAPI so its share callbacks reach onResult, onError or
        // onCancel.
        switch (requestCode) {
            case 203:
                break;
            case 204:
                if (data != null) {
                    localVideo = (LocalVideoInfo) data.getParcelableExtra("local_video_key");
                    if (localVideo != null && !TextUtils.isEmpty(localVideo.path)) {
                    }
                }
                break;
            case 1002:
                componentManager.restart();
                break;
            default://分享回调
                UMShareAPI.get(AppUtils.getContext()).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped as soon as a finishing activity pauses, before onStop, so sound does
        // not continue into the next screen; a non-finishing pause leaves playback to onStop.
        if (isFinishing()) {
            stopPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the emoji/keyboard panel so it is not left open when the screen comes back.
        if (keyboardShown) {
            GeometryUtil.hidePanel(layPanel);
        }
        if (isFinishing()) {
            // Cleanup when finishing: pending scroll and refresh messages are dropped first, then
            // the draft is saved while the input still holds its text, animations and timers are
            // stopped, and finally the visible recommended items are reported.
            handler.removeCallbacksAndMessages(null);
            saveDraft();
            viewRootView.stopAutoScroll();
            if (pulseAnimation != null) {
                pulseAnimation.cancel();
            }
            if (imgCommonCommentShare != null) {
                imgCommonCommentShare.clearAnimation();
            }
            if (subscriptions != null) subscriptions.clear();
            // After unsubscribe the composite stays closed, so a later timer added by
            // showRecommendVideos or showListAfterDelay is unsubscribed right away instead of
            // firing on a finishing screen.
            if (subscriptions != null) subscriptions.unsubscribe();
            reportLastVisible();
        } else {
            // Not finishing: playback is only paused, and onRestart resumes it through
            // componentManager.
            DefaultPlayer.getInstanceFor(video).pause();
        }
    }

    private void reportLastVisible() {
        // Takes the last row visible on screen at the moment of finishing; reportVisibleVideos
        // caps it at loadedCount.
        int index = positionHelper.findLastVisiblePosition();
        reportVisibleVideos(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK and the keyboard; componentManager and the player were already
        // stopped in onPause when finishing.
        EventBusHelper.unregister(this);
        UMShareAPI.get(AppUtils.getContext()).release();
        hideKeyboard(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the draft in MessageCache while the video is known, so a recreated activity can
        // restore it in initVideoDetail.
        if(video != null)
            saveDraft();
    }

    /**
     * The surface listener is set before the texture becomes available, so the first
     * onSurfaceTextureAvailable is not missed. The layout manager is set before
     * ScrollPositionHelper wraps the list, and the spinner runs until showCommentList hides it.
     */
    public void initViews() {
        //设置surface监听器
        textureView.setSurfaceTextureListener(surfaceListener);
        laySufContainer.setFocusable(true);
        progressLoading.start();
        layoutManager = new AdvertiseLinearLayoutManager(this);
        videoCommentRv.setLayoutManager(layoutManager);
        positionHelper = ScrollPositionHelper.create(this.videoCommentRv);
        edtInputComment.setHint(AppConfigManager.getInstance().getCmtDefTxt());
        initCommentInput();
        initKeyboardPanel();
        resetClipboard();
        initAnimations();
    }

    private void initCommentInput() {
        edtInputComment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        edtInputComment.setOnEditorActionListener(this);

        edtInputComment.setOnKeyListener(this);
        edtInputComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after every edit, so the counter follows typing, pasting and restored
                // drafts.
                updateTextNum();
            }
        });
    }

    protected void updateTextNum() {
        // residue is the number of characters left, shown as "residue/max". With a max of 140, 125
        // typed characters give "15/140" and the counter appears because 15 is at most 20; 150
        // characters give "-10/140" with "-10" in red; 100 characters give 40 and the counter is
        // hidden.
        int maxLength = AppConfigManager.getInstance().getMaxCommentLength();
        Integer residue = maxLength - edtInputComment.getText().toString().length();
        String sourceFormat = "%s/" + maxLength;
        String textFormat = String.format(sourceFormat, residue.toString());

        if (residue <= 20) {
            if (tvResetTextNum.getVisibility() == View.GONE) {
                tvResetTextNum.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvResetTextNum.getVisibility() == View.VISIBLE) {
                tvResetTextNum.setVisibility(View.GONE);
            }
        }

        if (residue < 0) {
            tvResetTextNum.setText(buildCountSpan(textFormat));
        } else {
            tvResetTextNum.setText(textFormat);
        }
    }

    /**
     * Colours the part before the slash, the residue including its minus sign, in red.
     * SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start take the colour, while text
     * inserted at the slash does not.
     */
    private SpannableString buildCountSpan(String textFormat) {
        SpannableString sp = new SpannableString(textFormat);
        int index = textFormat.indexOf("/");
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_red_button_press)), 0, index,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    private void initKeyboardPanel() {
        // The helper reports keyboard open and close; the flag is stored first so the expand and
        // collapse steps see the new state.
        EmojiKeyboardHelper.attach(this, layPanel, new EmojiKeyboardHelper.EmojiKeyboardListener() {
            @Override
            public void onKeyboardShowing(boolean isOpen) {
                keyboardShown = isOpen;
                if (isOpen) {
                    onKeyboardShown();
                } else {
                    onKeyboardHidden();
                }
            }
        });
        // Links the panel, the comment input and this activity as PanelSwitchListener; showPanel
        // and hidePanel elsewhere work on this same panel.
        GeometryUtil.attach(layPanel, null, edtInputComment, this);
    }

    private void resetClipboard() {
        // Overwrites the clipboard with an empty string each time the views are set up.
        CommonConfigUtil.copyToClipboard("");
    }

    /**
     * Empty, so the call from replyTo has no effect of its own.
     */
    @Override
    public void onPanelSwitch(boolean isPanelShown) {

    }

    private void onKeyboardShown() {
        setInputBarVisible(true);
    }

    private void onKeyboardHidden() {
        setInputBarVisible(false);
    }

    /**
     * setInputMode swaps the two action bars first. The blank part becomes visible behind the open
     * input, and a tap on it hides the keyboard through onViewClicked.
     */
    private void setInputBarVisible(boolean visible) {
        setInputMode(visible);
        if (visible) {
            if (layBlankPart.getVisibility() != View.VISIBLE)
                layBlankPart.setVisibility(View.VISIBLE);
            onInputExpanded();
        } else {
            if (layBlankPart.getVisibility() != View.GONE)
                layBlankPart.setVisibility(View.GONE);
            onInputCollapsed();
        }
    }

    /**
     * Collapsing keeps a reply target while text remains, so a half-typed reply still goes to the
     * same comment; the input shrinks back to a 40dp maximum height.
     */
    private void onInputCollapsed() {
        tvResetTextNum.setVisibility(View.GONE);

        //如果评论框为空，则重置回复信息。
        if (edtInputComment.getText().length() == 0) {
            replyCid = null;
            replyTarget = null;
        }

        edtInputComment.setHint(AppConfigManager.getInstance().getCmtDefTxt());
        edtInputComment.setMaxHeight(DensityUtils.dp2px(AppUtils.getContext(), 40f));
    }

    private void onInputExpanded() {
        // A pending reply shows "回复给：" plus the target's nick, otherwise the configured popup
        // hint; the input may then grow to 100dp.
        if (replyTarget != null) {
            edtInputComment.setHint("回复给：" + replyTarget.getNick());
        } else {
            edtInputComment.setHint(AppConfigManager.getInstance().getCmtPopupTxt());
        }
        edtInputComment.setMaxHeight(DensityUtils.dp2px(AppUtils.getContext(), 100f));
        // This uses the configured max minus 20, as updateTextNum does.
        if (edtInputComment.getText().length() >= AppConfigManager.getInstance().getMaxCommentLength() - 20) {
            tvResetTextNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after a comment or reply is sent. The hint changes here only while the keyboard is
     * open; with it closed, onInputCollapsed puts the default hint back.
     */
    private void clearReplyTarget() {
        replyCid = null;
        replyTarget = null;
        if (keyboardShown) {
            edtInputComment.setHint(AppConfigManager.getInstance().getCmtPopupTxt());
        }
    }

    //################# 布局数据初始化 #####################

    private void initData() {
        // Presenters are built before initComponentManager and initVideoDetail, which use them.
        // The bind status is requested at once so the send button has it later, and the presenter
        // gets the handler to post reply refresh messages. Without a NiceVideo the screen waits
        // for showVideo; if the vid extra is also missing, nothing is requested and the loading
        // spinner stays.
        videoStatus = getIntent().getIntExtra(KEY_VIDEO_STATUS, 1);
        mcid = getIntent().getStringExtra(KEY_MCID);
        video = (NiceVideo) getIntent().getSerializableExtra(KEY_NICE_VIDEO);
        commentPresenter = new VideoDetailPresenter(this);
        commentPresenter.requestBindStatus();
        commentPresenter.setHandler(handler);
        sharePresenter = new SharePresenter();
        feedPresenter = new TabPresenter(null);
        publishHelper = new com.ralrizo.video.publish.controller.PublishController(this);
        detailPresenter = new WatchTimePresenter();
        initZoomRootView();
        initComponentManager();
        if (video == null) {
            loadVideoById(getIntent().getStringExtra(KEY_VIDEO_VID));
        } else {
            initVideoDetail();
        }
    }

    private void initZoomRootView() {
        viewRootView.setViews(laySufContainer, layVideoDataContainer);
        viewRootView.setRecyclerView(videoCommentRv);
    }

    public void initComponentManager() {
        // A new presenter is created here; setup with the views and the video happens later in
        // initPlayer.
        componentManager = new DetailPlayPresenter();
    }


    private void loadVideoById(String vid) {
        // Called only from initData, before showVideo could set fromPlatform, so fromPlatform is
        // still empty and the second argument is L_WL. The draft is restored by vid right away, so
        // typed text is back before the video arrives.
        if (vid != null) {
            commentPresenter.loadVideoInfo(vid, TextUtils.isEmpty(this.fromPlatform) ? "L_WL" : "M_XL");
            restoreDraft(vid);
        }
    }

    //初始化视频详情
    private void initVideoDetail() {
        // Order matters: the player is set up first, videoHeight is computed before the layout
        // uses it, and the draft is restored before updateTextNum so the counter reflects the
        // restored text. loadData needs the video, so this runs only once video is non-null.
        onPrepareVideo();
        initPlayer();
        initVideoSize();
        initContainerLayout();
        restoreDraft(video.getVid());
        updateTextNum();
        loadData();
        ShareReporter.reportVideoShown(this, video);
    }

    /**
     * Hook run first in initVideoDetail; empty here.
     */
    void onPrepareVideo() {

    }

    protected void initPlayer() {
        // Passes the views and the video to componentManager and registers this activity as its
        // finish listener.
        componentManager.setup(this, layVideoComponent, textureView, textureBg, video, videoStatus);
        componentManager.setFinishListener(this);
    }

    protected void initVideoSize() {
        // Portrait videos can be zoomed between 202dp and their full height by scrolling; for
        // other videos zoom is disabled and collapsedHeight stays 0.
        videoHeight = computeVideoHeight(this, video);
        boolean enableScrollZoom = isPortraitVideo(video);
        if (enableScrollZoom) {
            collapsedHeight = DensityUtils.dp2px(this, 202f);
        }
        viewRootView.setEnabled(enableScrollZoom);
        viewRootView.setHeightRange(collapsedHeight, videoHeight);
    }

    protected int computeVideoHeight(Activity activity, NiceVideo video) {
        // The video is scaled to the screen width and capped at six sevenths of the screen height.
        // On a 1080x1920 screen a 720x1280 video gives 1080/720*1280 = 1920, capped to 1645; a
        // 1280x720 video gives 607. A zero width makes the float quotient infinite, the cast gives
        // Integer.MAX_VALUE, and the cap applies.
        int videoHeight = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() / Float.valueOf(video.getWidth()) * Float.valueOf(video.getHeight()));
        int buttomBar = getWindowManager().getDefaultDisplay().getHeight() * 6 / 7;
        if (buttomBar <= videoHeight) {
            videoHeight = buttomBar;
        }
        return videoHeight;
    }

    protected boolean isPortraitVideo(NiceVideo video) {
        // True only when height is strictly greater than width: 720x1280 gives 1.78-1 > 0, while a
        // square video gives 0 and counts as not portrait.
        return (Float.valueOf(video.getHeight()) / Float.valueOf(video.getWidth()) - 1f) > 0;
    }

    /**
     * The video container gets videoHeight, and the data container sits below it with a top margin
     * of videoHeight and fills the remaining screen height.
     */
    protected void initContainerLayout() {
        ((RelativeLayout.LayoutParams) laySufContainer.getLayoutParams()).height = videoHeight;
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) layVideoDataContainer.getLayoutParams();
        contentLayoutParams.height = ScreenUtils.getScreenHeight(this) - videoHeight;
        contentLayoutParams.setMargins(0, videoHeight, 0, 0);
    }

    protected void restoreDraft(String vid) {
        // A draft is restored only when its content is non-empty; the cursor goes to the end and
        // the reply target saved with it comes back too.
        if (MessageCache.getInstance().containsMessage(vid)) {
            UnSeedMsg msg = MessageCache.getInstance().takeMessage(vid);
            if (msg != null && !TextUtils.isEmpty(msg.content)) {
                edtInputComment.setText(msg.content);
                edtInputComment.setSelection(msg.content.length());
                replyCid = msg.replycid;
                replyTarget = msg.replyUser;
            }
        }
    }

    protected void loadData() {
        loadDetailData();
    }

    protected void loadDetailData() {
        // loadCommentData runs first because it creates the adapter, which bindActionBar and the
        // presenter callbacks use.
        loadCommentData();
        loadAuthorFollow();
        bindActionBar();
        loadAuthorData();
    }

    private void loadCommentData() {
        // The adapter and its list must exist before LoadMoreHelper, which takes both, and before
        // the first comment page is requested.
        setupCommentAdapter();
        setupLoadMoreHelper();
        commentPresenter.loadMoreComments(video.getVid(), mcid);
    }

    private void loadAuthorFollow() {
        if (video != null) {
            // Requests the related videos for this video, passing whether it was opened from an
            // author's page.
            commentPresenter.loadRelatedVideos(video.getVid(), video.isFromAuthorPage());
        }
    }

    private void setupCommentAdapter() {
        // The adapter is created once; later calls only attach it to the RecyclerView again. A tap
        // on a row whose data is a Comment starts a reply to that comment, the Comment itself
        // serving as the ReplyAuthor.
        if (adapter == null) {
            adapter = new VideoDetailListAdapter(this, commentPresenter, video.getVid(), video.getCrtuid());
            commentList = new ArrayList<>();
            adapter.setData(commentList);
            adapter.addHeader();
            adapter.setOnItemClick(new ChildClickListener() {
                @Override
                public void onChildClick(View view, BaseRecycleViewHolder holder, int pos) {
                    Object serializable = ((InKeHolderModel) adapter.getData().get(pos)).getData();
                    if (serializable instanceof Comment) {
                        Comment replyData = (Comment) serializable;
                        replyTo(replyData, replyData.getCid());
                    }
                }
            });
        }
        videoCommentRv.setAdapter(adapter);
    }

    private void setupLoadMoreHelper() {
        // Registers this activity as LoadMoreCallback, so reaching the list end calls
        // onLoadMorePage.
        loadMoreHelper = LoadMoreHelper.create(AppUtils.getAppContext(),
                videoCommentRv, this, commentList, adapter);
        loadMoreHelper.setEnabled(true);
    }

    private void bindActionBar() {
        // Shows the current like state and the comment count formatted through getWstr.
        adapter.setVideo(video);
        imgCommonCommentThumbup.setSelected(video.getThumbup());
        layActionBarCommentNum.setText(video.getWstr(video.getCommentcnt()));
    }

    private void initAnimations() {
        // Share icon animation chain: 64 seconds after start it shrinks to 0.6 over 800 ms, then
        // its background is set to the share icon and it grows back to full size over 500 ms, then
        // it breathes between 1.0 and 1.1 every 800 ms without end. Every scale pivots on the
        // view's centre.
        pulseAnimation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(800);

        final ScaleAnimation restoreImage = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        restoreImage.setDuration(500);
        restoreImage.setFillAfter(true);

        final ScaleAnimation scaleAll = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleAll.setDuration(800);
        scaleAll.setRepeatMode(Animation.REVERSE);
        scaleAll.setRepeatCount(Animation.INFINITE);

        pulseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Animation callbacks may run while the activity is being torn down, so the view
                // is null-checked and failures are caught and printed.
                try {
                    if (imgCommonCommentShare != null) {
                        ViewCompat.setBackground(imgCommonCommentShare,
                                ContextCompat.getDrawable(AbstractVideoActivity.this, R.drawable.common_share_icon));
                        imgCommonCommentShare.startAnimation(restoreImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        restoreImage.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (imgCommonCommentShare != null) {
                        imgCommonCommentShare.startAnimation(scaleAll);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        Subscription sub = Observable.timer(64, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (imgCommonCommentShare != null) {
                            if (pulseAnimation != null) {
                                imgCommonCommentShare.startAnimation(pulseAnimation);
                            }
                        }
                    }
                });
        // Kept in subscriptions, so finishing before 64 seconds cancels the pulse.
        subscriptions.add(sub);
    }

    protected void loadAuthorData() {
        commentPresenter.loadAuthor(video.getCrtuid());
        // The comment total is fetched only when the video's count string is "0"; the answer
        // arrives in showCommentCount.
        if (video.getCommentcnt().equalsIgnoreCase("0")) {
            commentPresenter.loadCommentSum(video.getVid());
        }
    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    public void saveDraft() {
        // Non-empty text is stored with its reply target; empty text removes any older draft so it
        // is not restored later.
        String currentText = edtInputComment.getText().toString();
        if (!TextUtils.isEmpty(currentText)) {
            UnSeedMsg msg = new UnSeedMsg();
            msg.content = currentText;
            msg.replycid = replyCid;
            msg.replyUser = replyTarget;
            saveDraftMessage(msg);
        } else {
            clearDraft();
        }
    }

    private void saveDraftMessage(UnSeedMsg msg) {
        // The draft key is the video id, falling back to the intent's video_vid while the video
        // has not loaded; with neither, nothing is stored. clearDraft picks its key the same way.
        if (video == null) {
            String id = getIntent().getStringExtra(KEY_VIDEO_VID);
            if (id != null) {
                MessageCache.getInstance().putMessage(id, msg);
            }
        } else {
            MessageCache.getInstance().putMessage(video.getVid(), msg);
        }
    }

    private void clearDraft() {
        if (video == null) {
            String id = getIntent().getStringExtra(KEY_VIDEO_VID);
            if (id != null) {
                MessageCache.getInstance().removeMessage(id);
            }
        } else {
            MessageCache.getInstance().removeMessage(video.getVid());
        }
    }

    //############### 监听事件 ####################

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 2)
    public void onDataSynEvent(VideoSectionHeader videoSectionHeader) {
        // POSTING mode with priority 2 runs on the posting thread ahead of lower-priority
        // subscribers; cancelling is allowed only in POSTING mode and keeps them from receiving
        // the event before this screen handles it as a back press.
        EventBus.getDefault().cancelEventDelivery(videoSectionHeader);
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(com.ralrizo.video.video.event.CommentSumEvent evt) {
        // Takes the first entry whose key is this video's id. This activity also receives the
        // events it posts from addCommentCount and subtractCommentCount, which write back the same
        // value.
        if (video == null) {
            return;
        }
        String key = video.getVid();
        for (CommentSum s : evt.getCommentSums()) {
            if (key.equals(s.getKey())) {
                String value = s.getValue();
                video.setCommentcnt(value);
                layActionBarCommentNum.setText(video.getWstr(value));
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(com.ralrizo.video.home.event.VideoLikeEvent state) {
        // The event's title holds the video id. The like count changes only when
        // state.matchesHash(this) is false; the click handler already changed it before posting
        // its own event tagged with this.hashCode().
        if (video == null || !video.getVid().equals(state.getTitle())) {
            return;
        }

        if (state.isChecked()) {
            video.setThumbup(true);
            imgCommonCommentThumbup.setSelected(true);
            if (!state.matchesHash(this)) {
                video.addLikecnt();
            }
        } else {
            video.setThumbup(false);
            imgCommonCommentThumbup.setSelected(false);
            if (!state.matchesHash(this)) {
                video.subLikecnt();
            }
        }
    }


    public void setInputMode(boolean isInputMode) {
        // Also called from setInputBarVisible. Entering input mode shows the second action bar;
        // leaving it clears focus, hides the panel and brings the normal action bar back.
        keyboardShown = isInputMode;
        if (isInputMode) {
            layActionBar_2.setVisibility(View.VISIBLE);
            layActionBar.setVisibility(View.GONE);
        } else {
            edtInputComment.clearFocus();
            layPanel.setVisibility(View.GONE);
            layActionBar_2.setVisibility(View.GONE);
            layActionBar.setVisibility(View.VISIBLE);
        }
    }

    protected void stopPlay() {
        // Stops both componentManager and the shared DefaultPlayer instance for this video.
        componentManager.stop();
        DefaultPlayer.getInstanceFor(video).stop();
    }

    //################相关评论 #####################

    @Override
    public void showCommentListPaged(ArrayList<InKeHolderModel> data, int pageindex, String lastCreateTime) {
        //将新请求到的数据加入到Adapter中。
        adapter.addRelatedVideos(data);
        // Paging ends when pageindex equals adapter.getRelatedCount(). The "no more" message
        // appears only when that last page is beyond page 5, so a list ending on page 3 simply
        // stops loading. Every result reattaches the scroll listener so the next page can be
        // triggered.
        if (isLastPage(pageindex)) {
            if (pageindex > 5) {
                loadMoreHelper.showMessageDelayed(AppUtils.getString(R.string.comment_no_more));
            }
            loadMoreHelper.finishLoadMore();
            loadMoreHelper.attachScrollListener();
            loadMoreHelper.setLoadMoreEnabled(false);
        } else {
            loadMoreHelper.finishLoadMore();
            loadMoreHelper.attachScrollListener();
        }
    }

    public boolean isLastPage(int currentPage) {
        // Compares the page index with the adapter's related count, not with a total sent by the
        // server.
        return currentPage == adapter.getRelatedCount();
    }

    @Override
    public void onLoadMoreStopped(String message, boolean failed, boolean showToast) {
        loadMoreHelper.failLoadMore();
        // After a failed load, load more stays enabled for a retry and the toast is optional.
        // Otherwise the list has ended: "no more" is shown and load more is switched off.
        if (failed) {
            if (showToast) {
                ToastHelper.showLong(this, message);
            }
        } else {
            loadMoreHelper.showMessageDelayed(AppUtils.getString(R.string.comment_no_more));
        }
        loadMoreHelper.attachScrollListener();
        loadMoreHelper.setLoadMoreEnabled(failed);
    }

    @Override
    public void showCommentList(ArrayList<InKeHolderModel> data, int pageindex) {
    }

    public void onCommentsEmpty() {
    }

    @Override
    public void onFollowFailed() {
        // Redraws every row; the adapter's follow state is left as it was.
        adapter.notifyDataSetChanged();
    }

    //关注作者
    @Override
    public void showFollowResult(boolean isFollow, String userid) {
        // Acts only when the author is known and the stored "1"/"0" flag differs from the new
        // state. The AuthorFollowEvent posted here comes back to this activity, and on that second
        // pass the flags already match, so it is not posted again.
        if (author != null && author.getFollowed().equals("1") != isFollow) {
            adapter.setFollowed(isFollow);
            if (isFollow) {
                author.setFollowed("1");
            } else {
                author.setFollowed("0");
            }
            EventBus.getDefault().post(new AuthorFollowEvent(isFollow, userid));
        }
    }

    @Override
    public void showAuthor(Author author) {
        // Stored so showFollowResult can compare follow state later.
        adapter.setAuthor(author);
        this.author = author;
    }

    @Override
    public void enableLoadMore() {
        // Called by the presenter to allow loading again, for example after
        // setLoadMoreEnabled(false).
        loadMoreHelper.setLoadMoreEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorFollowEvent evt) {
        // The creator id is compared as a string with the event's user id; other authors' events
        // are ignored.
        if (video == null || !String.valueOf(video.getCrtuid()).equals(evt.getUserId())) {
            return;
        }
        showFollowResult(evt.isFollowed(), evt.getUserId());
    }

    ///after sending a new comment
    @Override
    public void showCommentDetail(Comment comment, String cid) {

        // 在点评论区加入自己的评论/回复
        InKeHolderModel model = new InKeHolderModel(3, comment);
        // Type 3 marks the row as the user's own new comment. After it is added the list jumps to
        // the comments, the input is cleared, the reply target dropped and the count raised, which
        // posts a CommentSumEvent.
        adapter.addRelatedItem(model);
        scrollToComments();

        //清空评论框内容，评论数+1.
        edtInputComment.getText().clear();
        clearReplyTarget();
        addCommentCount();


        if (comment != null && !TextUtils.isEmpty(comment.getContent())) {
            ShareReporter.reportComment(this, video, comment.getContent());
        }
        GeometryUtil.hidePanel(layPanel);
    }

    @Override
    public void showCommentReplyResult(String replayid, CommentReply commentReply, String commid) {
        // The reply is attached under the commented comment, and the row refresh goes through the
        // handler as message 2, so it runs after this callback returns.
        addReply(replayid, commentReply);
        sendCommentMessage(replayid);

        edtInputComment.getText().clear();
        clearReplyTarget();
        GeometryUtil.hidePanel(layPanel);
    }

    private void addReply(String commid, CommentReply commentReply) {
        // Checks every row and does not stop at the first match, so each Comment with that cid is
        // opened and gets the reply.
        for (InKeHolderModel commentModel : adapter.getData()) {
            if (commentModel.getData() instanceof Comment) {
                Comment comment = (Comment) commentModel.getData();
                if (comment.getCid().equals(commid)) {
                    comment.setOpen(true);
                    comment.publishCommentReplys(commentReply);
                }
            }
        }
    }

    private void sendCommentMessage(String commid) {
        // Message.obtain reuses pooled messages; the comment id travels in obj and is read back in
        // handleMessage.
        Message message = Message.obtain();
        message.what = 2;
        message.obj = commid;
        handler.sendMessage(message);
    }

    private void scrollToComments() {
        // Jumps without animation so the comment section starts at the top edge (offset 0); the
        // adapter may still be null before loadCommentData.
        if (adapter != null) {
            videoCommentRv.stopScroll();
            layoutManager.scrollToPositionWithOffset(adapter.getCount(), 0);
        }
    }

    private void scheduleAutoScroll() {
        // The scroll happens 1.5 seconds later through the handler, guarded there by autoScrolled.
        if (adapter != null) {
            Message msg = Message.obtain();
            msg.what = MSG_SCROLL_TO_COMMENT_DELAYED;
            handler.sendMessageDelayed(msg, 1500);
        }
    }

    private void scrollToTop() {
        videoCommentRv.stopScroll();
        layoutManager.scrollToPosition(0);
    }

    private void addCommentCount() {
        // The local count goes up first, and the new total is posted as a one-entry
        // CommentSumEvent keyed by the video id so other screens show the same number.
        video.addOneCommentcnt();
        com.ralrizo.video.video.event.CommentSumEvent commentSumHolder = new com.ralrizo.video.video.event.CommentSumEvent();
        List<CommentSum> commentSums = new ArrayList<>();
        CommentSum sum = new CommentSum();
        sum.setValue(video.getCommentcnt());
        sum.setKey(video.getVid());
        commentSums.add(sum);
        commentSumHolder.setCommentSums(commentSums);
        EventBus.getDefault().post(commentSumHolder);
    }

    @Override
    public void showNoComments() {
        // Any trailing footer is removed before the "no more" footer is added, so the two are not
        // stacked.
        adapter.removeTrailingFooter();
        adapter.addNoMoreFooter();
        showListAfterDelay();
    }

    @Override
    public void showCommentsLoadFailed() {
        adapter.addErrorFooter();
        showListAfterDelay();
    }

    @Override
    public void onLoadEnd() {
        adapter.removeTrailingFooter();
        showListAfterDelay();
    }


    @Override
    public void onFollowSuccess() {
    }

    public void onRelatedLoadFailed() {
        showListAfterDelay();
    }

    private void showListAfterDelay() {
        // Set before checking, so a later showRecommendVideos sees the comments already arrived.
        // If the recommended list has not arrived during the first load, the list is revealed
        // after 2 seconds; otherwise it is shown at once.
        commentsShownEarly = true;
        if (!listLoaded && firstLoad) {
            Subscription sub = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            showCommentList();
                        }
                    });
            subscriptions.add(sub);
        } else {
            showCommentList();
        }
    }

    private void showCommentList() {
        // After the spinner is hidden and the list shown, the initial scroll runs only while
        // firstLoad is true; clearing firstLoad afterwards turns later calls into plain reveals.
        progressLoading.setVisibility(View.GONE);
        videoCommentRv.setVisibility(View.VISIBLE);
        scrollToInitialPosition();
        firstLoad = false;
    }

    private void scrollToInitialPosition() {
        // The first reveal heads for the comments when the caller passed list position 1 or a
        // comment id (mcid). Without an mcid, and while the tip counter allows, the scroll is
        // delayed and animated; otherwise it jumps at once. shouldShowCommentTip is checked first
        // and raises its counter even when an mcid is present.
        int listPosition = getIntent().getIntExtra(KEY_LIST_POSITION, 0);
        boolean statered = listPosition == 1
                || !TextUtils.isEmpty(mcid);
        if (firstLoad && statered) {
            //只显示3次自动滚动评论的提示
            if (shouldShowCommentTip() && TextUtils.isEmpty(mcid)) {
                pendingScroll = true;
                scheduleAutoScroll();
            } else {
                scrollToComments();
            }
        }
    }

    private boolean shouldShowCommentTip() {
        boolean shouldTip = true;
        // Counts how often the delayed auto-scroll has been offered. A stored -1 is treated as the
        // first showing: starting from -1 or 0 the calls return true three times, storing 1, 2, 3,
        // and from 3 on return false without storing.
        int showTimes = PreferenceUtils.getInt("play_time_record_for_detail_comment_show");
        if (showTimes < 3) {
            if (showTimes == -1) {
                showTimes = 1;
            } else {
                showTimes = showTimes + 1;
            }
            PreferenceUtils.put("play_time_record_for_detail_comment_show", showTimes);
        } else {
            shouldTip = false;
        }
        return shouldTip;
    }

    //delete comment
    @Override
    public void onCommentDeleted(int position) {
        // Removes the row at the given position, lowers the count and posts the new total the same
        // way addCommentCount does.
        adapter.removeAt(position);
        subtractCommentCount();
        ToastHelper.showLong(this, this.getResources().getString(R.string.delete_comment_success));
    }

    private void subtractCommentCount() {
        video.subtractOneCommentcnt();
        com.ralrizo.video.video.event.CommentSumEvent commentSumHolder = new com.ralrizo.video.video.event.CommentSumEvent();
        List<CommentSum> commentSums = new ArrayList<>();
        CommentSum sum = new CommentSum();
        sum.setValue(video.getCommentcnt());
        sum.setKey(video.getVid());
        commentSums.add(sum);
        commentSumHolder.setCommentSums(commentSums);
        EventBus.getDefault().post(commentSumHolder);
    }

    @Override
    public void onDeleteCommentFailed() {
        ToastHelper.showLong(this, this.getResources().getString(R.string.delete_comment_fail));
    }

    @OnClick({R.id.ll_common_comment_share, R.id.btn_share_weixin_friend, R.id.btn_share_weixin_qq,
            R.id.btn_share_weixin_circle, R.id.ll_common_comment_thumbup, R.id.txt_send,
            R.id.lay_blank_part, R.id.iv_select_pic, R.id.rl_common_comment_backtop
    })
    public void onViewClicked(View view) {
        // The share button opens the channel dialog, while the three direct buttons share straight
        // to one platform through share().
        switch (view.getId()) {
            case R.id.ll_common_comment_share:
                ShareChannelDialog channelDialog = new ShareChannelDialog();
                channelDialog.show(this, video);
                break;
            case R.id.btn_share_weixin_friend:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_share_weixin_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.btn_share_weixin_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_common_comment_thumbup:
                //如果用户未登录则先去登录
                if (!UserManager.getInstance().hasStoredUser()) {
                    // A user who is not logged in is sent to login, and the like state is left
                    // unchanged.
                    MainLoginActivity.startLoginIfNeeded(this);
                    return;
                }

                // Liking and unliking call the same thumbUp request. The local state, count and
                // icon change first. A VideoLikeEvent tagged with this.hashCode() then tells other
                // screens.
                if (video != null && !video.getThumbup()) {
                    video.setThumbup(true);
                    video.addLikecnt();
                    imgCommonCommentThumbup.setSelected(true);
                    AnimationHelper.playThumbUp(this, imgCommonCommentThumbup);
                    VideoLikeEvent holder = new VideoLikeEvent();
                    holder.setTitle(video.getVid());
                    holder.setChecked(true);
                    holder.setIndex(this.hashCode());
                    EventBus.getDefault().post(holder);
                    commentPresenter.likeVideo(video.getVid(), video.getPlfrom());
                } else if (video != null) {
                    video.setThumbup(false);
                    video.subLikecnt();
                    imgCommonCommentThumbup.setSelected(false);
                    VideoLikeEvent holder = new VideoLikeEvent();
                    holder.setTitle(video.getVid());
                    holder.setChecked(false);
                    holder.setIndex(this.hashCode());
                    EventBus.getDefault().post(holder);
                    commentPresenter.unlikeVideo(video.getVid(), video.getPlfrom());
                }
                break;
            case R.id.rl_common_comment_backtop:
                // When the last visible row is not a playable item the list goes back to the top;
                // otherwise it jumps to the comments and the video collapses to its smallest
                // height.
                if (isTopVisible()) {
                    scrollToTop();
                    return;
                }
                scrollToComments();
                viewRootView.zoomToMin();
                break;
            case R.id.txt_send:
                // The keyboard is hidden first. Login is checked, then the bind-phone config
                // switch, then the bind status; a missing bindStatus triggers a request and ends
                // the tap, so the user taps again once showBindStatus has stored it. An unbound
                // phone opens CommentBindPhoneDialog.
                hideKeyboard(this);
                if (!UserManager.getInstance().hasStoredUser()) {
                    MainLoginActivity.startLoginIfNeeded(this);
                    return;
                }
                if (!AppConfigManager.getInstance().isCommentBindPhoneOn()) {
                    String content = edtInputComment.getText().toString();

                    return;
                }

                if (bindStatus == null) {
                    commentPresenter.requestBindStatus();
                    return;
                }
                if (bindStatus.isPhoneUnBind()) {
                    new CommentBindPhoneDialog(this).show();
                    return;
                }

                String content = edtInputComment.getText().toString();

                break;
            case R.id.lay_blank_part:
                hideKeyboard(this);
                break;
            case R.id.iv_select_pic:
                // The chosen video comes back in onActivityResult under request code 204.
                startActivityForResult(new Intent(this, LocalVideoActivity.class), 204);
                break;
        }
    }

    private boolean isTopVisible() {
        // True when the last visible row is not a playable item, which sends the back-to-top
        // button upwards.
        if (adapter == null)
            return false;
        int position = positionHelper.findLastVisiblePosition();
        return !adapter.isPlayableType(position);
    }


    public void stopVideo() {
        componentManager.stop();
    }


    //调用三方分享
    protected void share(SHARE_MEDIA shareMedia) {
        // For the two WEIXIN targets, vsType 1 shares through shareDirect, 2 shares a ShareEntity
        // built from the configured template, and any other value shares the video itself. The
        // template replaces "${title}" and " ${videourl}" including its leading space, so
        // "${title} ${videourl}" yields the title immediately followed by the video URL. Other
        // platforms share the video.
        if (video != null) {
            int vsType = AppConfigManager.getInstance().getVsType();
            if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (vsType == 1) {
                    shareDirect(shareMedia);
                } else if (vsType == 2) {
                    ShareEntity entity = new ShareEntity();
                    String vsTemplate = AppConfigManager.getInstance().getVsTemplate();
                    if (!TextUtils.isEmpty(vsTemplate)) {
                        entity.title = vsTemplate.replace("${title}", video.getTitle()).replace(" ${videourl}", ShareHelper.getVideoUrl(video));
                    } else {
                        entity.title = video.getTitle();
                    }
                    entity.sharelink = ShareHelper.getShareLink(video, shareMedia.toString());
                    entity.pic = video.getPic();
                    ShareHelper.shareEntity(this, shareMedia, entity, this);
                } else {
                    ShareHelper.shareVideo(this, shareMedia, video, this);
                }
            } else {
                ShareHelper.shareVideo(this, shareMedia, video, this);
            }
        }
    }

    public void shareDirect(final SHARE_MEDIA shareMedia) {
        // Needs a non-empty template, otherwise the video is shared. WEIXIN gets an entity
        // carrying only the title. WEIXIN_CIRCLE shares the cached cover image with the title,
        // reports success itself and requests the bounty with false; any exception falls back to
        // the entity share.
        String sourceText = AppConfigManager.getInstance().getVsTemplate();
        if (!TextUtils.isEmpty(sourceText)) {
            String title = sourceText.replace("${title}", video.getTitle()).replace(" ${videourl}", ShareHelper.getVideoUrl(video));
            ShareEntity entity = new ShareEntity();
            entity.title = title;
            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                ShareHelper.shareEntity(this, shareMedia, entity, this);
            } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                try {
                    File file = ImageLoader2.getCachedFile(Uri.parse(video.getPic()), this);
                    ShareHelper.shareImage(this, title, file);
                    if (video != null && sharePresenter != null) {
                        reportShareResult(shareMedia, "success", file.getAbsolutePath());
                        sharePresenter.loadBounty(video.getVid(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShareHelper.shareEntity(this, shareMedia, entity, this);
                }
            } else {
                ShareHelper.shareVideo(this, shareMedia, video, this);
            }
        } else {
            ShareHelper.shareVideo(this, shareMedia, video, this);
        }
    }

    private void reportShareResult(SHARE_MEDIA shareMedia, String result, String filepath) {
        // Every share outcome is reported with the platform, state, cover, file path, share link
        // and the page name "视频详情页".
        ShareEntity entity = new ShareEntity();
        entity.platformName = shareMedia.toString();
        entity.state = result;
        entity.pic = video.getPic();
        entity.shareFilePath = filepath;
        entity.sharelink = ShareHelper.getShareLink(video, shareMedia.toString());
        entity.position = "视频详情页";
        ShareReporter.reportShare(this, video, entity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ShareMediaHolder holder) {
        // Lets another component ask this screen to share to a given platform through EventBus.
        if (holder != null) {
            share(holder.media);
        }
    }

    //################## 评论回复 ###################

    public void replyTo(ReplyAuthor replyTarget, String replyCid) {
        // A new target clears the input so text meant for another comment is not sent as this
        // reply; tapping the same comment again keeps the text. The panel and keyboard open only
        // when they are not already shown.
        if (!isSameReplyTarget(replyCid)) {
            this.replyCid = replyCid;
            this.replyTarget = replyTarget;
            edtInputComment.getText().clear();
        }
        if (!keyboardShown) {
            onPanelSwitch(true);
            GeometryUtil.showPanel(layPanel, edtInputComment);
            showKeyboard(this, edtInputComment);
        }
    }

    private boolean isSameReplyTarget(String replyCid) {
        // Same target only when both ids are non-empty and equal; two null ids count as different,
        // so replyTo clears the input in that case.
        if (!TextUtils.isEmpty(replyCid) && !TextUtils.isEmpty(this.replyCid)
                && this.replyCid.equals(replyCid)) {
            return true;
        }
        return false;
    }

    //分享回调
    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        // Success is reported for every platform; the bounty is requested with true only for the
        // WEIXIN targets and only for a logged-in user.
        reportShareResult(shareMedia, "success", "");
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE ||
                shareMedia == SHARE_MEDIA.WEIXIN) {
            if (UserManager.getInstance().hasStoredUser()) {
                if (video != null && sharePresenter != null) {
                    sharePresenter.loadBounty(video.getVid(), true);
                }
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        reportShareResult(share_media, "fail", "");
        // Shows the error's own message when it has one, otherwise the generic share failure text.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            ToastHelper.show(throwable.getMessage());
        } else {
            ToastHelper.show(AppUtils.getString(R.string.share_fail));
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // A cancelled share is only reported.
        reportShareResult(share_media, "cancel", "");
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void onLabelStateChanged(int state) {
    }

    public void onLabelsSelected(String currentLabIds, String currentLabels) {

    }

    /**
     * Publish and label callbacks are accepted and left empty on this screen.
     */
    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onPublishResult(String result, String tip) {
    }

    @Override
    public void onPublishFailed(String errorMsg) {
    }

    @Override
    public void onPublishLabelsLoaded(ArrayList<PublishVideoLabel> labelList) {
    }

    @Override
    public void showBindStatus(BindStatus bindStatus) {

        // Read by the send button; AccountInfo events request it again after the account changes.
        this.bindStatus = bindStatus;

    }

    public void onCommentAction(String commentId) {

    }

    @Override
    public void onReportSucceeded() {

        // Shows a success toast after a report goes through.
        ToastHelper.showLong(AbstractVideoActivity.this, "举报成功!");
    }

    public void toggleFullScreen(boolean fullScreen) {
        // Wider-than-tall videos take the fullScreen argument as the new landscape state. Other
        // videos ignore the argument and flip portraitFullScreen: from false the data area is
        // hidden, the views are arranged with the old value false, and the flag becomes true. A
        // second call reverses it.
        componentManager.setFullScreenToggled(true);
        int weight = Integer.valueOf(video.getWidth());
        int height = Integer.valueOf(video.getHeight());
        if (weight > height) {
            //横屏全屏
            landscapeFullScreen = fullScreen;
            if (fullScreen) {
                componentManager.removeBeforeView();
                layVideoDataContainer.setVisibility(View.GONE);
            } else {
                componentManager.addBeforeView();
                layVideoDataContainer.setVisibility(View.VISIBLE);
            }

            FullScreenHelper.arrangeViews(this, laySufContainer, layVideoComponent, textureView, textureBg, fullScreen, false);
        } else {
            //竖屏全屏
            if (!portraitFullScreen) {
                componentManager.removeBeforeView();
                layVideoDataContainer.setVisibility(View.GONE);
            } else {
                componentManager.addBeforeView();
                layVideoDataContainer.setVisibility(View.VISIBLE);
            }
            FullScreenHelper.arrangeViewsInverted(this, laySufContainer, layVideoComponent, textureView, textureBg, portraitFullScreen, false);
            portraitFullScreen = !portraitFullScreen;
        }
    }


    public void exitFullScreen(boolean fullScreen) {
        // Only leaves fullscreen: a landscape video acts only when fullScreen is false, and a
        // portrait one only when it is currently fullscreen; otherwise nothing changes.
        componentManager.setFullScreenToggled(true);
        int weight = Integer.valueOf(video.getWidth());
        int height = Integer.valueOf(video.getHeight());
        if (weight > height) {
            //横屏全屏
            if (!fullScreen) {
                landscapeFullScreen = fullScreen;
                componentManager.addBeforeView();
                layVideoDataContainer.setVisibility(View.VISIBLE);
                FullScreenHelper.arrangeViews(this, laySufContainer, layVideoComponent, textureView, textureBg, fullScreen, false);
            }
        } else {
            //竖屏全屏
            if (portraitFullScreen) {
                componentManager.addBeforeView();
                layVideoDataContainer.setVisibility(View.VISIBLE);
                FullScreenHelper.arrangeViewsInverted(this, laySufContainer, layVideoComponent, textureView, textureBg, portraitFullScreen, false);
                portraitFullScreen = !portraitFullScreen;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is looked at; with the keyboard open it only hides the
        // keyboard and consumes the key, so the activity stays.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (keyboardShown) {
                hideKeyboard(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Fullscreen is left first. With the keyboard shown nothing happens, and only in the plain
        // state does the activity finish.
        if (landscapeFullScreen || portraitFullScreen) {
            toggleFullScreen(false);
        } else {
            if (!isKeyboardShown()) {
                finish();
            }
        }
    }

    @Override
    public void showCommentCount(String commentCount) {
        // An empty count leaves the current number untouched.
        if (!TextUtils.isEmpty(commentCount)) {
            video.setCommentcnt(commentCount);
            layActionBarCommentNum.setText(video.getWstr(video.getCommentcnt()));
        }
    }

    @Override
    public void showVideo(NiceVideo video) {
        this.video = video;
        // Coming from the message center, the video's platform is kept in fromPlatform; then the
        // screen is built the same way as for a video passed in the intent.
        boolean isFromMsgCenter = getIntent().getBooleanExtra(KEY_IS_FROM_MSG_CENTER, false);
        if (isFromMsgCenter) {
            this.fromPlatform = video.getPlfrom();
        }
        initVideoDetail();
    }

    @Override
    public void showRecommendVideos(NiceVideoList videoList, boolean clearBefore) {
        // Appends the recommended list, then mirrors showListAfterDelay: the first of the two
        // results during the first load waits 2 seconds, the second shows the list at once.
        appendComments(videoList, clearBefore);
        listLoaded = true;
        if (!commentsShownEarly && firstLoad) {
            Subscription sub = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            showCommentList();
                        }
                    });
            subscriptions.add(sub);
        } else {
            showCommentList();
        }
    }

    private void appendComments(NiceVideoList videoList, boolean clearBefore) {
        // Every recommended item is marked as type 1 before it is handed to the adapter, and
        // loadedCount grows by the number appended.
        ArrayList<InKeHolderModel> list = videoList.getNewList();
        for(InKeHolderModel h: list){
            h.setType(1);
        }
        adapter.appendComments(list, clearBefore);
        loadedCount += list.size();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter is consumed for both key down and key up, so no newline is inserted. Its release
        // taps the send button.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                result = true;
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    txtSend.performClick();
                }
                break;
            default:
        }

        return result;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME send action taps the send button, the same path as the Enter key in onKey.
        boolean result = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                result = true;
                txtSend.performClick();
                break;
            default:
        }

        return result;
    }

    public void playVideo(NiceVideo video) {
        // Opens the chosen video on a new screen and closes this one.
        AutoPlayVideoActivity.startWithTransition(this, video);
        finish();
    }

    //推荐视频
    public void setRelatedVideo(NiceVideo video) {
        // Null videos and videos flagged isRelativedVideo are ignored.
        if (video != null && !video.isRelativedVideo) {
            relatedVideo = video;
        }
    }

    @Override
    public void onLoadMorePage(int nextStartPage, int pageSize) {
        // The page arguments are not used; the presenter is asked for more with the same video id
        // and mcid.
        commentPresenter.loadMoreComments(video.getVid(), mcid);
    }

    @Override
    public void onLoadMoreStateChanged(boolean slideToTop) {

    }

    @Override
    public void onScrollChanged(ScrollPositionHelper sph, int first, int last) {

    }

    @Override
    public void onLastVisible(int lastVisiblePosition) {
    }

    private void reportVisibleVideos(int lastVisiblePosition) {
        if (adapter != null) {
            // The index is capped at the number of recommended items loaded: a last visible row of
            // 12 with 8 items loaded reports up to 8.
            lastVisiblePosition = Math.min(lastVisiblePosition, loadedCount);
            String idList = adapter.buildRelatedIds(lastVisiblePosition);
            commentPresenter.reportVideoDisplay(idList);
        }
    }


    @Override
    public void onFinish() {
        // In portrait orientation the video goes fullscreen with true, otherwise with false; for
        // portrait-shaped videos toggleFullScreen flips the state regardless.
        int orientation = getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        toggleFullScreen(isPortrait);
    }

    @Override
    public void onReset() {
        // Leaves fullscreen through exitFullScreen, passing whether the device is in portrait
        // orientation.
        int orientation = getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        exitFullScreen(isPortrait);
    }

    @Override
    public void onScrolledToTop() {
        // Reaching the top of the list expands the video back to its full height.
        viewRootView.zoomToMax();
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 100)
    public void onDataSynEvent(SignalEvent signalEvent) {

        // POSTING mode with priority 100 runs before other subscribers, and cancelling stops them
        // from receiving the event at all.
        EventBus.getDefault().cancelEventDelivery(signalEvent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(com.ralrizo.video.login.account.AccountInfo event) {
        // A changed account may change the phone binding, so the bind status is fetched again for
        // the send button.
        if (commentPresenter != null) {
            commentPresenter.requestBindStatus();
        }
    }
}
