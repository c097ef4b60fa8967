/*
 * Binds one video feed item in a RecyclerView: it fills the author, title, time, like and comment
 * views from a NiceVideo, sizes the video container, and hands the texture surface and views to a
 * VideoPlayPresenter that drives playback. The holder is the listener for that presenter's
 * play-state, finish and restart callbacks. It registers itself as the controller with
 * PlaybackManager for author-page videos and with ListPlaybackManager for the rest, writing its
 * adapter position into the shared adapter.selectedIndex when it takes over. Clicks open detail or
 * author screens or dialogs, or toggle a like optimistically through VideoItemPresenter. Sharing
 * branches on the app config's vsType and reports result, error and cancel callbacks through
 * UmengUtil, while onFinish, onReset and handleBackPressed switch full-screen layouts.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.presenter.AuthorInfoPresenter;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.author.ui.AuthorListener;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.Networks;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.playback.PlaybackManager;
import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter;
import com.ralrizo.video.home.presenter.SharePresenter;
import com.ralrizo.video.home.presenter.VideoItemPresenter;
import com.ralrizo.video.home.ui.dialog.ShareChannelDialog;
import com.ralrizo.video.home.ui.dialog.VideoActionDialog;
import com.ralrizo.video.home.ui.fragment.HomeFragment;
import com.ralrizo.video.home.view.BestCommentView;
import com.ralrizo.video.home.view.CommentBarView;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.share.ShareEntity;
import com.ralrizo.video.share.ShareUtil;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.image.ImageLoader2;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.auxiliary.FullScreenHelper;
import com.ralrizo.video.video.entity.Commenter;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.ui.CoolVideoActivity;
import com.ralrizo.video.text.TextSizeConfig;
import com.ralrizo.video.video.ui.DetailPageVideoActivity;
import com.ralrizo.video.video.ui.VideoDetailActivity;
import com.ralrizo.video.video.view.NiceTextureView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * 视频Item，包括视频控制组件都在此处理
 */
