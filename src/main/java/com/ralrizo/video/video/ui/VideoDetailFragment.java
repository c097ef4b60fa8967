/*
 * Shows one feed item, which may be a video, a picture grid or text, together with a list that
 * holds related videos and comments, a comment input with an emoji panel and media attachments,
 * and like and share actions. initData reads the arguments and builds the presenters. It then
 * either sets up the page at once or loads the item by id, in which case showVideo later runs
 * setupVideoPage, which wires the player, app bar heights, draft and the comment and related
 * loads. Presenter callbacks fill the adapter, and EventBus events keep likes, comment counts and
 * follow state in step with other screens. Comments with media are uploaded first under a tag,
 * shown as placeholders, and sent once the upload reports back.
 */
package com.ralrizo.video.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.event.AuthorFollowEvent;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.emoji.util.EmojiKeyboardHelper;
import com.ralrizo.video.base.ui.emoji.util.EmojiPanelListener;
import com.ralrizo.video.base.ui.emoji.util.GeometryUtil;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.emoji.widget.KPSwitchFSPanelRelativeLayout;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.ChildClickListener;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.util.CommonConfigUtil;
import com.ralrizo.video.common.util.MatisseHelper;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.image.ImageLoader2;
import com.ralrizo.video.sharemedia.ShareMediaHolder;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.event.VideoLikeEvent;
import com.ralrizo.video.home.presenter.ComponentManager.SimpleDetailPresenter;
import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter.PlayLifecycleListener;
import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter.TapListener;
import com.ralrizo.video.home.presenter.SharePresenter;
import com.ralrizo.video.home.presenter.TabPresenter;
import com.ralrizo.video.home.presenter.WatchTimePresenter;
import com.ralrizo.video.home.ui.DataShareManager;
import com.ralrizo.video.home.ui.adapter.NineGridAdapter;
import com.ralrizo.video.home.ui.dialog.ShareChannelDialog;
import com.ralrizo.video.home.view.NineGridView;
import com.ralrizo.video.login.account.AccountInfo;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.login.ui.dialog.CommentBindPhoneDialog;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.publish.controller.PublishController;
import com.ralrizo.video.publish.entity.PublishVideoLabel;
import com.ralrizo.video.publish.ui.PublishLabelCallback;
import com.ralrizo.video.share.ShareEntity;
import com.ralrizo.video.share.ShareUtil;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.shoot.ui.LocalVideoActivity;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.adapter.MediaPreviewAdapter;
import com.ralrizo.video.video.auxiliary.MessageCache;
import com.ralrizo.video.video.auxiliary.TextureScreenHelper;
import com.ralrizo.video.video.auxiliary.UnSeedMsg;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.entity.CommentSum;
import com.ralrizo.video.video.entity.NewComments;
import com.ralrizo.video.video.entity.ReplyAuthor;
import com.ralrizo.video.video.event.CommentSumEvent;
import com.ralrizo.video.video.event.FlagTagEvent;
import com.ralrizo.video.video.event.SignalEvent;
import com.ralrizo.video.video.event.ViewPageStateChangeEvent;
import com.ralrizo.video.video.myappbarlayout.AppBarLayout;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.presenter.VideoDetailPresenter;
import com.ralrizo.video.video.view.AdvertiseLinearLayoutManager;
import com.ralrizo.video.video.view.MyRecyclerView;
import com.ralrizo.video.video.view.NiceTextureView;
import com.ralrizo.video.video.view.ZoomRootViewV3;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class VideoDetailFragment extends TtkBaseFragment
        implements View.OnKeyListener,
        TextView.OnEditorActionListener,
        EmojiPanelListener,
        LoadMoreCallback,
        PlayLifecycleListener,
        TapListener,
        PublishLabelCallback,
        MediaPreviewAdapter.OnItemRemovedListener,
        VideoDetailView,
        UMShareListener {
    public static final int FROM_LIST = 2;
    public static final int FROM_AUTHOR = 3;
    public static final int FROM_MSG_CENTER = 4;
    public static final int FROM_SEARCH = 5;

    private static final int STATE_NONE = 0;
    private static final int STATE_ACTIVE = 1;

    /**
     * Prefix put on the upload tag of a top-level comment, so onPublishResult can tell whether a
     * tag belongs to pendingComments or to pendingReplies.
     */
    private static final String COMMENT_PREFIX = "iscomment";
    /**
     * Argument keys: initData reads ARG_NICE_VIDEO, KEY_MCID and KEY_VID, showVideo reads
     * KEY_LIST_POSITION, and the draft helpers fall back to KEY_VID while niceVideo is still null.
     */
    protected static final String KEY_NICE_VIDEO = "niceVideo";
    protected static final String KEY_MCID = "mcid";
    protected static final String KEY_VID = "vid";
    protected static final String KEY_FROM_AUTHOR_PAGE = "fromAuthorPage";
    protected static final String KEY_LIST_POSITION = "listPosition";
    protected static final String KEY_FROM_MSG_CENTER = "isFromMsgCenter";
    public static final String ARG_NICE_VIDEO = "nice_video";

    private static final String TAG = VideoDetailFragment.class.getSimpleName();
    /**
     * Log tag used only by the surface texture listener at the end of the class.
     */
    private static final String TEXTURE_TAG = TextureView.class.getSimpleName();

    /**
     * Thumbnails of the picked images or video shown under the input; its data decides whether the
     * send button is selected and the shadow visible.
     */
    MediaPreviewAdapter mediaPreviewAdapter;
    /**
     * Set to "image" or "video" by sendComment just before publishing, and cleared again by
     * resetMediaAndReply once the placeholder is shown.
     */
    String mediaType;

    /**
     * File paths returned by the image picker, kept in the same order as the preview items so
     * onItemRemoved can drop one by index; hasMedia tests this list.
     */
    List<String> selectedPaths;

    /**
     * Backing list handed to both listAdapter and loadMoreHelper; it is created once together with
     * the adapter.
     */
    private ArrayList<InKeHolderModel> commentModels;
    private LoadMoreHelper loadMoreHelper;

    private Author author;
    /**
     * Last texture reported by onSurfaceTextureAvailable. It is re-attached to textureView
     * whenever the view moves between the main and tiny windows, passed to TextureScreenHelper for
     * fullscreen, and released in onDestroy.
     */
    private SurfaceTexture savedSurfaceTexture;

    protected NiceVideo niceVideo;
    private AdvertiseLinearLayoutManager layoutManager;
    private ScrollPositionHelper scrollPositionHelper;

    /**
     * Null until the presenter calls showBindStatus; while null, the send button re-requests the
     * status instead of sending.
     */
    private BindStatus bindStatus;
    /**
     * Filled when a local video is picked (request 204); publishComment also creates one to carry
     * picked picture paths.
     */
    private LocalVideoInfo localVideoInfo;

    /**
     * Reply target; when either field is null or the cid is empty, the next send is a top-level
     * comment (see isTopLevelComment). Both are stored with the draft.
     */
    private String replyCid;
    private ReplyAuthor replyUser;

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.edt_input_comment)
    EditText edtInputComment;
    /**
     * Copied from niceVideo in initData and passed to playerPresenter.setup; switchVideo resets it
     * to 0.
     */
    protected int mediaStatus;
    @BindView(R.id.img_common_comment_share)
    ImageView imgCommonCommentShare;
    @BindView(R.id.img_common_comment_thumbup)
    ImageView imgCommonCommentThumbup;
    @BindView(R.id.item_home_feed_nine_grid_view)
    NineGridView itemHomeFeedNineGridView;
    @BindView(R.id.item_home_feed_title)
    TextView itemHomeFeedTitle;
    @BindView(R.id.iv_select_pic)
    ImageView ivSelectPic;
    @BindView(R.id.iv_select_video)
    ImageView ivSelectVideo;
    @BindView(R.id.iv_tinywindow_controller)
    ImageView ivTinyWindowController;
    @BindView(R.id.iv_tinywindow_cover)
    SimpleDraweeView ivTinyWindowCover;
    /**
     * Passed to every comment page request; when non-empty, the first reveal of the list jumps
     * straight to the comments.
     */
    protected String mcid;
    protected VideoDetailListAdapter listAdapter;
    @BindView(R.id.lay_action_bar)
    LinearLayout layActionBar;
    @BindView(R.id.lay_action_bar_comment_num)
    TextView layActionBarCommentNum;
    @BindView(R.id.lay_action_bar_2)
    LinearLayout layActionBar_2;
    @BindView(R.id.lay_blank_part)
    View layBlankPart;
    @BindView(R.id.lay_comment_bar)
    LinearLayout layCommentBar;
    @BindView(R.id.lay_panel)
    KPSwitchFSPanelRelativeLayout layPanel;
    @BindView(R.id.lay_pic_container)
    LinearLayout layPicContainer;
    @BindView(R.id.lay_suf_container)
    FrameLayout laySufContainer;
    @BindView(R.id.lay_txt_container)
    FrameLayout layTxtContainer;
    @BindView(R.id.lay_video_component)
    FrameLayout layVideoComponent;
    @BindView(R.id.ll_common_comment_thumbup)
    LinearLayout llCommonCommentThumbup;
    @BindView(R.id.ll_input)
    LinearLayout llInput;
    protected VideoDetailPresenter commentPresenter;
    protected SimpleDetailPresenter playerPresenter;
    protected Surface surface;
    protected SharePresenter sharePresenter;
    protected TabPresenter tabPresenter;
    @BindView(R.id.rl_common_comment_backtop)
    RelativeLayout rlCommonCommentBacktop;
    @BindView(R.id.rv_media_preview)
    RecyclerView rvMediaPreview;
    protected WatchTimePresenter watchTimePresenter;
    @BindView(R.id.shadow)
    View shadow;
    protected ScaleAnimation shrinkAnimation;
    @BindView(R.id.texture_bg)
    View textureBg;
    @BindView(R.id.textureView)
    NiceTextureView textureView;
    @BindView(R.id.tinywindow)
    FrameLayout tinywindow;
    @BindView(R.id.tv_reset_text_num)
    TextView tvResetTextNum;
    @BindView(R.id.txt_send)
    ImageView txtSend;
    /**
     * Collapsed and expanded app bar heights for video pages; applyAppBarHeight picks one from the
     * video's last position.
     */
    protected int smallHeight;
    protected int fullHeight;
    @BindView(R.id.video_comment_rv)
    MyRecyclerView videoCommentRv;
    @BindView(R.id.view_root_view)
    ZoomRootViewV3 viewRootView;

    /**
     * Comment pages buffered while the detail activity is settling; ViewPageStateChangeEvent
     * renders and clears them.
     */
    LastCommentsRequestResult lastCommentsResult;

    /**
     * Mirrors whether the keyboard or emoji panel is open, as reported by EmojiKeyboardHelper.
     */
    private boolean panelShown = false;

    /**
     * Fullscreen flag for videos at least as tall as they are wide; toggleFullscreen flips it on
     * each call.
     */
    private boolean portraitExpanded = false;

    /**
     * Fullscreen flag for wider-than-tall videos; handleBack leaves fullscreen while either flag
     * is set.
     */
    private boolean landscapeExpanded = false;

    /**
     * commentsLoaded, relatedLoaded and firstLoad gate the first reveal of the list: it waits for
     * both loads, or for a 2 second timer, and once firstLoad is false later results show at once.
     */
    private boolean commentsLoaded = false;

    private boolean relatedLoaded = false;

    private boolean firstLoad = true;
    /**
     * Request code for the image picker; the local video picker uses 204, and a 1002 result
     * releases the player component.
     */
    private final int imageRequestCode = 203;
    /**
     * Holds the Rx timers for the share icon animation and the delayed list reveal; onPageLeave
     * clears and unsubscribes it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Number of related video items appended so far; markReadUpTo never reports past it.
     */
    private int relatedCount = 0;

    /**
     * Stays empty unless DataShareManager reports the video as shared; loadVideoById sends "L_WL"
     * while it is empty and "M_XL" otherwise.
     */
    private String platform = new String("");

    /**
     * Guards message 0 so the delayed smooth scroll runs at most once per fragment.
     */
    boolean autoScrolled = false;
    boolean delayedScroll = false;

    /**
     * Main-thread message loop, also handed to commentPresenter and listAdapter so they can post
     * these codes: 0 scrolls once after a delay, 1 scrolls again, 2 refreshes one comment by cid,
     * 3 jumps to the comments and expands the app bar, 4 toggles the like, 5 opens the share
     * dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!autoScrolled) {
                        autoScrolled = true;
                        videoCommentRv.stopScroll();
                        // Targets adapter position getCount(), the same position scrollToComments
                        // jumps to.
                        videoCommentRv.smoothScrollToPosition(listAdapter.getCount());
                    }
                    break;
                case 1:
                    videoCommentRv.stopScroll();
                    videoCommentRv.smoothScrollToPosition(listAdapter.getCount());
                    break;
                case 2:
                    String cid = (String) msg.obj;
                    listAdapter.refreshCommentItem(cid);
                    break;
                case 3:
                    scrollToComments();
                    appbar.expand();
                    break;
                case 4:
                    // A like needs a stored user; without one the login screen is started and
                    // nothing changes.
                    if (!UserManager.getInstance().hasStoredUser()) {
                        MainLoginActivity.startLoginIfNeeded(activity);
                        return;
                    }
                    // Toggle: an unliked video becomes liked and vice versa. The local count and
                    // adapter change before the server request is made.
                    if (niceVideo != null && !niceVideo.getThumbup()) {
                        niceVideo.setThumbup(true);
                        niceVideo.addLikecnt();
                        if (listAdapter != null) {
                            listAdapter.setThumbUp(true);
                        }

                        VideoLikeEvent state = new VideoLikeEvent();
                        state.setTitle(niceVideo.getVid());
                        state.setChecked(true);
                        // The sender's hashCode goes into the event. onDataSynEvent(VideoLikeEvent)
                        // compares it with matchesHash(this) so the like count changed here is not
                        // changed a second time when the event comes back.
                        state.setIndex(VideoDetailFragment.this.hashCode());
                        org.greenrobot.eventbus.EventBus.getDefault().post(state);

                        commentPresenter.likeVideo(niceVideo.getVid(), niceVideo.getPlfrom());
                    } else if (niceVideo != null) {
                        niceVideo.setThumbup(false);
                        niceVideo.subLikecnt();
                        if (listAdapter != null) {
                            listAdapter.setThumbUp(false);
                        }

                        VideoLikeEvent state = new VideoLikeEvent();
                        state.setTitle(niceVideo.getVid());
                        state.setChecked(false);
                        state.setIndex(VideoDetailFragment.this.hashCode());
                        org.greenrobot.eventbus.EventBus.getDefault().post(state);

                        commentPresenter.unlikeVideo(niceVideo.getVid(), niceVideo.getPlfrom());
                    }
                    break;
                case 5:
                    new ShareChannelDialog().show(activity, niceVideo);
                    break;

            }
        }
    };

    private boolean skipSurfaceRelease = false;
    int inputBaseY = 0;
    boolean inMainWindow = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the annotated fields to this view. The EventBus registration made here
        // is undone in onDestroy, not when the view goes away.
        View v = inflater.inflate(R.layout.fragment_video_detail, container, false);
        ButterKnife.bind(this, v);

        EventBusHelper.register(this);
        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(FlagTagEvent event) {
        // Follow changes from events tagged with this video's id are skipped; others are passed to
        // the adapter. niceVideo must already be set when such an event arrives.
        if (!event.hasTag(niceVideo.getVid())) {
            listAdapter.onFollowChanged(event.isFlag());
        }
    }

    protected void resumePlayback() {
        if (niceVideo.isVideoPage()) {
            playerPresenter.resume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches by request code; results for codes not listed here go to the share SDK.
        switch (requestCode) {
            case imageRequestCode:
                if (data != null) {
                    // URIs feed the preview and paths feed the upload; both come back from Matisse
                    // in the same order.
                    List<Uri> datas = Matisse.obtainResult(data);
                    selectedPaths = Matisse.obtainPathResult(data);
                    mediaPreviewAdapter.setImages(datas);
                    updateSendButton();
                }
                break;
            case 204:
                if (data != null) {
                    // A missing extra or an empty path returns early and leaves the preview as it
                    // was.
                    localVideoInfo = (LocalVideoInfo) data.getParcelableExtra("local_video_key");
                    if (localVideoInfo == null || TextUtils.isEmpty(localVideoInfo.path)) {
                        return;
                    }
                    List<Uri> datas = buildUriList(localVideoInfo.path);
                    mediaPreviewAdapter.setImages(datas);
                    updateSendButton();
                }
                break;
            case 1002:
                if (niceVideo.isVideoPage()) {
                    playerPresenter.releaseComponent();
                }
                break;
            default:
                // The Umeng share API needs these results to finish its share flows and call back
                // onResult, onError or onCancel.
                UMShareAPI.get(AppUtils.getAppContext()).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Wraps one file path into a one-element URI list, the form the preview adapter takes.
     */
    private List<Uri> buildUriList(String path) {
        List<Uri> datas = new ArrayList<Uri>();

        datas.add(Uri.fromFile(new File(path)));
        return datas;
    }

    /**
     * Refreshes the player's view before stopping with pause set; the keyboard is hidden only when
     * this fragment is the visible page.
     */
    public void pausePlayback() {
        if (niceVideo.isVideoPage()) {
            playerPresenter.refreshBeforeView();
            playerPresenter.stopPlayback(true);
        }
        if (getUserVisibleHint()) {
            hideKeyboard(getActivity());
        }
    }

    /**
     * Restarts the player when there is one, then forwards param together with the video id to
     * DataShareManager.
     */
    public void notifyDataSharer(String param) {
        if (niceVideo.isVideoPage() && playerPresenter != null) {
            playerPresenter.restart();
        }

        DataShareManager.getInstance().sendDataToSharer(param, niceVideo.getVid());
    }

    /**
     * While a video page stays alive (activity not finishing), leaving only pauses the shared
     * player so it can resume. Otherwise it tears down: pending messages dropped, draft saved,
     * animations cancelled, timers stopped and the seen related items reported. After unsubscribe
     * the composite cancels anything added to it at once, so timers started later never fire.
     */
    public void onPageLeave() {
        if (panelShown) {
            GeometryUtil.hidePanel(layPanel);
        }
        if (niceVideo != null && niceVideo.isVideoPage() && !activity.isFinishing()) {
            DefaultPlayer.getInstanceFor(niceVideo).pauseWithResume();
        } else {
            handler.removeCallbacksAndMessages(null);
            saveDraft();

            if (shrinkAnimation != null) {
                shrinkAnimation.cancel();
            }

            if (imgCommonCommentShare != null) {
                imgCommonCommentShare.clearAnimation();
            }

            if (subscriptions != null) {
                subscriptions.clear();
            }

            if (subscriptions != null) {
                subscriptions.unsubscribe();
            }
            markVisibleRead();
        }
    }

    /**
     * Reports related items up to the last adapter position currently visible.
     */
    private void markVisibleRead() {
        markReadUpTo(scrollPositionHelper.findLastVisiblePosition());
    }

    /**
     * Releases the texture and surface, drops the EventBus registration made in onCreateView,
     * releases the share SDK and hides the keyboard.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseSurfaces();
        EventBusHelper.unregister(this);
        UMShareAPI.get(AppUtils.getAppContext()).release();
        hideKeyboard(activity);
    }

    /**
     * Nulling surface lets onSurfaceTextureAvailable create a new Surface if a texture appears
     * again.
     */
    private void releaseSurfaces() {
        if (savedSurfaceTexture != null) {
            savedSurfaceTexture.release();
        }

        if (surface != null) {
            surface.release();
        }

        surface = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Drafts are keyed by video id, so nothing is saved before the video is known.
        if (niceVideo != null) {
            saveDraft();
        }
    }

    /**
     * Returns true, consuming the key, when the panel was open and has been closed; false lets the
     * caller handle Back.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        if (panelShown) {
            hideKeyboard(activity);
            return true;
        }
        return false;
    }

    /**
     * Fullscreen is left first. The activity finishes only when the input panel is closed; with
     * the panel open, nothing happens here.
     */
    public void handleBack() {
        if (landscapeExpanded || portraitExpanded) {
            toggleFullscreen(false);
        } else if (!isPanelShown()) {
            activity.finish();
        }
    }

    @Override
    protected void initViews() {
        // The listener must be in place before the texture becomes available, or the player would
        // never get its Surface.
        textureView.setSurfaceTextureListener(surfaceListener);
        laySufContainer.setFocusable(true);

        layoutManager = new AdvertiseLinearLayoutManager(activity);
        videoCommentRv.setLayoutManager(layoutManager);
        // Created after the layout manager is set, because it reads visible positions through it.
        scrollPositionHelper = ScrollPositionHelper.create(videoCommentRv);
        edtInputComment.setHint(AppConfigManager.getInstance().getCmtDefTxt());
        initCommentInput();
        initEmojiPanel();
        // Overwrites the clipboard through CommonConfigUtil.copyToClipboard.
        clearClipboard();

        initAnimations();
    }

    /**
     * Fades the comment input as the app bar bottom moves over it. aboveStart is the bar's screen
     * top plus its height, that is its bottom edge. The input's top is measured once, with 0
     * meaning not yet measured. Example: input top 1000 and height 100, bar bottom 1050: offset2 =
     * 1000 + 100 - 1050 = 50, so alpha 0.5. A bar bottom of 1000 or less gives alpha 1, and one
     * past 1100 gives 0.
     */
    private void updateInputAlpha() {
        int[] location = new int[2];
        appbar.getLocationOnScreen(location);
        int minY = location[1];
        int maxY = appbar.getHeight();
        int aboveStart = minY + maxY;
        int totalHeight = llInput.getHeight();

        if (inputBaseY == 0) {
            int[] inputLocation = new int[2];
            llInput.getLocationOnScreen(inputLocation);
            inputBaseY = inputLocation[1];
        }

        int offset2 = inputBaseY + totalHeight - aboveStart;

        if (offset2 >= totalHeight) {
            llInput.setAlpha(1.f);
        } else if (offset2 < 0) {
            llInput.setAlpha(.0f);
        } else {
            llInput.setAlpha((float) offset2 / (float) totalHeight);
        }
    }

    /**
     * Sizes the tiny window cover so the longer video side is 200dp and the other keeps the
     * aspect. Example: 1280x720 with 200dp = 600px gives 600 x (600 * 0.5625) = 337. The cover is
     * skipped when width or height is empty.
     */
    private void updateTinyWindowCover(NiceVideo niceVideo) {
        if (niceVideo.isVideoPage() && !TextUtils.isEmpty(niceVideo.getWidth()) && !TextUtils.isEmpty(niceVideo.getHeight())) {
            int videoWidth = Integer.parseInt(niceVideo.getWidth());
            int videoHeight = Integer.parseInt(niceVideo.getHeight());
            int width, height;

            if (videoWidth > videoHeight) {
                width = DensityUtils.dpToPx(getContext(), 200.f);
                height = (int) (width * ((float) videoHeight / (float) videoWidth));
            } else {
                height = DensityUtils.dpToPx(getContext(), 200.f);
                width = (int) (height * ((float) videoWidth / (float) videoHeight));
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivTinyWindowCover.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            ivTinyWindowCover.setLayoutParams(layoutParams);
            ivTinyWindowCover.setImageURI(niceVideo.getPic());
        }
    }

    /**
     * Moves the video view back into the full-size container when the app bar expands.
     * skipSurfaceRelease is set before detaching because detaching makes the texture report
     * destruction, and the listener must keep the Surface alive for the player. The saved texture
     * is re-attached on JELLY_BEAN and later so playback continues without a new Surface.
     */
    private void moveToMainWindow() {
        if (!inMainWindow) {
            inMainWindow = true;
            skipSurfaceRelease = true;
            playerPresenter.setPendingStart(true);
            detachFromParent(textureView);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            if (savedSurfaceTexture != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (textureView.getSurfaceTexture() == null || textureView.getSurfaceTexture() != savedSurfaceTexture) {
                        textureView.setSurfaceTexture(savedSurfaceTexture);
                    }
                }
            }
            // Index 1 puts the view above the container's first child, so the container must
            // already hold at least one other child.
            laySufContainer.addView(textureView, 1, params);
            ViewUtils.setVisibility(tinywindow, View.GONE);
        }
    }

    /**
     * Mirror of moveToMainWindow for a collapsed app bar: the same surface handling, but the view
     * goes into the tiny window pinned top-right, and the window is shown.
     */
    private void moveToTinyWindow() {
        if (inMainWindow) {
            Logger.info("onOffsetChanged", "showTinyWindow2");
            inMainWindow = false;
            skipSurfaceRelease = true;
            playerPresenter.setPendingStart(true);
            detachFromParent(textureView);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            if (savedSurfaceTexture != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (textureView.getSurfaceTexture() == null || textureView.getSurfaceTexture() != savedSurfaceTexture) {
                        textureView.setSurfaceTexture(savedSurfaceTexture);
                    }
                }
            }
            tinywindow.addView(textureView, 1, params);
            ViewUtils.setVisibility(tinywindow, View.VISIBLE);
        }
    }

    /**
     * Centres the 50dp play/pause icon in the tiny window by top and right margins, using the same
     * 200dp sizing as the cover. Example: a 600x337 window and a 150px icon give right margin
     * (600-150)/2 = 225 and top margin (337-150)/2 = 93. Unlike the cover, width and height are
     * parsed without an empty check.
     */
    private void layoutTinyController() {
        if (niceVideo.isVideoPage()) {
            int videoWidth = Integer.parseInt(niceVideo.getWidth());
            int videoHeight = Integer.parseInt(niceVideo.getHeight());
            int tinyWindowWidth, tinyWindowHeight;

            if (videoWidth > videoHeight) {
                tinyWindowWidth = DensityUtils.dpToPx(getContext(), 200.f);
                tinyWindowHeight = (tinyWindowWidth * videoHeight) / videoWidth;
            } else {
                tinyWindowHeight = DensityUtils.dpToPx(getContext(), 200.f);
                tinyWindowWidth = (tinyWindowHeight * videoWidth) / videoHeight;
            }

            int controllerWidth = DensityUtils.dpToPx(getContext(), 50.f);

            int widthMargin = (tinyWindowWidth - controllerWidth) / 2;
            int heightMargin = (tinyWindowHeight - controllerWidth) / 2;

            ((FrameLayout.LayoutParams) ivTinyWindowController.getLayoutParams())
                    .setMargins(0, heightMargin, widthMargin, 0);
        }
    }

    /**
     * Does nothing for a null view or one whose parent is not a ViewGroup.
     */
    private static void detachFromParent(View view) {
        if (view != null && (view.getParent() != null && view.getParent() instanceof ViewGroup)) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void initCommentInput() {
        // The keyboard shows a send action, and onEditorAction and onKey both route it to the send
        // button.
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
                edtInputComment.getLineCount();
                // Every edit re-checks whether sending is possible and refreshes the
                // remaining-length counter.
                updateSendButton();
                updateTextCount();
            }
        });
    }

    /**
     * Shows the remaining length as "remaining/max". The counter is visible once 20 or fewer
     * characters remain, and the remaining number turns red once it is negative. Example with max
     * 200: 190 characters show "10/200", while 205 show "-5/200" with "-5" red.
     */
    protected void updateTextCount() {
        int maxLen = AppConfigManager.getInstance().getMaxCommentLength();
        Integer canInputLength = maxLen - edtInputComment.getText().toString().length();
        String countText = String.format("%s/" + maxLen, canInputLength.toString());
        if (canInputLength <= 20) {
            if (tvResetTextNum.getVisibility() == View.GONE) {
                tvResetTextNum.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvResetTextNum.getVisibility() == View.VISIBLE) {
                tvResetTextNum.setVisibility(View.GONE);
            }
        }

        if (canInputLength < 0) {
            SpannableString countTextSpan = colorCountText(countText);
            tvResetTextNum.setText(countTextSpan);
        } else {
            tvResetTextNum.setText(countText);
        }
    }

    /**
     * Colours only the part before the slash, that is the remaining count.
     */
    private SpannableString colorCountText(String countText) {
        SpannableString countTextSpan = new SpannableString(countText);
        int separateIndex = countText.indexOf("/");
        countTextSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_red_button_press)), 0, separateIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return countTextSpan;
    }

    private void initEmojiPanel() {
        // The helper reports keyboard or panel visibility; panelShown is stored before input mode
        // is switched so the mode code sees the new value.
        EmojiKeyboardHelper.attach(activity, layPanel, new EmojiKeyboardHelper.EmojiKeyboardListener() {
            @Override
            public void onKeyboardShowing(boolean shown) {
                panelShown = shown;
                if (shown) {
                    onPanelOpened();
                } else {
                    onPanelClosed();
                }
            }
        });
        GeometryUtil.bindPanel(layPanel, null, edtInputComment, this);
    }

    private void clearClipboard() {
        CommonConfigUtil.copyToClipboard("");
    }

    @Override
    public void onPanelToggled(boolean b) {
    }

    /**
     * Opening the panel switches the input into its expanded reply mode.
     */
    private void onPanelOpened() {
        setInputMode(true);
    }

    private void onPanelClosed() {
        setInputMode(false);
    }

    /**
     * Open: the blank overlay is shown (tapping it hides the keyboard) and the reply hint set.
     * Closed: the overlay is hidden and the hint reset.
     */
    private void setInputMode(boolean b) {
        setPanelShown(b);

        if (b) {
            if (layBlankPart.getVisibility() != View.VISIBLE) {
                layBlankPart.setVisibility(View.VISIBLE);
            }

            setReplyHint();
        } else {
            if (layBlankPart.getVisibility() != View.GONE) {
                layBlankPart.setVisibility(View.GONE);
            }

            resetInputHint();
        }
    }

    /**
     * The reply target is dropped only when the input is empty. When the panel closed because a
     * media picker was opened, the flag is consumed and the method returns early, keeping the
     * target, hint and height for the user's return.
     */
    private void resetInputHint() {
        tvResetTextNum.setVisibility(View.GONE);
        if (edtInputComment.getText().length() == 0) {
            if (pickingMedia) {
                pickingMedia = false;
                return;
            }

            replyCid = null;
            replyUser = null;
        }
        edtInputComment.setHint(AppConfigManager.getInstance().getCmtDefTxt());
        edtInputComment.setMaxHeight(DensityUtils.dpToPx(AppUtils.getAppContext(), 40));
    }

    private void setReplyHint() {
        // A reply shows the target's nickname; otherwise the configured popup text. The input may
        // grow to 100dp while open.
        if (replyUser != null) {
            edtInputComment.setHint("回复给：" + replyUser.getNick());
        } else {
            edtInputComment.setHint(AppConfigManager.getInstance().getCmtPopupTxt());
        }
        edtInputComment.setMaxHeight(DensityUtils.dpToPx(AppUtils.getAppContext(), 100));

        // Past 180 characters the counter is forced visible as soon as the panel opens.
        if (edtInputComment.getText().length() > 180) {
            tvResetTextNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the reply target; with the panel open the hint falls back to the popup text at once.
     */
    private void clearReplyTarget(boolean clearContent) {
        replyCid = null;
        replyUser = null;
        if (panelShown) {
            edtInputComment.setHint(AppConfigManager.getInstance().getCmtPopupTxt());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {
        niceVideo = (NiceVideo) getArguments().getSerializable(ARG_NICE_VIDEO);
        mcid = getArguments().getString(KEY_MCID);

        if (niceVideo != null) {
            // The field keeps the original status, while niceVideo is promoted from 0 to 1; so a 0
            // still reaches playerPresenter.setup.
            mediaStatus = niceVideo.getMediaStatus();
            if (mediaStatus == 0) {
                niceVideo.setMediaStatus(1);
            }
        }

        // Presenters are built before any load, because loadVideoById and setupVideoPage call
        // commentPresenter right away. The handler lets the presenter post the message codes
        // above.
        commentPresenter = new VideoDetailPresenter(this);
        commentPresenter.requestBindStatus();
        commentPresenter.setHandler(handler);
        sharePresenter = new SharePresenter();
        tabPresenter = new TabPresenter(null);
        watchTimePresenter = new WatchTimePresenter();
        publishController = new PublishController(this);

        initPlaceholder();
        initMediaPreview();

        // Without a passed video, the presenter's showVideo callback later runs setupVideoPage; a
        // null vid loads nothing.
        if (niceVideo == null) {
            String vid = getArguments().getString(KEY_VID);
            loadVideoById(vid);
        } else {
            setupVideoPage();
            UmengUtil.reportEnterVideoDetail(activity, niceVideo);
        }
    }

    private void initMediaPreview() {
        // Horizontal strip of picked media; this fragment hears item removals through
        // onItemRemoved.
        mediaPreviewAdapter = new MediaPreviewAdapter(getContext());
        mediaPreviewAdapter.setListener(this);
        rvMediaPreview.setAdapter(mediaPreviewAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMediaPreview.setLayoutManager(linearLayoutManager);
    }

    private void initPlaceholder() {
    }

    public void createPlayer() {
        // Only video pages get a player, so every later playerPresenter call is guarded by
        // isVideoPage or runs only for video pages.
        if (niceVideo.isVideoPage()) {
            playerPresenter = new SimpleDetailPresenter();
        }
    }

    private void loadVideoById(String vid) {
        if (vid != null) {
            // The draft is restored here, before the video arrives, keyed by the requested id.
            commentPresenter.loadVideoInfo(vid, TextUtils.isEmpty(platform) ? "L_WL" : "M_XL");
            restoreDraft(vid);
        }
    }

    /**
     * Builds the page for the current niceVideo; the order matters because setupPlayer and the
     * offset listener need the player created first.
     */
    private void setupVideoPage() {
        createPlayer();

        if (niceVideo.isVideoPage()) {
            appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appbar, int verticalOffset) {
                    int maxScroll = appbar.getTotalScrollRange();
                    float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
                    Logger.info("onOffsetChanged", percentage + "--verticalOffset:" + verticalOffset + "--maxScroll:" + maxScroll);

                    if (appbar.isExpanded()) {
                        Logger.info("onOffsetChanged", "showCommonWindow");
                        moveToMainWindow();
                    } else {
                        Logger.info("onOffsetChanged", "showTinyWindow1");
                        moveToTinyWindow();
                    }

                    updateInputAlpha();
                }
            });
        }

        // Content, cover and controller layout run before setupPlayer, then the heights, draft and
        // counter, and loading starts last.
        updateContentLayout();
        updateTinyWindowCover(niceVideo);
        layoutTinyController();
        onContentBound();

        setupPlayer();
        setupAppBarHeight();
        applyAppBarHeight();

        restoreDraft(niceVideo.getVid());
        updateTextCount();
        startLoading();
    }

    void updateContentLayout() {
        // The surface container is shown only for video pages. Picture pages size the grid to the
        // screen width with ratio picwidth1/picheight1, e.g. 1080x720 gives 1.5. A zero height
        // gives an infinite float ratio, not an exception.
        ViewUtils.setVisibility(laySufContainer, niceVideo.isVideoPage() ? View.VISIBLE : View.GONE);
        if (niceVideo.isPicPage()) {
            int screenWidth = AppUtils.getWindowManager().getDefaultDisplay().getWidth();
            itemHomeFeedNineGridView.setSingleMaxSize(screenWidth);
            itemHomeFeedNineGridView.setSingleImageRatio(niceVideo.picwidth1 * 1.0f / niceVideo.picheight1);
            itemHomeFeedNineGridView.setSingleInCenter(true);
            itemHomeFeedNineGridView.setAdapter(new NineGridAdapter(itemHomeFeedNineGridView.getContext(), niceVideo.imageInfos));
            ViewUtils.setVisibility(layPicContainer, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(layPicContainer, View.GONE);
        }

        // Text pages hide the title when the text is empty and show the container either way.
        if (niceVideo.isTxtPage()) {
            if (TextUtils.isEmpty(niceVideo.text)) {
                ViewUtils.setVisibility(itemHomeFeedTitle, View.GONE);
            } else {
                ViewUtils.setVisibility(itemHomeFeedTitle, View.VISIBLE);
                itemHomeFeedTitle.setText(niceVideo.text);
            }
            ViewUtils.setVisibility(layTxtContainer, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(layTxtContainer, View.GONE);
        }
    }

    void onContentBound() {

    }

    protected void setupPlayer() {
        // The tiny window icon tracks the player state, and this fragment receives taps (onTap)
        // and finish and reset calls (onFinish, onReset).
        if (niceVideo.isVideoPage()) {
            playerPresenter.setStateIcon(ivTinyWindowController);
            playerPresenter.setup(activity, layVideoComponent, textureView, textureBg, niceVideo, mediaStatus);
            playerPresenter.setTapListener(this);
            playerPresenter.setFinishListener(this);
        }
    }

    protected void setupAppBarHeight() {
        // The collapsed height is fixed at 202dp; the expanded height follows the video shape.
        if (niceVideo.isVideoPage()) {
            fullHeight = computeFullHeight(activity, niceVideo);
            smallHeight = DensityUtils.dpToPx(activity, 202f);
            appbar.setHeightRange(smallHeight, fullHeight);
        }
    }

    /**
     * Scales the screen width by the video's aspect and caps the result at the screen height.
     * Example on a 1080x1800 screen: 720x1280 gives 1080/720*1280 = 1920, capped to 1800; 1280x720
     * gives 607. Non-numeric sizes throw NumberFormatException.
     */
    protected int computeFullHeight(Activity activity, NiceVideo video) {
        Integer fullHeight = (int) ((float) activity.getWindowManager().getDefaultDisplay().getWidth() / Float.valueOf(video.getWidth()) * Float.valueOf(video.getHeight()));
        Integer maxHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        if (maxHeight > fullHeight) {
            return fullHeight;
        } else {
            return maxHeight;
        }
    }

    /**
     * True only when height is strictly greater than width; a square video is not tall.
     */
    protected boolean isTallVideo(NiceVideo video) {
        return (Float.valueOf(video.getHeight()) / Float.valueOf(video.getWidth()) - 1) > 0;
    }

    /**
     * A last position of 1 starts the bar collapsed at smallHeight, any other value expanded. The
     * params object is changed in place.
     */
    protected void applyAppBarHeight() {
        if (niceVideo.isVideoPage()) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
            layoutParams.height = niceVideo.getLastPosition() == 1 ? smallHeight : fullHeight;
        }
    }

    /**
     * Restores the saved text with the cursor at its end, plus the reply target; a draft with
     * empty content leaves the input untouched.
     */
    protected void restoreDraft(String vid) {
        if (MessageCache.getInstance().containsMessage(vid)) {
            UnSeedMsg msg = MessageCache.getInstance().takeMessage(vid);

            if (msg != null && !TextUtils.isEmpty(msg.content)) {
                edtInputComment.setText(msg.content);
                edtInputComment.setSelection(msg.content.length());
                replyCid = msg.replycid;
                replyUser = msg.replyUser;

            }
        }
    }

    protected void startLoading() {
        loadCommentData();
    }

    /**
     * The adapter and load-more helper are created before any request so the callbacks find them.
     */
    protected void loadCommentData() {
        setupComments();
        reloadRelated();
        bindVideoInfo();
        loadAuthorInfo();
    }

    private void setupComments() {
        initCommentAdapter();
        initLoadMore();
        // Same key and mcid as onLoadMorePage, so the first page and later pages go through one
        // presenter path.
        commentPresenter.loadMoreComments("nottag" + niceVideo.getVid(), mcid);
    }

    private void reloadRelated() {
        if (niceVideo != null) {
            commentPresenter.loadRelatedVideos(niceVideo.getVid(), niceVideo.isFromAuthorPage());
        }
    }

    /**
     * Builds the adapter once per video; switchVideo nulls it to force a new one. The header is
     * added before any data arrives.
     */
    private void initCommentAdapter() {
        if (listAdapter == null) {
            listAdapter = new VideoDetailListAdapter(activity, commentPresenter, niceVideo.getVid(), niceVideo.getCrtuid());
            commentModels = new ArrayList<>();
            listAdapter.setData(commentModels);
            listAdapter.addHeader();

            listAdapter.setHandler(handler);
            listAdapter.setOnItemClick(new ChildClickListener() {
                @Override
                public void onChildClick(View view, BaseRecycleViewHolder holder, int position) {
                    InKeHolderModel model = (InKeHolderModel) listAdapter.getData().get(position);
                    Object object = model.getData();

                    if (object instanceof Comment) {
                        Comment comment = (Comment) object;
                        // Comment is passed as the ReplyAuthor, so tapping a comment makes its
                        // writer the reply target.
                        replyTo(comment, comment.getCid());
                    }
                }
            });
        }
        // Runs on every call, so an existing adapter is attached again as well.
        videoCommentRv.setAdapter(listAdapter);
    }

    private void initLoadMore() {
        // Shares commentModels with the adapter so pages added by the helper appear in the list.
        loadMoreHelper = LoadMoreHelper.create(AppUtils.getApplication(), videoCommentRv, this, commentModels, listAdapter);
        loadMoreHelper.setEnabled(true);
    }

    private void bindVideoInfo() {
        listAdapter.setVideo(niceVideo);
        imgCommonCommentThumbup.setSelected(niceVideo.getThumbup());
        // The count is shown through NiceVideo.getWstr formatting.
        layActionBarCommentNum.setText(NiceVideo.getWstr(niceVideo.getCommentcnt()));
    }

    /**
     * Share icon sequence: 64 seconds after start it shrinks to 0.6 over 800ms, then gets the
     * share drawable and grows back over 500ms, staying at full size, then pulses between 1.0 and
     * 1.1 forever. Exceptions inside the listeners are printed and ignored.
     */
    private void initAnimations() {
        shrinkAnimation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation.setDuration(800);

        final ScaleAnimation bigAnimation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bigAnimation.setDuration(500);
        bigAnimation.setFillAfter(true);

        final ScaleAnimation appearingAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        appearingAnimation.setDuration(800);
        appearingAnimation.setRepeatMode(Animation.REVERSE);
        appearingAnimation.setRepeatCount(Animation.INFINITE);

        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (imgCommonCommentShare != null) {
                        ViewCompat.setBackground(imgCommonCommentShare, ContextCompat.getDrawable(activity, R.drawable.common_share_icon));
                        imgCommonCommentShare.startAnimation(bigAnimation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bigAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (imgCommonCommentShare != null) {
                        imgCommonCommentShare.startAnimation(appearingAnimation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        Subscription ss = Observable.timer(64, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long o) {
                        if (imgCommonCommentShare != null && shrinkAnimation != null) {
                            imgCommonCommentShare.startAnimation(shrinkAnimation);
                        }
                    }
                });
        // Kept in subscriptions so the teardown in onPageLeave cancels a timer that has not fired.
        subscriptions.add(ss);
    }

    protected void loadAuthorInfo() {
        commentPresenter.loadAuthor(niceVideo.getCrtuid());
        // Only a count of "0" triggers a server fetch of the comment sum.
        if (niceVideo.getCommentcnt().equalsIgnoreCase("0")) {
            commentPresenter.loadCommentSum(niceVideo.getVid());
        }
    }

    @Override
    public void onStart(SHARE_MEDIA platorm) {
    }

    /**
     * Non-empty input is kept with its reply target; empty input removes any stored draft, so an
     * old draft cannot return.
     */
    public void saveDraft() {
        String content = edtInputComment.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            UnSeedMsg msg = new UnSeedMsg();
            msg.content = content;
            msg.replycid = replyCid;
            msg.replyUser = replyUser;
            saveDraftMessage(msg);
        } else {
            clearDraft();
        }
    }

    /**
     * Falls back to the KEY_VID argument while the video is not loaded; with neither, the draft is
     * dropped.
     */
    private void saveDraftMessage(UnSeedMsg msg) {
        if (niceVideo == null) {
            String vid = getArguments().getString(KEY_VID);
            if (vid != null) {
                MessageCache.getInstance().putMessage(vid, msg);
            }
        } else {
            MessageCache.getInstance().putMessage(niceVideo.getVid(), msg);
        }
    }

    private void clearDraft() {
        if (niceVideo == null) {
            String vid = getArguments().getString(KEY_VID);
            if (vid != null) {
                MessageCache.getInstance().removeMessage(vid);
            }
        } else {
            MessageCache.getInstance().removeMessage(niceVideo.getVid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CommentSumEvent event) {
        String vid = niceVideo.getVid();
        for (CommentSum i : event.getCommentSums()) {
            if (vid.equals(i.getKey())) {
                String count = i.getValue();
                niceVideo.setCommentcnt(count);
                layActionBarCommentNum.setText(count);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(VideoLikeEvent event) {
        if (niceVideo != null && niceVideo.getVid().equals(event.getTitle())) {
            if (event.isChecked()) {
                niceVideo.setThumbup(true);
                imgCommonCommentThumbup.setSelected(true);
                if (!event.matchesHash(this)) {
                    niceVideo.addLikecnt();
                }
            } else {
                niceVideo.setThumbup(false);
                imgCommonCommentThumbup.setSelected(false);
                if (!event.matchesHash(this)) {
                    niceVideo.subLikecnt();
                }
            }
        }
    }

    /**
     * Closing also clears input focus and hides the panel view; opening only records the flag.
     */
    public void setPanelShown(boolean panelShown) {
        this.panelShown = panelShown;
        if (!panelShown) {
            edtInputComment.clearFocus();
            layPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Stops without pause, unlike pausePlayback; applyStopPlayback lets the caller choose.
     */
    protected void stopPlayback() {
        if (niceVideo.isVideoPage()) {
            playerPresenter.stopPlayback(false);
        }
    }

    protected void applyStopPlayback(boolean pause) {
        if (niceVideo.isVideoPage()) {
            playerPresenter.stopPlayback(pause);
        }
    }

    @Override
    public void showCommentListPaged(ArrayList<InKeHolderModel> modelList, int count, String vid) {
        if (isInDetailPage() && ((DetailPageVideoActivity) getActivity()).isSettling()) {
            if (lastCommentsResult == null) {
                lastCommentsResult = new LastCommentsRequestResult();
            }
            lastCommentsResult.addList(modelList);
            lastCommentsResult.setTV(count, vid);
        } else {
            renderCommentList(modelList, count);
        }
    }

    @Override
    public void showCommentList(ArrayList<InKeHolderModel> modelList, int count) {

    }

    /**
     * Appends the page, then compares the total with the adapter's count. When they match, loading
     * ends and load-more is switched off, with the "no more" note only above 5 items. Example: a
     * total of 3, all loaded, ends silently.
     */
    public void renderCommentList(ArrayList<InKeHolderModel> modelList, int count) {
        listAdapter.addRelatedVideos(modelList);

        if (isAllLoaded(count)) {
            if (count > 5) {
                loadMoreHelper.showMessageDelayed(
                        AppUtils.getString(R.string.comment_no_more));
            }
            loadMoreHelper.finishLoadMore();
            loadMoreHelper.attachScrollListener();
            loadMoreHelper.setLoadMoreEnabled(false);
        } else {
            loadMoreHelper.finishLoadMore();
            loadMoreHelper.attachScrollListener();
        }
    }

    private boolean isInDetailPage() {
        return getUserVisibleHint()
                && getActivity() != null
                && getActivity() instanceof DetailPageVideoActivity;
    }

    /**
     * Exact equality; a total that differs either way counts as not all loaded.
     */
    public boolean isAllLoaded(int count) {
        return (count == listAdapter.getRelatedCount());
    }

    @Override
    public void onLoadMoreStopped(String message, boolean failed, boolean showToast) {
        loadMoreHelper.failLoadMore();
        if (failed) {
            if (showToast) {
                ToastHelper.showLong(activity, message);
            }
        } else {
            loadMoreHelper.showMessageDelayed(
                    AppUtils.getString(R.string.comment_no_more));
        }
        loadMoreHelper.attachScrollListener();
        loadMoreHelper.setLoadMoreEnabled(failed);
    }

    @Override
    public void onFollowSuccess() {

    }

    @Override
    public void onFollowFailed() {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFollowResult(boolean followed, String uid) {
        // This parses as (author followed == false) == followed. The block runs only when followed
        // differs from the stored state: author not followed and followed true, or author followed
        // ("1") and followed false. The AuthorFollowEvent posted below comes back through
        // onDataSynEvent(AuthorFollowEvent) into this method. By then author already matches, so
        // the guard ends that loop. author must have been set by showAuthor first.
        if (author.getFollowed().equals("1") == false == followed) {
            listAdapter.setFollowed(followed);
            if (followed) {
                author.setFollowed("1");
            } else {
                author.setFollowed("0");
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new AuthorFollowEvent(followed, uid));
        }
    }

    @Override
    public void showAuthor(Author author) {
        listAdapter.setAuthor(author);
        this.author = author;
    }

    @Override
    public void enableLoadMore() {
        loadMoreHelper.setLoadMoreEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorFollowEvent event) {
        if (niceVideo == null || author == null || !TextUtils.equals(niceVideo.getCrtuid(), event.getUserId())) {
            return;
        }
        showFollowResult(event.isFollowed(), event.getUserId());
    }

    @Override
    public void showCommentDetail(Comment comment, String uniqueId) {
        if (!TextUtils.isEmpty(uniqueId)) {
            applyPendingComment(comment, uniqueId);
        } else {
            addComment(comment, false);
        }
    }

    /**
     * Clears the picked video, image paths and media type, and empties the preview with animation.
     */
    private void resetMedia() {
        mediaType = null;
        localVideoInfo = null;
        if (!ListUtils.isEmpty(selectedPaths)) {
            selectedPaths.clear();
        }
        mediaPreviewAdapter.removeAllAnimated();
    }

    @Override
    public void showCommentReplyResult(String Key, CommentReply cr, String uniqueId) {
        if (!TextUtils.isEmpty(uniqueId)) {
            applyPendingReply(cr, uniqueId);
        } else {
            addReply(Key, cr, false);
        }
    }

    private void applyPendingReply(CommentReply cr, String uniqueId) {
        // The placeholder is taken out of the map and filled with the server data; the uniqueId
        // must still be pending.
        CommentReply mockReply = pendingReplies.get(uniqueId);
        pendingReplies.remove(uniqueId);
        mockReply.copyReply(cr);
    }

    /**
     * Attaches the reply to its comment, then asks for that comment's row to be redrawn through
     * message 2. It clears the input, reply target and media, and closes the panel.
     */
    private void addReply(String key, CommentReply cr, boolean resetMedia) {
        NewComments.transformMediaInfos(cr);
        attachReplyToComment(key, cr);
        postRefreshComment(key);

        edtInputComment.getText().clear();
        clearReplyTarget(resetMedia);
        resetMediaAndReply(resetMedia);
        GeometryUtil.hidePanel(layPanel);
    }

    private void addComment(Comment comment, boolean resetMedia) {
        // Model type 3 holds a comment. The list jumps to the comments so the new one is in view.
        InKeHolderModel holderModel = new InKeHolderModel<>(3, comment);
        listAdapter.addRelatedItem(holderModel);
        scrollToComments();

        edtInputComment.getText().clear();
        clearReplyTarget(resetMedia);
        resetMediaAndReply(resetMedia);
        addCommentCount();

        // Only a visible page with non-empty text reports the comment.
        if (comment != null && !TextUtils.isEmpty(comment.getContent())) {
            if (getUserVisibleHint()) {
                UmengUtil.reportVideoComment(activity, niceVideo, comment.getContent());
            }
        }
        GeometryUtil.hidePanel(layPanel);
    }

    private void applyPendingComment(Comment comment, String uniqueId) {
        Comment mockComment = pendingComments.get(uniqueId);
        pendingComments.remove(uniqueId);
        mockComment.copyComment(comment);
    }

    private void resetMediaAndReply(boolean resetMedia) {
        mediaType = null;
        localVideoInfo = null;
        if (!ListUtils.isEmpty(selectedPaths)) {
            selectedPaths.clear();
        }
        mediaPreviewAdapter.removeAllAnimated();
    }

    /**
     * Opens every listed comment with this cid and adds the reply to it.
     */
    private void attachReplyToComment(String commentId, CommentReply cr) {
        for (InKeHolderModel model : listAdapter.getData()) {
            if (model.getData() instanceof Comment) {
                Comment comment = (Comment) model.getData();
                if (comment.getCid().equals(commentId)) {
                    comment.setOpen(true);
                    comment.publishCommentReplys(cr);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ShareMediaHolder event) {
        if (event != null) {
            shareToPlatform(event.media);
        }
    }


    /**
     * Posting message 2 runs the refresh after the current work on the main loop.
     */
    private void postRefreshComment(String key) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = key;
        handler.sendMessage(msg);
    }

    /**
     * Jumps without animation so position getCount() sits at the top of the list.
     */
    private void scrollToComments() {
        if (listAdapter != null) {
            videoCommentRv.stopScroll();
            layoutManager.scrollToPositionWithOffset(listAdapter.getCount(), 0);
        }
    }

    /**
     * After 1.5 seconds message 0 smooth-scrolls, at most once because of autoScrolled.
     */
    private void scheduleAutoScroll() {
        if (listAdapter != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessageDelayed(msg, 1500);
        }
    }

    private void scrollToListTop() {
        videoCommentRv.stopScroll();
        layoutManager.scrollToPosition(0);
    }

    /**
     * Raises the local count, then broadcasts it. This fragment also receives the event and shows
     * the raw value.
     */
    private void addCommentCount() {
        niceVideo.addOneCommentcnt();
        CommentSumEvent event = new CommentSumEvent();
        List<CommentSum> list = new ArrayList<CommentSum>();
        CommentSum sum = new CommentSum();
        sum.setValue(niceVideo.getCommentcnt());
        sum.setKey(niceVideo.getVid());
        list.add(sum);
        event.setCommentSums(list);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * Replaces any trailing footer with the "no more" footer, then lets the list appear.
     */
    @Override
    public void showNoComments() {
        listAdapter.removeTrailingFooter();
        listAdapter.addNoMoreFooter();

        showCommentsWhenReady();
    }

    @Override
    public void showCommentsLoadFailed() {
        listAdapter.addErrorFooter();

        showCommentsWhenReady();
    }

    @Override
    public void onLoadEnd() {
        showCommentsWhenReady();
    }

    /**
     * On the first load, the list waits for the related videos; if they are not in yet, a 2 second
     * timer reveals it anyway. Later loads show it immediately.
     */
    private void showCommentsWhenReady() {
        commentsLoaded = true;
        if (relatedLoaded || !firstLoad) {
            showComments();
        } else {
            Subscription ss = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long o) {
                            showComments();
                        }
                    });
            subscriptions.add(ss);
        }
    }

    /**
     * The first call clears firstLoad, so a late timer call only makes the list visible again and
     * no longer scrolls.
     */
    private void showComments() {
        videoCommentRv.setVisibility(View.VISIBLE);
        restoreScrollPosition();
        firstLoad = false;
    }

    /**
     * A last position of 1 is consumed here and reset to 0. On the first load, position 1 or a set
     * mcid scrolls toward the comments: a delayed smooth scroll while the hint counter allows it
     * and no mcid is set, otherwise an immediate jump.
     */
    private void restoreScrollPosition() {
        int position = 0;
        if (niceVideo != null) {
            position = niceVideo.getLastPosition();
            if (position == 1) {
                niceVideo.setLastPosition(0);
            }
        }
        if (firstLoad && (position == 1 || !TextUtils.isEmpty(mcid))) {
            if (shouldShowCommentHint() && TextUtils.isEmpty(mcid)) {
                delayedScroll = true;
                scheduleAutoScroll();
            } else {
                scrollToComments();
            }
        }
    }

    /**
     * A stored value below 3 returns true and increments it, with -1 stored as 1. Starting from
     * -1: true (stored 1), true (stored 2), true (stored 3), then false from then on.
     */
    private boolean shouldShowCommentHint() {
        boolean result = false;

        int intValue = PreferenceUtils.getInt("play_time_record_for_detail_comment_show");
        if (intValue < 3) {
            if (intValue == -1) {
                PreferenceUtils.put("play_time_record_for_detail_comment_show", 1);
            } else {
                PreferenceUtils.put("play_time_record_for_detail_comment_show", intValue + 1);
            }

            result = true;
        }

        return result;
    }

    @Override
    public void onCommentDeleted(int position) {
        listAdapter.removeAt(position);
        decrementCommentCount();
        ToastHelper.showLong(activity, getResources().getString(R.string.delete_comment_success));
    }

    private void decrementCommentCount() {
        niceVideo.subtractOneCommentcnt();
        CommentSumEvent event = new CommentSumEvent();
        List<CommentSum> list = new ArrayList<CommentSum>();
        CommentSum sum = new CommentSum();
        sum.setValue(niceVideo.getCommentcnt());
        sum.setKey(niceVideo.getVid());
        list.add(sum);
        event.setCommentSums(list);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    @Override
    public void onDeleteCommentFailed() {
        ToastHelper.showLong(activity, getResources().getString(R.string.delete_comment_fail));
    }

    @OnClick({2131297113, 2131297286, 2131296979, 2131296815, 2131296814, 2131296743, 2131296744, 2131296757})
    public void onViewClicked(View view) {
        // Each branch matches one view id; clicks from views not listed do nothing.
        switch (view.getId()) {
            // Same toggle as handler message 4, but it also updates the icon and plays the
            // thumb-up animation for liking.
            case R.id.ll_common_comment_thumbup:
                if (!UserManager.getInstance().hasStoredUser()) {
                    MainLoginActivity.startLoginIfNeeded(activity);
                } else if (niceVideo != null && !niceVideo.getThumbup()) {
                    niceVideo.setThumbup(true);
                    niceVideo.addLikecnt();
                    imgCommonCommentThumbup.setSelected(true);
                    AnimationHelper.playThumbUp(activity, imgCommonCommentThumbup);
                    VideoLikeEvent state = new VideoLikeEvent();
                    state.setTitle(niceVideo.getVid());
                    state.setChecked(true);
                    state.setIndex(hashCode());
                    org.greenrobot.eventbus.EventBus.getDefault().post(state);

                    commentPresenter.likeVideo(niceVideo.getVid(), niceVideo.getPlfrom());
                } else if (niceVideo != null) {
                    niceVideo.setThumbup(false);
                    niceVideo.subLikecnt();
                    imgCommonCommentThumbup.setSelected(false);

                    VideoLikeEvent state = new VideoLikeEvent();
                    state.setTitle(niceVideo.getVid());
                    state.setChecked(false);
                    state.setIndex(hashCode());
                    org.greenrobot.eventbus.EventBus.getDefault().post(state);

                    commentPresenter.unlikeVideo(niceVideo.getVid(), niceVideo.getPlfrom());
                }
                break;
            case R.id.txt_send:
                // The keyboard closes before any checks. With the bind-phone rule on, an unknown
                // status only re-requests it, so the user must tap again; an unbound phone gets
                // the bind dialog.
                hideKeyboard(activity);
                if (!UserManager.getInstance().hasStoredUser()) {
                    MainLoginActivity.startLoginIfNeeded(activity);
                } else if (AppConfigManager.getInstance().isCommentBindPhoneOn()) {
                    if (bindStatus == null) {
                        commentPresenter.requestBindStatus();
                    } else if (bindStatus.isPhoneUnBind()) {
                        new CommentBindPhoneDialog(activity).show();
                    } else {
                        sendComment();
                    }
                } else {
                    sendComment();
                }
                break;
            case R.id.rl_common_comment_backtop:
                // Same as handler message 3: jump to the comments and expand the app bar.
                scrollToComments();
                appbar.expand();
                break;
            case R.id.lay_blank_part:
                hideKeyboard(activity);
                break;
            case R.id.btn_share_weixin_friend:
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_share_weixin_circle:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.btn_share_weixin_qq:
                shareToPlatform(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_common_comment_share:
                new ShareChannelDialog().show(activity, niceVideo);
                break;
            case R.id.iv_select_pic:
                // Marks that the keyboard closes because of a picker, so resetInputHint keeps the
                // reply target.
                pickingMedia = true;
                MatisseHelper.openImagePicker(getActivity());
                break;
            case R.id.iv_select_video:
                pickingMedia = true;
                startActivityForResult(new Intent(getContext(), LocalVideoActivity.class), 204);
                break;


        }
    }

    /**
     * Text-only input is sent directly as a reply request with empty media fields. With media, a
     * 32-character tag is made from a UUID without dashes and prefixed for top-level comments.
     */
    private void sendComment() {
        String content = edtInputComment.getText().toString();

        if (!hasMedia() && (localVideoInfo == null || TextUtils.isEmpty(localVideoInfo.path))) {
            commentPresenter.sendReplyRequest(niceVideo.getVid(), replyUser, content, replyCid, "", "", "");
        } else {
            String tag = UUID.randomUUID().toString().replaceAll("-", "");
            if (isTopLevelComment()) {
                tag = COMMENT_PREFIX + tag;
            }

            if (hasMedia()) {
                mediaType = "image";
            } else {
                mediaType = "video";
            }

            // The upload must start before the placeholder, because addComment and addReply clear
            // selectedPaths and localVideoInfo that publishComment reads.
            publishComment(content, tag);

            submitTemporary(content, tag);
        }
    }

    /**
     * Both a cid and a reply user are needed for a reply; missing either makes a top-level
     * comment.
     */
    public boolean isTopLevelComment() {
        return TextUtils.isEmpty(replyCid) || replyUser == null;
    }

    /**
     * pickingMedia is consumed by resetInputHint. The two maps hold the shown placeholders keyed
     * by upload tag until the server result replaces them.
     */
    boolean pickingMedia = false;
    Map<String, Comment> pendingComments = new HashMap<>();
    Map<String, CommentReply> pendingReplies = new HashMap<>();

    private void submitTemporary(String content, String uniqueId) {
        if (isTopLevelComment()) {
            addTemporaryComment(content, localVideoInfo, selectedPaths, mediaType, uniqueId);
        } else {
            addTemporaryReply(content, localVideoInfo, selectedPaths, replyCid, replyUser, mediaType, uniqueId);
        }
    }

    /**
     * The placeholder is shown right away through addComment, then kept under its tag for
     * applyPendingComment.
     */
    private void addTemporaryComment(String content, LocalVideoInfo localInfo, List<String> selectedPaths, String publishType, String uniqueId) {
        Comment comment = new Comment();
        comment.createTemporaryComment(content, localInfo, selectedPaths, publishType);
        addComment(comment, true);
        pendingComments.put(uniqueId, comment);
    }

    private void addTemporaryReply(String content, LocalVideoInfo localInfo, List<String> selectedPaths, String replyCid, ReplyAuthor replyUser, String mediaType, String uniqueId) {
        CommentReply cr = new CommentReply();
        cr.createTemporaryCommentReply(content, localInfo, selectedPaths, mediaType, replyCid, replyUser);
        // The comment id is the part of replyCid before the first comma, e.g. "c1,r2" attaches to
        // "c1".
        addReply(replyCid.split(",")[0], cr, true);
        pendingReplies.put(uniqueId, cr);
    }

    /**
     * Send is highlighted when there is media or text; the shadow shows only with media.
     */
    public void updateSendButton() {
        txtSend.setSelected(!ListUtils.isEmpty(mediaPreviewAdapter.getData()) || !TextUtils.isEmpty((edtInputComment.getText().toString())));
        ViewUtils.setVisibility(shadow, ListUtils.isEmpty(mediaPreviewAdapter.getData()) ? View.GONE : View.VISIBLE);
    }

    public boolean hasMedia() {
        return !ListUtils.isEmpty(selectedPaths);
    }


    /**
     * A separate copy, so clearing selectedPaths afterward does not empty the paths handed to the
     * upload. selectedPaths must not be null here.
     */
    public List<String> copyPaths() {
        ArrayList<String> paths = new ArrayList<>();
        paths.addAll(selectedPaths);

        return paths;
    }

    PublishController publishController;

    /**
     * A picked video's info is reused; picture-only uploads get a new info carrying copied paths.
     * Fixed fields mark the upload as a comment on this video, and the tag comes back in
     * onPublishResult.
     */
    private void publishComment(String content, String tag) {
        if (hasMedia() || (localVideoInfo != null && !TextUtils.isEmpty(localVideoInfo.path))) {
            if (localVideoInfo == null) {
                localVideoInfo = new LocalVideoInfo();
                localVideoInfo.picPaths = copyPaths();
            }

            localVideoInfo.title = "";
            localVideoInfo.uptype = "2";
            localVideoInfo.cmtvid = niceVideo.getVid();
            publishController.publishWithTag(localVideoInfo, tag);
        } else {
            ToastHelper.showLong(activity, AppUtils.getString(R.string.common_publish_empty));
        }
    }


    /**
     * Looks up the type of the last visible adapter item; false when there is no adapter yet.
     */
    private boolean isCurrentPlayable() {
        if (listAdapter == null) {
            return false;
        }

        int pos = scrollPositionHelper.findLastVisiblePosition();
        return listAdapter.isPlayableType(pos);
    }

    /**
     * Routes the two WEIXIN targets by the configured vsType: 1 uses shareWithTitle, 2 shares text
     * from the template, and any other value shares the video. Other platforms always share the
     * video. In the template the space before ${videourl} is part of the match and is replaced
     * too.
     */
    protected void shareToPlatform(SHARE_MEDIA media) {
        if (niceVideo != null) {
            int vsType = AppConfigManager.getInstance().getVsType();
            if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (vsType == 1) {
                    shareWithTitle(media);
                } else if (vsType == 2) {
                    ShareEntity entity = new ShareEntity();
                    String shareTemplate = AppConfigManager.getInstance().getVsTemplate();
                    if (!TextUtils.isEmpty(shareTemplate)) {
                        entity.title = shareTemplate.replace("${title}", niceVideo.getTitle()).replace(" ${videourl}", ShareUtil.buildVideoShareUrl(niceVideo));
                    } else {
                        entity.title = niceVideo.getTitle();
                    }
                    entity.sharelink = ShareUtil.buildVideoShareUrlWithPlatform(niceVideo, media.toString());
                    entity.pic = niceVideo.getPic();
                    ShareUtil.shareEntityAsText(activity, media, entity, this);
                } else {
                    ShareUtil.shareVideo(activity, media, niceVideo, this);
                }
            } else {
                ShareUtil.shareVideo(activity, media, niceVideo, this);
            }
        }

    }

    /**
     * With a template: WEIXIN gets text, and WEIXIN_CIRCLE gets the cached cover image with the
     * title, recorded as a success at once. Any exception on that path, such as no cached file,
     * falls back to text. Without a template the video itself is shared.
     */
    public void shareWithTitle(SHARE_MEDIA media) {
        String shareTemplate = AppConfigManager.getInstance().getVsTemplate();
        if (!TextUtils.isEmpty(shareTemplate)) {
            String msgTitle = shareTemplate.replace("${title}", niceVideo.getTitle()).replace(" ${videourl}", ShareUtil.buildVideoShareUrl(niceVideo));
            ShareEntity entity = new ShareEntity();
            entity.title = msgTitle;

            if (media == SHARE_MEDIA.WEIXIN) {
                ShareUtil.shareEntityAsText(activity, media, entity, this);
            } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                try {
                    File file = ImageLoader2.getCachedFile(Uri.parse(niceVideo.getPic()), activity);
                    ShareUtil.shareImageToWeixin(activity, msgTitle, file);
                    if (niceVideo != null && sharePresenter != null) {
                        recordShare(media, "success", file.getAbsolutePath());
                        sharePresenter.loadBounty(niceVideo.getVid(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    ShareUtil.shareEntityAsText(activity, media, entity, this);
                }
            } else {
                ShareUtil.shareVideo(activity, media, niceVideo, this);
            }
        } else {
            ShareUtil.shareVideo(activity, media, niceVideo, this);
        }
    }

    /**
     * Builds the share report for this page, with the platform name, outcome, cover, file and
     * platform link, and hands it to UmengUtil.
     */
    private void recordShare(SHARE_MEDIA media, String state, String filePath) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.platformName = media.toString();
        shareEntity.state = state;
        shareEntity.pic = niceVideo.getPic();
        shareEntity.shareFilePath = filePath;
        shareEntity.sharelink = ShareUtil.buildVideoShareUrlWithPlatform(niceVideo, media.toString());
        shareEntity.position = "视频详情页";

        UmengUtil.reportVideoShare(activity, niceVideo, shareEntity);
    }

    /**
     * Choosing a new target clears the typed text, while tapping the same comment again keeps it.
     * The panel and keyboard open only if closed.
     */
    public void replyTo(ReplyAuthor replyAuthor, String cid) {
        if (!isSameReplyTarget(cid)) {
            replyCid = cid;
            replyUser = replyAuthor;
            edtInputComment.getText().clear();
        }

        if (!panelShown) {
            onPanelToggled(true);
            GeometryUtil.showPanel(layPanel, edtInputComment);
            showKeyboard(activity, edtInputComment);
        }
    }

    /**
     * Empty cids never match, so a reply with no current target always clears the input.
     */
    private boolean isSameReplyTarget(String replyCid) {
        return !TextUtils.isEmpty(replyCid)
                && !TextUtils.isEmpty(this.replyCid)
                && this.replyCid.equals(replyCid);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        recordShare(share_media, "success", "");

        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN) {
            if (UserManager.getInstance().hasStoredUser()
                    && niceVideo != null && sharePresenter != null) {
                sharePresenter.loadBounty(niceVideo.getVid(), true);
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        recordShare(share_media, "fail", "");

        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            ToastHelper.showLong(activity, throwable.getMessage());
        } else {
            ToastHelper.showLong(activity, AppUtils.getString(R.string.share_fail));
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        recordShare(share_media, "cancel", "");
    }

    public boolean isPanelShown() {
        return panelShown;
    }

    @Override
    public void showBindStatus(BindStatus bindStatus) {
        this.bindStatus = bindStatus;
    }

    @Override
    public void onReportSucceeded() {
        ToastHelper.showLong(activity, "举报成功!");
    }

    /**
     * Wide videos take expanded as given. Videos at least as tall as wide ignore it and flip
     * portraitExpanded, passing the old value to arrangeViewsInverted before flipping. The list is
     * hidden while fullscreen, and pending start restarts playback after the surface moves.
     */
    public void toggleFullscreen(boolean expanded) {
        if (niceVideo.isVideoPage()) {
            playerPresenter.setPendingStart(true);
            int width = Integer.valueOf(niceVideo.getWidth());
            int height = Integer.valueOf(niceVideo.getHeight());

            if (width > height) {
                landscapeExpanded = expanded;

                if (expanded) {
                    playerPresenter.onSurfaceTap();
                    videoCommentRv.setVisibility(View.GONE);
                } else {
                    playerPresenter.showPlaying();
                    videoCommentRv.setVisibility(View.VISIBLE);
                }
                TextureScreenHelper.arrangeViews(activity, laySufContainer, layVideoComponent, textureView, textureBg, expanded, false, savedSurfaceTexture);
            } else {
                if (!portraitExpanded) {
                    playerPresenter.onSurfaceTap();
                    videoCommentRv.setVisibility(View.GONE);
                } else {
                    playerPresenter.showPlaying();
                    videoCommentRv.setVisibility(View.VISIBLE);
                }
                TextureScreenHelper.arrangeViewsInverted(activity, laySufContainer, layVideoComponent, textureView, textureBg, portraitExpanded, false, savedSurfaceTexture);
                portraitExpanded = !portraitExpanded;
            }
        }
    }

    /**
     * Only leaves fullscreen: wide videos when expanded is false, others when currently expanded.
     * It calls playerPresenter without checking isVideoPage.
     */
    public void refreshFullscreen(boolean expanded) {
        playerPresenter.setPendingStart(true);
        int width = Integer.valueOf(niceVideo.getWidth());
        int height = Integer.valueOf(niceVideo.getHeight());

        if (width > height) {
            // only exit when expanded -> not expanded
            if (!expanded) {
                landscapeExpanded = expanded;
                playerPresenter.showPlaying();
                videoCommentRv.setVisibility(View.VISIBLE);
                TextureScreenHelper.arrangeViews(activity, laySufContainer, layVideoComponent, textureView, textureBg, expanded, false, savedSurfaceTexture);
            }
        } else {
            if (portraitExpanded) {
                playerPresenter.showPlaying();
                videoCommentRv.setVisibility(View.VISIBLE);
                TextureScreenHelper.arrangeViewsInverted(activity, laySufContainer, layVideoComponent, textureView, textureBg, portraitExpanded, false, savedSurfaceTexture);
                portraitExpanded = !portraitExpanded;
            }
        }
    }

    @Override
    public void showCommentCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            niceVideo.setCommentcnt(count);
            layActionBarCommentNum.setText(NiceVideo.getWstr(niceVideo.getCommentcnt()));
            listAdapter.setCommentCount(count);
        }
    }

    @Override
    public void showVideo(NiceVideo niceVideo) {
        this.niceVideo = niceVideo;

        if (DataShareManager.getInstance().isVideoShared(niceVideo)) {
            platform = niceVideo.getPlfrom();
        }

        niceVideo.setLastPosition(getArguments().getInt(KEY_LIST_POSITION));
        setupVideoPage();
        UmengUtil.reportEnterVideoDetail(activity, niceVideo);
    }

    @Override
    public void showRecommendVideos(NiceVideoList videoList, boolean firstPage) {
        appendRelatedVideos(videoList, firstPage);
        relatedLoaded = true;
        if (commentsLoaded || !firstLoad) {
            showComments();
        } else {
            Subscription ss = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long o) {
                            showComments();
                        }
                    });
            subscriptions.add(ss);
        }
    }

    /**
     * Type 1 marks related videos in the shared list; relatedCount grows by each page's size.
     */
    private void appendRelatedVideos(NiceVideoList videoList, boolean firstPage) {
        ArrayList<InKeHolderModel> modelList = videoList.getNewList();
        for (InKeHolderModel model : modelList) {
            model.setType(1);
        }

        listAdapter.appendComments(modelList, firstPage);
        relatedCount += modelList.size();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter's release taps the send button. Returning true consumes the key, so no newline is
        // inserted.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                txtSend.performClick();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME send action taps the txt_send button, which sends.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            txtSend.performClick();
            return true;
        }
        return false;
    }

    /**
     * The old video is paused first, while niceVideo still points at it. State, adapter and
     * presenter are reset before a new adapter is built, and setupVideoPage then creates a new
     * player and starts loading.
     */
    public void switchVideo(NiceVideo niceVideo) {
        pausePlayback();

        this.niceVideo = niceVideo;
        this.mediaStatus = 0;
        edtInputComment.getText().clear();
        clearReplyTarget(false);
        resetMediaAndReply(false);

        listAdapter.clear();
        listAdapter = null;
        commentPresenter.reset();

        initCommentAdapter();
        setupVideoPage();
    }

    public NiceVideo getNiceVideo() {
        return niceVideo;
    }

    @Override
    public void onLoadMorePage(int currentPage, int totalItemsCount) {
        commentPresenter.loadMoreComments("nottag" + niceVideo.getVid(), mcid);
    }

    @Override
    public void onScrolledToTop() {

    }

    @Override
    public void onLoadMoreStateChanged(boolean b) {

    }

    @Override
    public void onScrollChanged(ScrollPositionHelper scrollPositionHelper, int dx, int dy) {

    }

    @Override
    public void onLastVisible(int pos) {

    }

    @Override
    public void onScrollStateUpdate(RecyclerView recyclerView, int state) {

    }

    // Stops the event from reaching lower-priority subscribers.
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 100)
    public void onDataSynEvent(SignalEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Reads the OverScroller inside RecyclerView's private mViewFlinger by reflection and logs its
     * current velocity as an int. Missing fields or access errors are printed and ignored.
     */
    public void logScrollVelocity() {
        try {
            Field flingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            Field modifierField = flingerField.getClass().getDeclaredField("modifiers");
            modifierField.setAccessible(true);
            modifierField.setInt(flingerField, flingerField.getModifiers() & ~Modifier.FINAL);

            Object flinger = flingerField.get(videoCommentRv);
            Field scrollerField = flinger.getClass().getDeclaredField("mScroller");
            OverScroller scroller = (OverScroller) scrollerField.get(flinger);

            float velocity = scroller.getCurrVelocity();
            int max = (int) velocity;

            Logger.simpleClassName(String.valueOf(max));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports ids for the first related items, never more than relatedCount. Example: last visible
     * 12 with 8 related gives the first 8 ids.
     */
    private void markReadUpTo(int lastVisible) {
        if (listAdapter != null) {
            int count = Math.min(lastVisible, relatedCount);
            String dids = listAdapter.buildRelatedIds(count);
            commentPresenter.reportVideoDisplay(dids);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountInfo accountInfo) {
        if (commentPresenter != null) {
            commentPresenter.requestBindStatus();
        }
    }

    @Override
    public void onPublishLabelsLoaded(ArrayList<PublishVideoLabel> labels) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ViewPageStateChangeEvent event) {
        if (lastCommentsResult != null) {
            renderCommentList(lastCommentsResult.getmVideoList(), lastCommentsResult.getTotalCount());
            lastCommentsResult = null;
        }
    }

    @Override
    public void onProgressChanged(int percentage) {

    }

    @Override
    public void onPublishResult(String remark, String uniqueId) {
        String content;
        String mediaType;
        ReplyAuthor replyTo = null;
        String replycid;
        if (uniqueId.startsWith(COMMENT_PREFIX)) {
            content = pendingComments.get(uniqueId).getContent();
            mediaType = pendingComments.get(uniqueId).getCurrentPublishType();
            replycid = null;
        } else {
            CommentReply.TemporaryMessage msg = pendingReplies.get(uniqueId).getMsgInTemporary();

            if (msg != null) {
                content = msg.content;

                replycid = msg.remark;
                replyTo = msg.replyTo;
                mediaType = msg.attachType;
            } else {
                replycid = null;
                content = null;
                mediaType = null;
            }
        }
        commentPresenter.sendReplyRequest(niceVideo.getVid(), replyTo, content != null ? content : "", replycid, mediaType, remark, uniqueId);
    }

    @Override
    public void onPublishFailed(String s) {

    }

    /**
     * Stops the player, cancels OkGo requests tagged with the video id and stops the shared player
     * instance for this video.
     */
    public void releaseVideo() {
        if (niceVideo != null && niceVideo.isVideoPage()) {
            clearPlayerState();
            playerPresenter.refreshBeforeView();
            playerPresenter.stopPlayback(true);

            OkGo.getInstance().cancelTag(niceVideo.getVid());
            DefaultPlayer.getInstanceFor(niceVideo).stopAndCancelRequests();
        }
    }

    private void clearPlayerState() {
    }

    @Override
    public void onItemRemoved(int index) {
        // Picked pictures stand in the order of selectedPaths; a picked video has no path there.
        if (selectedPaths != null && index < selectedPaths.size()) {
            selectedPaths.remove(index);
        }
        updateSendButton();
    }


    /**
     * Keeps a single Surface across window moves: one is created only when none exists. A destroy
     * caused by a move consumes skipSurfaceRelease and keeps it; any other destroy releases it.
     */
    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logger.info(TEXTURE_TAG, "onSurfaceTextureAvailable");

            savedSurfaceTexture = surface;
            if (VideoDetailFragment.this.surface == null) {
                VideoDetailFragment.this.surface = new Surface(surface);
                playerPresenter.setSurface(VideoDetailFragment.this.surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger.info(TEXTURE_TAG, "onSurfaceTextureDestroyed");

            if (skipSurfaceRelease) {
                skipSurfaceRelease = false;
            } else {
                if (VideoDetailFragment.this.surface != null) {
                    VideoDetailFragment.this.surface.release();
                }
                VideoDetailFragment.this.surface = null;
            }
            // Returning false keeps the TextureView from releasing the texture itself, which lets
            // it be set on the view again after a move.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    @Override
    public void onFinish() {
        toggleFullscreen(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onReset() {
        refreshFullscreen(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * A double tap on the video likes it through the thumb-up message; it never takes a like back.
     */
    @Override
    public void onTap() {
        if (niceVideo != null && !niceVideo.getThumbup()) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Buffer for comment pages held back while the activity settles.
     */
    class LastCommentsRequestResult implements Serializable {
        ArrayList<InKeHolderModel> mVideoList;
        int totalCount;
        String vid;

        public void addList(ArrayList<InKeHolderModel> modelList) {
            // A null or empty list is replaced before adding, so pages accumulate from the first
            // one that has items.
            if (ListUtils.isEmpty(mVideoList)) {
                mVideoList = new ArrayList<>();
            }
            mVideoList.addAll(modelList);
        }

        public ArrayList<InKeHolderModel> getmVideoList() {
            return mVideoList;
        }

        public void setTV(int totalCount, String vid) {
            this.totalCount = totalCount;
            this.vid = vid;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getVid() {
            return vid;
        }
    }
}