public class VideoViewHolder extends LoadingMoreHolderRecycle
            implements AuthorListener, VideoPlayPresenter.PlayStateListener,
        VideoPlayPresenter.RestartListener,
        VideoPlayPresenter.PlayLifecycleListener,
        PositionProvider, PlayableViewHolder, UMShareListener {
    private static final String TAG = VideoViewHolder.class.getSimpleName();

    @BindView(R.id.item_home_feed_pub_time)
    TextView itemHomeFeedPubTime;
    @BindView(R.id.item_home_feed_title)
    TextView itemHomeFeedTitle;
    @BindView(R.id.item_home_feed_head)
    SimpleDraweeView itemHomeFeedHead;
    @BindView(R.id.item_home_feed_head_vip)
    SimpleDraweeView itemHomeFeedHeadVip;
    @BindView(R.id.item_home_feed_nick)
    TextView itemHomeFeedNick;
    @BindView(R.id.item_home_feed_comment_rl)
    RelativeLayout itemHomeFeedCommentRl;
    @BindView(R.id.item_home_feed_like_rl)
    RelativeLayout itemHomeFeedLikeRl;
    @BindView(R.id.item_home_feed_share_ll)
    LinearLayout itemHomeFeedShareLl;
    @BindView(R.id.item_home_feed_more_ll)
    LinearLayout itemHomeFeedMoreLl;
    @BindView(R.id.imgbtn_thumb_up)
    ImageView imgbtnThumbUp;
    @BindView(R.id.txt_thumb_up_num)
    TextView txtThumbUpNum;
    @BindView(R.id.txt_comment_num)
    TextView txtCommentNum;
    @BindView(R.id.item_home_feed_best_comment_view)
    BestCommentView bestCommentView;
    @BindView(R.id.commentBarView)
    CommentBarView commentBarView;
    @BindView(R.id.imgbtn_share)
    ImageView imgbtnShare;
    @BindView(R.id.imgbtn_comment)
    ImageView imgbtnComment;
    @BindView(R.id.imgbtn_more)
    ImageView imgbtnMore;
    @BindView(R.id.lay_video_component)
    FrameLayout layVideoComponent;
    /**
     * Receives surfaceTextureListener in the constructor, and its width is rewritten by
     * updateLayoutSize on every bind.
     */
    @BindView(R.id.textureView)
    NiceTextureView textureView;
    @BindView(R.id.texture_bg)
    SimpleDraweeView textureBg;
    /**
     * Container whose on-screen share getVisiblePercent measures, whose height updateLayoutSize
     * sets, and whose screen position playVideo passes to the transition activity.
     */
    @BindView(R.id.lay_suf_container)
    FrameLayout laySufContainer;

    private View rootView;
    /**
     * Wraps the current SurfaceTexture; it is created when the texture becomes available and
     * released and nulled when it is destroyed, so the presenter never keeps a surface after its
     * texture is gone.
     */
    private Surface surface;
    /**
     * When null or empty, playVideo opens CoolVideoActivity with transition coordinates; otherwise
     * it opens DetailPageVideoActivity with this value.
     */
    private String detailSource;

    /**
     * Reused by every getVisiblePercent call as the out-parameter of getLocalVisibleRect, so no
     * Rect is allocated per measurement.
     */
    public Rect visibleRect = new Rect();

    private final static int DEBOUNCE_MS = 1000;     //播放防抖
    /**
     * Time of the last click that isClickTooFrequent let through; starting at 0 means the first
     * click is always accepted.
     */
    private long lastClickTime4 = 0;


    private VideoItemPresenter thumbUpPresenter;
    private AuthorInfoPresenter followPresenter;
    private SharePresenter sharePresenter;
    /**
     * Shared with the other holders; this class writes adapter.selectedIndex whenever it takes
     * playback control or opens a detail page.
     */
    private final VideoRecyclerAdapter adapter;
    /**
     * Created once per holder and reused across rebinds; bindData calls setup on it again for each
     * new video.
     */
    private VideoPlayPresenter componentManager;
    /**
     * Null until the first bindData; most methods below dereference it without a check, so they
     * must only run on a bound holder.
     */
    private NiceVideo currentVideo;
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            // The Surface is handed to the presenter only here, so nothing can render until the
            // TextureView is attached and its texture exists.
            surface = new Surface(surfaceTexture);
            componentManager.setSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Releases the wrapper before clearing the presenter's reference; returning true lets
            // the TextureView release the SurfaceTexture itself.
            if (surface != null) {
                surface.release();
            }
            componentManager.setSurface((Surface) null);
            surface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * Flipped only for videos whose width is not greater than their height; wider videos rely on
     * the device orientation instead.
     */
    boolean isFullscreen = false;
    public VideoViewHolder(View itemView, VideoRecyclerAdapter adapter) {
        super(itemView);
        rootView = itemView;
        // Must run before any bound view is touched below, because textureView is filled in by
        // this call.
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;


        // Both presenters receive this holder as their callback target: VideoItemPresenter reports
        // back through onVideoChanged, and AuthorInfoPresenter through onAuthorResult.
        thumbUpPresenter = new VideoItemPresenter(this);
        followPresenter = new AuthorInfoPresenter(this);
        sharePresenter = new SharePresenter();
        componentManager = new VideoPlayPresenter();

        textureView.setSurfaceTextureListener(surfaceTextureListener);
        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so it still reaches the views
                // behind the texture and their click handlers.
                return false;
            }
        });
    }
    /**
     * Returns how much of the video container is on screen as a whole percent from its local
     * visible rect, and 0 when the view is missing or has zero height.
     */
    @Override
    public int getVisiblePercent() {
        if (null != laySufContainer) {
            View v = laySufContainer;
            v.getLocalVisibleRect(visibleRect);
            int height = v.getHeight();
            int visibleHeight = visibleRect.bottom - visibleRect.top;
            // Example: height 400, visible rect top 100 and bottom 400 gives visibleHeight 300;
            // 100 <= 300 and 400 >= 0, so the result is 300 * 100 / 400 = 75.
            if ((visibleRect.top <= visibleHeight) && (visibleRect.bottom >= 0) && (height != 0)) {
                return (visibleHeight * 100) / height;
            }
        }
        return 0;
    }

    /**
     * Null or non-NiceVideo input is ignored, so the previously bound video stays in currentVideo.
     */
    @Override
    public void bindData(Object object, int position) {
        if (object != null && object instanceof NiceVideo) {
            currentVideo = (NiceVideo) object;
            refreshViews();

            // The context is cast to Activity, so the item view must be inflated with an Activity
            // context or this throws ClassCastException.
            componentManager.setup((Activity) getContext(), layVideoComponent, textureView, textureBg, currentVideo);

            updateLayoutSize();

            showShareButton();

            // Listeners are reattached on every bind, and stopBeforeView runs last, after the
            // presenter is set up for the new video.
            componentManager.setPlayStateListener(this);
            componentManager.setFinishListener(this);
            componentManager.setRestartListener(this);

            componentManager.stopBeforeView();
        }
    }


    /**
     * Because holders are recycled, each view is set in both branches so no state from a
     * previously bound video stays visible.
     */
    private void refreshViews() {
        if (currentVideo != null) {
            updateNick();
            updateTitle();
            updatePubTime();
            updateActionBar();
            updateHead();

            Commenter commenter = currentVideo.commenter;
            //头部vip图片
            if (commenter != null && !TextUtils.isEmpty(commenter.vippic)) {
                itemHomeFeedHeadVip.setVisibility(View.VISIBLE);
                itemHomeFeedHeadVip.setImageURI(commenter.vippic);
            }else {
                itemHomeFeedHeadVip.setVisibility(View.GONE);
            }

            //图片做高斯
            textureBg.setImageURI(currentVideo.getPic()+"?imageMogr2/blur/60x20");
            // With an empty or null comment list the best-comment view is hidden; otherwise the
            // comments are bound along with the video.
            if (ListUtils.isEmpty(currentVideo.commentlist)) {
                ViewUtils.setVisibility(bestCommentView, View.GONE);
            } else {
                bestCommentView.bindComments(currentVideo.commentlist, currentVideo);
            }
        }
    }

    /**
     * Author-comment-page items show only the comment bar, bound to the original video; all other
     * items show the comment, like, share and more controls instead.
     */
    private void updateActionBar() {


        if (currentVideo.isUsedInAuthorCommentPage()) {
            ViewUtils.setVisibility(commentBarView, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedCommentRl, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedLikeRl, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedShareLl, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedMoreLl, View.GONE);

            commentBarView.bind(currentVideo.getOriginal());
        } else {
            ViewUtils.setVisibility(commentBarView, View.GONE);
            ViewUtils.setVisibility(itemHomeFeedCommentRl, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedLikeRl, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedShareLl, View.VISIBLE);
            ViewUtils.setVisibility(itemHomeFeedMoreLl, View.VISIBLE);


            // Like and comment counts are refreshed only in the feed layout, because those views
            // are hidden in the comment-bar layout.
            updateThumbUpState();
            updateCommentCount();
        }
    }

    private void updateNick() {
        itemHomeFeedNick.setText(currentVideo.getAuthorNick());
    }

    /**
     * With no portrait URL the image is cleared and a default gray drawable is set as the
     * background, so a recycled view does not keep the previous author's face.
     */
    private void updateHead() {
        if (!TextUtils.isEmpty(currentVideo.getAuthorPortrait())) {
            itemHomeFeedHead.setImageURI(currentVideo.getAuthorPortrait());
        } else {
            itemHomeFeedHead.setImageURI((String) null);
            ViewCompat.setBackground(itemHomeFeedHead, ContextCompat.getDrawable(itemHomeFeedHead.getContext(), R.drawable.activity_myzoom_head_default_gray));
        }
    }

    /**
     * The count is formatted by NiceVideo.getWstr, and an empty or "0" result is replaced by the
     * plain comment label.
     */
    private void updateCommentCount() {
        txtCommentNum.setSelected(currentVideo.getThumbup());
        String countText = NiceVideo.getWstr(currentVideo.getCommentcnt());
        if (TextUtils.isEmpty(countText) || TextUtils.equals(countText, "0")) {
            txtCommentNum.setText(AppUtils.getString(R.string.common_comment));
        } else {
            txtCommentNum.setText(NiceVideo.getWstr(countText));
        }
    }

    /**
     * Sets the selected state of the icon and the count from the stored like flag, then refreshes
     * the count text.
     */
    private void updateThumbUpState() {
        imgbtnThumbUp.setSelected(currentVideo.getThumbup());
        txtThumbUpNum.setSelected(currentVideo.getThumbup());
        updateThumbUpCount();
    }

    /**
     * A like count that formats to empty or "0" shows the like label; any other value shows the
     * formatted count.
     */
    public void updateThumbUpCount() {
        String countText = NiceVideo.getWstr(currentVideo.getLikecnt());
        if (TextUtils.isEmpty(countText) || TextUtils.equals(countText, "0")) {
            txtThumbUpNum.setText(AppUtils.getString(R.string.common_thumbup));
        } else {
            txtThumbUpNum.setText(countText);
        }
    }

    private void updatePubTime() {
        String pubTime = "";
        // The difference is boxed into a Long and unboxed again for the comparison. Anything under
        // 60000 ms, including a publish time in the future, shows the just-now string.
        Long timeInterval = System.currentTimeMillis() - currentVideo.getPubtime();
        if (timeInterval < 60000L) {//一分钟
            pubTime = AppUtils.getString(R.string.common_justmoment);
        } else {
            pubTime = TimeFormatter.format(currentVideo.getPubtime());
        }
        itemHomeFeedPubTime.setText(pubTime);
    }

    private void updateTitle() {
        // A missing title, or one that is the literal text "null", hides the title row.
        if (TextUtils.isEmpty(currentVideo.text) || currentVideo.text.equals("null")) {
            ViewUtils.setVisibility(itemHomeFeedTitle, View.GONE);
        } else {
            ViewUtils.setVisibility(itemHomeFeedTitle, View.VISIBLE);
            itemHomeFeedTitle.setTextSize(TextSizeConfig.getTextSize());
            itemHomeFeedTitle.setText(currentVideo.text);
        }
    }


    /**
     * Sizes the container and texture from the video's width and height strings, and returns early
     * if either is empty. Integer.valueOf throws NumberFormatException for non-numeric values.
     */
    private void updateLayoutSize() {
        if (TextUtils.isEmpty(currentVideo.getWidth()) || TextUtils.isEmpty(currentVideo.getHeight())) {
            return;
        }
        int imgW = Integer.valueOf(currentVideo.getWidth());
        int imgH = Integer.valueOf(currentVideo.getHeight());
        ConstraintLayout.LayoutParams containerLayoutParams = (ConstraintLayout.LayoutParams) laySufContainer.getLayoutParams();
        FrameLayout.LayoutParams textureViewLayoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        // Wider-than-tall videos take this branch; equal width and height fall through to the 200
        // dp fixed-width branch.
        if (imgW > imgH) {//横向图片
            if (currentVideo.picheight1 <= DensityUtils.dp2px(AppUtils.getContext(), 230.0F)) {
                textureViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                float screenWidth = DensityUtils.getScreenWidth(AppUtils.getContext());
                // Example: a 1280x720 video on a 1080 px wide screen gives a container height of
                // 720 * 1080 / 1280 = 607 px.
                containerLayoutParams.height = (int) (new Float(imgH) * screenWidth / imgW);
            } else {
                // Example: at density 3, 230 dp is 690 px, so a 1280x720 video gets a texture
                // width of 1280 / 720 * 690 = 1226 px and a height of 690 px.
                textureViewLayoutParams.width = (int) (imgW / new Float(imgH) * DensityUtils.dp2px(AppUtils.getContext(), 230.0F));
                containerLayoutParams.height = DensityUtils.dp2px(AppUtils.getContext(), 230.0F);
            }
        } else {//竖向图片
            // Example: at density 3, 200 dp is 600 px, so a 720x1280 video gets a container height
            // of 1280 * 600 / 720 = 1066 px.
            textureViewLayoutParams.width = DensityUtils.dp2px(AppUtils.getContext(), 200.0F);
            float targetWidth = DensityUtils.dp2px(AppUtils.getContext(), 200.0F);
            containerLayoutParams.height = (int) (new Float(imgH) * targetWidth / imgW);
        }
        // The modified params must be set back on the views for the new sizes to trigger a layout
        // pass.
        laySufContainer.setLayoutParams(containerLayoutParams);
        textureView.setLayoutParams(textureViewLayoutParams);
    }


    private void showShareButton() {
        ViewUtils.setVisibility(imgbtnShare, View.VISIBLE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 点赞和关注
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onAuthorChanged(Author author) {

    }

    /**
     * Only reacts when the reported uid is the video's creator, storing "1" or "0" in the
     * commenter's followed flag, which toggleFollow reads to choose follow or unfollow.
     */
    @Override
    public void onAuthorResult(boolean result, String uid) {
        if (TextUtils.equals(currentVideo.getCrtuid(), uid)) {
            if (currentVideo.commenter != null) {
                if (result) {
                    currentVideo.commenter.followed = "1";
                } else {
                    currentVideo.commenter.followed = "0";
                }
            }
        }
    }

    /**
     * The selected state comes from the passed video, while updateThumbUpCount reads the count
     * text from currentVideo.
     */
    @Override
    public void onVideoChanged(NiceVideo video) {
        imgbtnThumbUp.setSelected(video.getThumbup());
        txtThumbUpNum.setSelected(video.getThumbup());
        updateThumbUpCount();
    }


    /**
     * Returns an empty string before any video is bound.
     */
    @Override
    public String getVideoId() {
        return currentVideo == null ? "" : currentVideo.getVid();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 播放各个接口实现
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onPlayerDetached() {

    }

    @Override
    public void onPlayerStateChanged() {
        // 状态为 4 时不同步给组件
        if (DefaultPlayer.getInstanceFor(currentVideo).getState() != 4)
            componentManager.setPlayState(DefaultPlayer.getInstanceFor(currentVideo).getState());
    }

    /**
     * Calls restart on the presenter only for video-page items; currentVideo must already be
     * bound.
     */
    public void pauseIfVideoPage() {
        if (currentVideo.isVideoPage() && null != componentManager) {
            componentManager.restart();
        }
    }

    /**
     * If another holder is the current controller, that manager is reset and cleared first. Then
     * this holder registers as controller and records its adapter position.
     */
    @Override
    public void onHolderDetach() {
        if (currentVideo.isFromAuthorPage()) {
            PlaybackManager playbackManager = PlaybackManager.getInstance();
            if (playbackManager != null && !playbackManager.isCurrent(this)) {
                playbackManager.reset(false);
                playbackManager.clearController();
            }
            PlaybackManager.getInstance().setController(this);
        } else {
            ListPlaybackManager playbackManager = ListPlaybackManager.getInstance();
            if (playbackManager != null && !playbackManager.isCurrent(this)) {
                playbackManager.reset(false);
                playbackManager.clearController();
            }
            ListPlaybackManager.getInstance().setController(this);
        }
        adapter.selectedIndex = getAdapterPosition();

    }

    /**
     * Restores the presenter's pre-play view, then cancels any OkGo requests tagged with this
     * video's id; this is skipped when nothing is bound.
     */
    @Override
    public void cancelRequests() {
        componentManager.refreshBeforeView();
        if (currentVideo != null) OkGo.getInstance().cancelTag(currentVideo.getVid());
    }

    /**
     * Forwards the flag unchanged to the presenter's stopPlayback.
     */
    @Override
    public void setPlaybackEnabled(boolean enabled) {
        componentManager.stopPlayback(enabled);
    }

    public boolean canPlayInList() {
        return true;
    }

    private boolean isPlayable() {
        return true;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 各生命周期函数的处理
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onPauseVideo() {
        componentManager.pausePlayback();
    }

    @Override
    public void onResumeVideo() {
        componentManager.resume();
    }

    /**
     * Same takeover as onHolderDetach, except the previous controller is stopped rather than
     * reset, and the shared player for this video then stops and cancels its requests.
     */
    @Override
    public void onPlayStart() {

        if (currentVideo.isFromAuthorPage()) {
            PlaybackManager playbackManager = PlaybackManager.getInstance();
            if (playbackManager != null && !playbackManager.isCurrent(this)) {
                playbackManager.stop();
                playbackManager.clearController();
            }
            PlaybackManager.getInstance().setController(this);
            adapter.selectedIndex = getAdapterPosition();
        } else {
            ListPlaybackManager playbackManager = ListPlaybackManager.getInstance();
            if (playbackManager != null && !playbackManager.isCurrent(this)) {
                playbackManager.stop();
                playbackManager.clearController();
            }
            ListPlaybackManager.getInstance().setController(this);
        }

        DefaultPlayer.getInstanceFor(currentVideo).stopAndCancelRequests();
        adapter.selectedIndex = getAdapterPosition();
    }

    /**
     * One handler for every clickable area of the item, switching on the clicked view's id.
     */
    @OnClick({R.id.rl_bottom_bar, R.id.item_video_root, R.id.item_home_feed_title, R.id.item_home_feed_share_ll, R.id.item_home_feed_comment_rl, R.id.item_home_feed_like_rl, R.id.item_home_feed_more_ll, R.id.commentBarView, R.id.item_home_feed_head, R.id.item_home_feed_nick})
    public void onViewClicked(View view) {
        // While the static detail-page flag is set, every click on the item is ignored.
        if (HomeFragment.isDetailPageShown)
            return;
        switch (view.getId()) {
            case R.id.rl_bottom_bar:
            case R.id.item_video_root:
                // The argument chooses what the detail screen opens with: 0 for the item body and
                // title, 1 for the comment area. It is passed through to the started activity.
                openVideoDetail(0);
                break;
            case R.id.item_home_feed_title:
                openVideoDetail(0);
                break;
            case R.id.item_home_feed_comment_rl:
                openVideoDetail(1);
                break;
            case R.id.item_home_feed_head:
            case R.id.item_home_feed_nick:
                // On an author screen already showing this video's creator, tapping the head or
                // nick does nothing instead of opening the same author again.
                if (isCurrentAuthorVideo()) {
                    return;
                }
                AuthorActivity.startFromVideo(getContext(), currentVideo, 1001);
                break;
            case R.id.item_home_feed_like_rl:
                // Without a stored user, the click only starts login and the like state is left
                // unchanged.
                if (!UserManager.getInstance().hasStoredUser()) {
                    MainLoginActivity.startLoginIfNeeded(getContext());
                } else {
                    // The model, selection and count are updated before the presenter request is
                    // sent, so the UI changes without waiting for a reply. Only adding a like
                    // plays the scale animation.
                    if (currentVideo.getThumbup() == false) {//赞之前的状态
                        currentVideo.setThumbup(true);
                        currentVideo.addLikecnt();
                        imgbtnThumbUp.setSelected(true);
                        txtThumbUpNum.setSelected(true);
                        AnimationHelper.playScaleAnimation(getContext(), imgbtnThumbUp);
                        thumbUpPresenter.addVideoAction(currentVideo.getVid(), currentVideo.getPlfrom());
                        updateThumbUpCount();
                    } else {//取消赞
                        currentVideo.setThumbup(false);
                        currentVideo.subLikecnt();
                        imgbtnThumbUp.setSelected(false);
                        txtThumbUpNum.setSelected(false);
                        thumbUpPresenter.removeVideoAction(currentVideo.getVid(), currentVideo.getPlfrom());
                        updateThumbUpCount();
                    }
                }
                break;
            case R.id.item_home_feed_more_ll:
                // Both dialogs need an Activity, so the context is cast the same way as in
                // bindData.
                new VideoActionDialog().show((Activity) getContext(), currentVideo);
                break;
            case R.id.item_home_feed_share_ll:
                new ShareChannelDialog().show((Activity) getContext(), currentVideo);
                break;
            case R.id.commentBarView:
                // List playback is stopped before the detail screen opens, and the screen receives
                // the original video rather than this wrapper.
                ListPlaybackManager.getInstance().stop();
                VideoDetailActivity.start(getContext(), currentVideo.getOriginal());
                break;
        }
    }

    /**
     * 是否是当前author页面的视频
     *
     * @return true 当前author页面的视频，不能跳转自己
     */
    private boolean isCurrentAuthorVideo() {
        // The id returned by getAuthorUid() is compared with the video's creator uid. An empty id
        // never counts as a match.
        if (!(getContext() instanceof AuthorActivity)) {
            return false;
        }
        String currentAuthorId = ((AuthorActivity) getContext()).getAuthorUid();
        // An empty author id never matches, and the comparison runs id-first so a null creator uid
        // returns false.
        if (!TextUtils.isEmpty(currentAuthorId) && currentAuthorId.equals(currentVideo.getCrtuid())) {
            return true;
        }
        return false;
    }


    /**
     * 切换follow状态
     */
    private void toggleFollow() {
        // Does nothing when no video or commenter is bound; otherwise the stored followed flag
        // picks unfollow for "1" and follow for anything else.
        if (currentVideo != null && currentVideo.commenter != null) {
            if (currentVideo.commenter.followed.equals("1")) {
                followPresenter.unfollow(currentVideo.getCrtuid());
            } else {
                followPresenter.follow(currentVideo.getCrtuid());
            }
        }
    }


    protected void shareVideo(SHARE_MEDIA shareMedia) {
        if (currentVideo == null || getContext() == null) {
            return;
        }
        // vsType 1 goes to shareToPlatform, 2 shares a text entity built from the template, and
        // any other value uses the default video share.
        int vsType = AppConfigManager.getInstance().getVsType();
        if (vsType == 1) {
            shareToPlatform(shareMedia);
        } else if (vsType == 2) {
            ShareEntity shareEntity = new ShareEntity();
            String vsTemplate = AppConfigManager.getInstance().getVsTemplate();
            if (!TextUtils.isEmpty(vsTemplate)) {
                // The title placeholder is replaced first. The url placeholder is matched together
                // with the space before it, so that space is removed along with the placeholder.
                vsTemplate = vsTemplate.replace("${title}", currentVideo.getTitle());
                vsTemplate = vsTemplate.replace(" ${videourl}", ShareUtil.buildVideoShareUrl(currentVideo));
                shareEntity.title = vsTemplate;
            } else {
                shareEntity.title = currentVideo.getTitle();
            }
            // The link carries the platform name from the media constant, and this holder receives
            // the share callbacks.
            shareEntity.sharelink = ShareUtil.buildVideoShareUrlWithPlatform(currentVideo, shareMedia.toString());
            shareEntity.pic = currentVideo.getPic();
            ShareUtil.shareEntityAsText((Activity) getContext(), shareMedia, shareEntity, this);
        } else {
            ShareUtil.shareVideo((Activity) getContext(), shareMedia, currentVideo, this);
        }
    }

    /**
     * Without a configured template this always falls back to the default video share. With one,
     * the template text is shared as text for WEIXIN, as an image with caption for WEIXIN_CIRCLE,
     * and through the default video share for other platforms.
     */
    public void shareToPlatform(SHARE_MEDIA shareMedia) {
        String vsTemplate = AppConfigManager.getInstance().getVsTemplate();
        if (!TextUtils.isEmpty(vsTemplate)) {
            vsTemplate = vsTemplate.replace("${title}", currentVideo.getTitle());
            vsTemplate = vsTemplate.replace(" ${videourl}", ShareUtil.buildVideoShareUrl(currentVideo));
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.title = vsTemplate;
            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                ShareUtil.shareEntityAsText((Activity) getContext(), shareMedia, shareEntity, this);
            } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                try {
                    // Uses the locally cached copy of the cover picture; any exception here,
                    // including a missing cache entry, leads to the text share in the catch block.
                    File roundBitmapFile = ImageLoader2.getCachedFile(Uri.parse(currentVideo.getPic()), getContext());
                    ShareUtil.shareImageToWeixin(getContext(), vsTemplate, roundBitmapFile);
                    if (currentVideo != null && sharePresenter != null) {
                        // Success is reported and loadBounty is called with false as soon as the
                        // image share is handed off, because this path passes no callback
                        // listener.
                        reportShareState(shareMedia, "success", roundBitmapFile.getAbsolutePath());
                        sharePresenter.loadBounty(currentVideo.getVid(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Falls back to sharing the template as text for the same platform.
                    ShareUtil.shareEntityAsText((Activity) getContext(), shareMedia, shareEntity, this);
                }
            } else {//其他渠道
                ShareUtil.shareVideo((Activity) getContext(), shareMedia, currentVideo, this);
            }
        } else {
            ShareUtil.shareVideo((Activity) getContext(), shareMedia, currentVideo, this);
        }
    }


    @Override
    public void onStart(SHARE_MEDIA shareMedia) {

    }

    /**
     * Every successful share is reported; loadBounty is called with true only for the two WEIXIN
     * media and only when a user is stored.
     */
    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        reportShareState(shareMedia, "success", "");
        if ((shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE || shareMedia == SHARE_MEDIA.WEIXIN) && UserManager.getInstance().hasStoredUser()) {
            if (currentVideo != null && sharePresenter != null) {
                sharePresenter.loadBounty(currentVideo.getVid(), true);
            }
        }
    }

    /**
     * Shows the exception's message when it has one and a generic failure string otherwise, then
     * reports the failure.
     */
    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            ToastHelper.show(throwable.getMessage());
        } else {
            ToastHelper.show(AppUtils.getString(R.string.share_fail));
        }
        reportShareState(shareMedia, "fail", "");
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        reportShareState(shareMedia, "cancel", "");
    }

    /**
     * Builds a report entity with the platform name, the state string, the cover picture and the
     * platform link. picUri is empty except after the direct image share, and currentVideo must be
     * bound.
     */
    private void reportShareState(SHARE_MEDIA shareMedia, String state, String picUri) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.platformName = shareMedia.toString();
        shareEntity.state = state;
        shareEntity.pic = currentVideo.getPic();
        shareEntity.shareFilePath = picUri;
        shareEntity.sharelink = ShareUtil.buildVideoShareUrlWithPlatform(currentVideo, shareMedia.toString());
        // A fixed position label sent with every share report from this holder.
        shareEntity.position = "大厅列表播放开始后引导朋友圈和微信分享";
        UmengUtil.reportVideoShare(getContext(), currentVideo, shareEntity);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 播放逻辑
    ///////////////////////////////////////////////////////////////////////////
    private boolean isClickTooFrequent() {
        boolean flag = false;
        long currentTime4 = System.currentTimeMillis();
        // Example: a click accepted at 10000 ms stores that time; a click at 10500 is rejected
        // without updating it, so a click at 11000 is accepted again.
        if ((currentTime4 - lastClickTime4) < DEBOUNCE_MS) {
            flag = true;
        } else {
            lastClickTime4 = System.currentTimeMillis();
        }
        return flag;
    }

    /**
     * Silently ignores calls that fall inside the debounce window; otherwise it starts one of
     * three activities, depending on the video's origin and detailSource.
     */
    private void playVideo(final int position, final NiceVideo video, final int defaultPlayMode) {
        if (!isClickTooFrequent()) {
            int requestCode = AuthorActivity.sRequestCodeHome;
            if (video.isFromAuthorPage()) {
                // Author-page videos always take the detail-page route with the favorite request
                // code and the final flag true, whatever detailSource holds.
                requestCode = AuthorActivity.sRequestCodeFavorite;
                DetailPageVideoActivity.start((Activity) getContext(), video, detailSource, position, true, requestCode);
            } else if (TextUtils.isEmpty(detailSource)) {
                int statusHeight = getStatusBarHeight();
                int[] location = new int[2];
                laySufContainer.getLocationOnScreen(location);
                // Passes, in order: the container's top on screen minus the status bar, its
                // measured height, its left edge, and its measured width. The names are kept as
                // they stand.
                int TransitionViewX = location[1] - statusHeight;
                int TransitionViewW = laySufContainer.getMeasuredHeight();
                int TransitionViewY = location[0];
                int TransitionViewH = laySufContainer.getMeasuredWidth();
                itemHomeFeedCommentRl.getLocationOnScreen(location);
                int TransitionBottomX = location[1] - statusHeight;
                // Uses the declared layout height of the comment area, not its measured height.
                int TransitionBottomH = itemHomeFeedCommentRl.getLayoutParams().height;
                // True when launched from an author screen and passed through as the isVideo
                // argument.
                boolean isVideo = getContext() instanceof AuthorActivity;
                CoolVideoActivity.startForResult((Activity) getContext(), TransitionViewX, TransitionViewW,
                        TransitionViewY, TransitionViewH, TransitionBottomX,
                        TransitionBottomH, video, isVideo, position, requestCode, defaultPlayMode);
            } else {
                DetailPageVideoActivity.start((Activity) getContext(), video, detailSource, position, false, requestCode);

            }
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimen id by reflection and converts it to
     * pixels. Any failure returns -1, which makes the offsets in playVideo one pixel larger than
     * the raw screen position.
     */
    public int getStatusBarHeight() {

        int result = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The reflected field value is turned into a String and parsed back into an int
            // resource id.
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            result = getContext().getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    ///////////////////////////////////////////////////////////////////////////
    // 播放逻辑
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onPlayStop() {
        // When the presenter reports play stop, the detail page is opened in its default mode 0.
        openVideoDetail(0);
    }


    /**
     * Forwards the int unchanged to openDetailPage together with the bound video.
     */
    public void openVideoDetail(int position) {
        openDetailPage(position, currentVideo);

    }

    public void openDetailPage(final int position, final NiceVideo video) {

        // Author-comment-page items never open a detail page from here; the comment bar opens
        // VideoDetailActivity instead.
        if (!video.isUsedInAuthorCommentPage()) {
            adapter.selectedIndex = getAdapterPosition();
            if (video.isFromAuthorPage()) {
                if (PlaybackManager.getInstance().isControllerEmpty()) {

                }
                PlaybackManager.getInstance().setController(this);
            } else {
                if (ListPlaybackManager.getInstance().isControllerEmpty()) {
                }
                ListPlaybackManager.getInstance().setController(this);
            }
            // Starts at 1. If the shared player already holds this video, its current state is
            // used instead.
            int defaultPlayMode = 1;
            if (DefaultPlayer.getInstanceFor(video).isSameVideo(video)) {
                int state = DefaultPlayer.getInstanceFor(video).getState();
                defaultPlayMode = state;
                Handler handler = new Handler();
                // When the video is already loaded, the matching manager is reset after 500 ms.
                // Both branches of the inner checks make the same reset call.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (video.isFromAuthorPage()) {
                            PlaybackManager playbackManager = PlaybackManager.getInstance();
                            if (video.isFromAuthorPage() || !TextUtils.isEmpty(commentSource)) {
                                playbackManager.reset(false);
                            } else {
                                playbackManager.reset(false);
                            }
                        } else {
                            ListPlaybackManager playbackManager = ListPlaybackManager.getInstance();
                            if (video.isFromAuthorPage() || !TextUtils.isEmpty(commentSource)) {
                                playbackManager.reset(false);
                            } else {
                                playbackManager.reset(false);
                            }

                        }
                    }
                }, 500);

            } else {
                // For a different video, the matching manager is stopped immediately and this
                // holder becomes its controller.
                if (video.isFromAuthorPage()) {
                    PlaybackManager.getInstance().stop();
                    PlaybackManager.getInstance().setController(this);
                } else {
                    ListPlaybackManager.getInstance().stop();
                    ListPlaybackManager.getInstance().setController(this);
                }
            }
            // Example: a video not already loaded keeps mode 1, which becomes 0 on WIFI and stays
            // 1 on any other network.
            if (defaultPlayMode == 1 && Networks.getNetworkType() == Networks.NetworkType.WIFI) {
                defaultPlayMode = 0;
            }
            playVideo(position, video, defaultPlayMode);
        }
    }

    /**
     * Also forwarded to the presenter by the setter; the delayed reset in openDetailPage reads it.
     */
    private String commentSource;

    public void setCommentSource(String commentSource) {
        this.commentSource = commentSource;
        componentManager.setFromPage(commentSource);
    }

    /**
     * Decides which activity playVideo starts for non-author videos; see the field.
     */
    public void setDetailSource(String detailSource) {
        this.detailSource = detailSource;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 全屏逻辑
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onFinish() {
        // Marks the presenter to start pending playback, then switches layouts. Wider-than-tall
        // videos follow the current orientation; other videos toggle isFullscreen after arranging
        // the inverted layout for the old value.
        componentManager.setPendingStart(true);
        boolean isPortrait = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        // Parses the width and height strings without an empty check, unlike updateLayoutSize, so
        // a missing size throws NumberFormatException here.
        if (Integer.valueOf(currentVideo.getWidth()) > Integer.valueOf(currentVideo.getHeight())) {
            if (isPortrait) {
                componentManager.showPlaying();
            } else {
                componentManager.hidePlaying();
            }
            FullScreenHelper.arrangeViews((Activity) getContext(), laySufContainer, layVideoComponent,
                    textureView, textureBg, isPortrait, true);
        } else {
            // Example: with isFullscreen false the playing controls are shown, the inverted layout
            // is arranged with false, and the flag becomes true; the next call reverses this.
            if (isFullscreen) {
                componentManager.hidePlaying();
            } else {
                componentManager.showPlaying();
            }
            FullScreenHelper.arrangeViewsInverted((Activity) getContext(), laySufContainer, layVideoComponent,
                    textureView, textureBg, isFullscreen, true);
            isFullscreen = !isFullscreen;
        }

    }


    @Override
    public void onReset() {
        // Returns at once in portrait when not full screen, since nothing needs undoing. Otherwise
        // it leaves landscape or inverted full screen and sets pending start.
        boolean isPortrait = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;//是否是竖屏
        if (isPortrait && !isFullscreen) {
            return;
        }
        componentManager.setPendingStart(true);
        // A wider video is rearranged only in landscape; any other video only while isFullscreen
        // is true, which then flips it back to false.
        if (Integer.valueOf(currentVideo.getWidth()) > Integer.valueOf(currentVideo.getHeight())) {
            if (!isPortrait) {
                componentManager.hidePlaying();
                FullScreenHelper.arrangeViews((Activity) getContext(), laySufContainer, layVideoComponent,
                        textureView, textureBg, isPortrait, true);
            }
        } else {
            if (isFullscreen) {
                componentManager.hidePlaying();
                FullScreenHelper.arrangeViewsInverted((Activity) getContext(), laySufContainer, layVideoComponent,
                        textureView, textureBg, isFullscreen, true);
                isFullscreen = !isFullscreen;
            }
        }
    }


    /**
     * When full screen or in landscape it first calls onFinish to switch layouts and returns
     * false; in portrait without full screen it returns true.
     */
    @Override
    public boolean handleBackPressed() {
        boolean isPortrait = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;//是否是竖屏
        if (isFullscreen || !isPortrait) {
            onFinish();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRestart() {

    }

}
