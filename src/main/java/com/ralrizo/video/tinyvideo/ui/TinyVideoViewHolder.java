/*
 * Binds one NiceVideo to a full-screen list item that holds playback, like, follow, comment and
 * share controls, author info and a danmu strip. bindData sets up the per-holder
 * VideoPlayPresenter with this item's views and registers this holder as its tap, play-state,
 * restart and lifecycle listener. Those callbacks then drive likes (onTap), playback ownership
 * through ListPlaybackManager (onPlayStart) and a delayed share-button animation (onRestart). The
 * TextureView listener gives the presenter a Surface once the texture exists and takes it back
 * when the texture is destroyed. Many handlers read the shared `video` field without a null check,
 * so bindData must have bound a NiceVideo before they run.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.event.TinyToAuthorPageEvent;
import com.ralrizo.video.author.presenter.AuthorInfoPresenter;
import com.ralrizo.video.author.ui.AuthorListener;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.ralrizo.video.base.ui.shinebutton.ShineButton;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter;
import com.ralrizo.video.home.presenter.VideoItemPresenter;
import com.ralrizo.video.home.ui.dialog.HomeShareDialog;
import com.ralrizo.video.home.ui.videoItem.PlayableViewHolder;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.tinyvideo.CropCenterTextureView;
import com.ralrizo.video.tinyvideo.DanmuController;
import com.ralrizo.video.tinyvideo.model.CommentSheetEvent;
import com.ralrizo.video.tinyvideo.ui.view.LoveHeart;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * Implements the presenter's listener interfaces so that playback events for this item come back
 * to this holder.
 */
public class TinyVideoViewHolder extends LoadingMoreHolderRecycle implements AuthorListener, VideoPlayPresenter.TapListener,
        VideoPlayPresenter.PlayStateListener, VideoPlayPresenter.RestartListener, VideoPlayPresenter.PlayLifecycleListener, PlayableViewHolder {

    private static final String TAG = TinyVideoViewHolder.class.getSimpleName();

    /**
     * One presenter per holder, created in the constructor and set up again for each video in
     * bindData.
     */
    private VideoPlayPresenter playerController;
    /**
     * The constructor casts this to TinyVideoFragmentV2 for the danmu listener, so passing any
     * other Fragment type throws ClassCastException.
     */
    private final Fragment fragment;
    /**
     * Created on the first share tap and reused for later taps on the same holder.
     */
    private HomeShareDialog shareDialog;
    /**
     * Wraps the TextureView's SurfaceTexture. It is non-null only between the available and
     * destroyed callbacks.
     */
    private Surface surface;
    /**
     * Built with a null argument. Follow results are handled in onAuthorResult, which this holder
     * implements as an AuthorListener.
     */
    private AuthorInfoPresenter followPresenter;
    private VideoItemPresenter likePresenter;
    /**
     * The item currently bound. It stays null until bindData first receives a NiceVideo, and a
     * non-NiceVideo argument leaves the previous value in place.
     */
    private NiceVideo video;
    /**
     * Holds every pending share-animation timer so that cancelAnimations can unsubscribe all of
     * them at once.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Only the most recently scheduled timer. Earlier ones remain reachable through subscriptions.
     */
    private Subscription timerSubscription;
    /**
     * These three animations form a chain: shrink (1.0 to 0.6 over 800 ms), then grow (0.6 to 0.9
     * over 500 ms), then pulse (0.9 to 1.0 and back, repeating).
     */
    private ScaleAnimation shrinkAnim;
    private ScaleAnimation growAnim;
    private ScaleAnimation pulseAnim;
    private DanmuController danmuController;
    /**
     * The view fields below are filled by the binding class when the holder is constructed and set
     * to null by its unbind, which is why some callbacks null-check them.
     */
    @BindView(R.id.texture_bg)
    View textureBg;
    @BindView(R.id.textureView)
    CropCenterTextureView textureView;
    @BindView(R.id.lay_video_component)
    FrameLayout layVideoComponent;
    @BindView(R.id.item_tiny_video_sv)
    SimpleDraweeView itemTinyVideoSv;
    @BindView(R.id.item_tiny_video_iv_like)
    ShineButton itemTinyVideoIvLike;
    @BindView(R.id.item_tiny_video_tv_like)
    TextView itemTinyVideoTvLike;
    @BindView(R.id.item_tiny_video_iv_comment)
    ImageView itemTinyVideoIvComment;
    @BindView(R.id.item_tiny_video_tv_comment)
    TextView itemTinyVideoTvComment;
    @BindView(R.id.item_tiny_video_iv_share)
    ImageView itemTinyVideoIvShare;
    @BindView(R.id.item_tiny_video_tv_title)
    TextView itemTinyVideoTvTitle;
    @BindView(R.id.lay_suf_container)
    RelativeLayout laySufContainer;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.ll_danmu_container)
    LinearLayout ll_danmu_container;
    @BindView(R.id.item_tiny_video_love_heart)
    LoveHeart itemTinyVideoLoveHeart;
    @BindView(R.id.item_tiny_video_follow_iv)
    ImageView itemTinyVideoFollowIv;

    @BindView(R.id.item_tiny_video_tv_name)
    TextView itemTinyVideoTvName;   //昵称

    /**
     * Stored here and passed on to the presenter through setPageTag.
     */
    private String pageTag;

    public TinyVideoViewHolder(View itemView, Fragment fragment) {
        super(itemView);
        // Binding must run first, because the danmu container and textureView are used a few lines
        // later.
        ButterKnife.bind(this, itemView);
        this.fragment = fragment;
        likePresenter = new VideoItemPresenter(this);
        followPresenter = new AuthorInfoPresenter(null);
        playerController = new VideoPlayPresenter();
        danmuController=new DanmuController(getContext(),ll_danmu_container);
        danmuController.setListener((TinyVideoFragmentV2)fragment);
        // The Surface reaches the presenter only through this listener, in
        // onSurfaceTextureAvailable.
        textureView.setSurfaceTextureListener(surfaceListener);
        initAnimations();
    }

    @Override
    public void bindData(Object data, int position) {
        Log.e("jdoe_onGetData","onBindViewHolder");
        // Null or non-NiceVideo data is ignored, leaving the holder showing whatever it showed
        // before.
        if(data!=null&&data instanceof NiceVideo){
            video=(NiceVideo)data;
            // The context is cast to Activity, so the item view must belong to an Activity
            // context.
            playerController.setup((Activity) getContext(), layVideoComponent, textureView, textureBg, video);
            playerController.setLoveHeart(itemTinyVideoLoveHeart);
            playerController.setPlayStateListener((VideoPlayPresenter.PlayStateListener) this);
            playerController.setFinishListener((VideoPlayPresenter.PlayLifecycleListener) this);
            playerController.setRestartListener((VideoPlayPresenter.RestartListener)this);
            playerController.setTapListener((VideoPlayPresenter.TapListener) this);
            playerController.stopBeforeView();
            // The like button, count and title are restored from the model, so a recycled holder
            // shows the new item's state.
            itemTinyVideoIvLike.setChecked(video.getThumbup());
            itemTinyVideoTvLike.setText(NiceVideo.getWstr(video.getLikecnt()));
            itemTinyVideoTvTitle.setText(video.getTitle());
            bindAuthorInfo();
            refreshCommentCount();
            // Resets the share icon and drops timers left from the previous item, so the old
            // animation cannot start on the new one.
            cancelAnimations();
        }
    }

    @OnClick({R.id.item_tiny_video_sv, R.id.item_tiny_video_iv_like, R.id.item_tiny_video_iv_comment, R.id.item_tiny_video_iv_share,
            R.id.item_tiny_video_tv_name, R.id.item_tiny_video_follow_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_tiny_video_sv:
            // The avatar and the name post the same event. It carries no data and is sent only
            // when a video is bound.
            case R.id.item_tiny_video_tv_name:  //进新作者详情页
                if (video != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TinyToAuthorPageEvent());
                }
                break;
            case R.id.item_tiny_video_iv_like:  //点赞
                // Without a stored user, the login screen is opened and the like is not applied.
                if (!UserManager.getInstance().hasStoredUser()) {
                    MainLoginActivity.startLoginIfNeeded(getContext());// 需要登录
                    return;
                }
                // The heart animation plays only on the change from not liked to liked. `video` is
                // not null-checked on this path.
                if (!video.getThumbup()&&itemTinyVideoLoveHeart!=null) {
                    itemTinyVideoLoveHeart.showHeart(null);
                }
                toggleLike();
                break;
            case R.id.item_tiny_video_iv_comment:
                if (video != null) {
                    // The comment event carries the video id in CommentSheetEvent's name field.
                    CommentSheetEvent item2 = new CommentSheetEvent();
                    item2.setName(video.getVid());
                    org.greenrobot.eventbus.EventBus.getDefault().post(item2);
                }
                break;
            case R.id.item_tiny_video_iv_share: //分享
                if (getContext() != null) {
                    if (shareDialog == null) {
                        shareDialog = new HomeShareDialog();
                    }
                    // The dialog is shown only when the context is an Activity. Otherwise the tap
                    // does nothing, although the dialog may already have been created.
                    if (getContext() instanceof Activity) {
                        shareDialog.show((Activity) getContext(), video);
                    }
                }
                break;
            case R.id.item_tiny_video_follow_iv:
                // When the context is null the login check is skipped and followAuthor runs.
                if (!UserManager.getInstance().hasStoredUser() && getContext() != null) {
                    MainLoginActivity.startLoginIfNeeded(getContext()); // 需要登录
                    return;
                }
                followAuthor();
                break;
        }
    }

    private void followAuthor() {
        // Acts only when commenter data exists and its followed flag is not "1", so repeated taps
        // after a follow send nothing.
        if(video!=null&&video.commenter!=null&&!video.commenter.followed.equals("1")){
            ScaleAnimation innerAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            innerAnim.setDuration(800);
            alpha.setDuration(800);

            // Passing false lets each child keep its own interpolator. Both children run for 800
            // ms, fading and shrinking to zero around the icon's centre.
            AnimationSet animation = new AnimationSet(false);
            animation.addAnimation(alpha);
            animation.addAnimation(innerAnim);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (itemTinyVideoFollowIv != null) {
                        // The icon switches to the success image as soon as the animation starts,
                        // and is hidden when it ends.
                        itemTinyVideoFollowIv.setImageResource(R.drawable.follow_success_icon);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (itemTinyVideoFollowIv != null) {
                        itemTinyVideoFollowIv.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (itemTinyVideoFollowIv != null) {
                itemTinyVideoFollowIv.startAnimation(animation);
            }
            // The request is sent at once, without waiting for the animation. onAuthorResult later
            // sets the final icon state from the result.
            followPresenter.follow(video.getCrtuid());
        }
    }

    private void toggleLike() {
        if (!video.getThumbup()) { // 当前还没喜欢
            like();
        } else {
            unlike();
        }
    }

    @Override
    public void onTap() {
        if (UserManager.getInstance().hasStoredUser()) {
            likeIfNotLiked();
        }
    }

    private void likeIfNotLiked() {
        if (!video.getThumbup()) { // 当前还没喜欢
            like();
        }
    }

    /**
     * This is an optimistic update: the model, button and count change locally before the
     * presenter sends the action, so they do not wait for a response.
     */
    public void like() {
        video.setThumbup(true);
        video.addLikecnt();
        itemTinyVideoIvLike.setChecked(true, true);
        likePresenter.addVideoAction(video.getVid(), video.getPlfrom());
        itemTinyVideoTvLike.setText(NiceVideo
                .getWstr(video.getLikecnt()));

    }

    /**
     * Mirrors like(). The model count is decreased and the label is redrawn from the model.
     */
    public void unlike() {
        video.setThumbup(false);
        video.subLikecnt();
        itemTinyVideoIvLike.setChecked(false, false);
        likePresenter.removeVideoAction(video.getVid(), video.getPlfrom());
        itemTinyVideoTvLike.setText(NiceVideo
                .getWstr(video.getLikecnt()));
    }

    @Override
    public boolean isAutoPlayEnabled() {
        return true;
    }

    @Override
    public String getVideoId() {
        // Returns an empty string before any video is bound, so callers that compare ids never get
        // null.
        return video == null ? "" : video.getVid();
    }


    @Override
    public void refreshFollowState() {
        updateFollowIcon();
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    private void initAnimations() {
        shrinkAnim = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnim.setDuration(800);

        growAnim = new ScaleAnimation(0.6f, 0.9f, 0.6f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        growAnim.setDuration(500);
        // fillAfter keeps the button at 0.9 after growing, which matches the pulse's start scale,
        // so the hand-off does not jump.
        growAnim.setFillAfter(true);

        pulseAnim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnim.setDuration(800);

        // REVERSE combined with INFINITE loops the button 0.9 to 1.0 to 0.9 until cancelAnimations
        // clears it.
        pulseAnim.setRepeatMode(Animation.REVERSE);
        pulseAnim.setRepeatCount(Animation.INFINITE);

        shrinkAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // 缩小结束后将分享按钮换成微信图标并放大
                    if (itemTinyVideoIvShare != null) {
                        // The icon is swapped at the end of the shrink, so it appears while the
                        // button grows back. cancelAnimations restores the default icon.
                        itemTinyVideoIvShare.setImageResource(R.drawable.dialog_share_weixin);
                        itemTinyVideoIvShare.startAnimation(growAnim);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        growAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // 放大结束后执行持续的缩放动画
                    if (itemTinyVideoIvShare != null) {
                        itemTinyVideoIvShare.startAnimation(pulseAnim);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void stopDanmu() {
        danmuController.rebindAll();
    }

    private void cancelAnimations() {
        // clear() unsubscribes every pending five-second timer, so one scheduled for an earlier
        // item cannot start the shrink later.
        subscriptions.clear();
        if (timerSubscription != null) {
            subscriptions.remove(timerSubscription);
        }

        if (itemTinyVideoIvShare != null) {
            // Clearing the view's animation stops whichever stage of the chain is running.
            // Cancelling the three objects keeps a finished stage from starting the next one.
            itemTinyVideoIvShare.clearAnimation(); // 清除掉残余动画
        }

        if (shrinkAnim != null) {
            shrinkAnim.cancel();
        }

        if (growAnim != null) {
            growAnim.cancel();
        }

        if (pulseAnim != null) {
            pulseAnim.cancel();
        }

        if (itemTinyVideoIvShare != null) {
            // The default share icon is restored, because the end of the shrink swapped it for
            // another image.
            itemTinyVideoIvShare.setImageResource(R.drawable.short_video_share_icon);
        }
    }

    @Override
    public void onPlayStart() {
        // Only one holder plays at a time. If the manager's current controller is another holder,
        // it is stopped and detached before this one takes over.
        ListPlaybackManager manager = ListPlaybackManager.getInstance();
        if (manager != null && !manager.isCurrent(this)) {
            manager.stop(); // 停止播放之前的ViewHolder
            manager.clearController();
        }
        // Resumes the shared player for the bound video. This requires `video` to be set.
        DefaultPlayer.getInstanceFor(video).resume();
        ListPlaybackManager.getInstance().setController(this);
    }

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int widthInPx, int heightInPx) {
            Logger.info("VideoViewHolder", "onSurfaceTextureAvailable");
            // A new Surface is created each time the texture becomes available, for example when
            // the view is attached again.
            surface = new Surface(surfaceTexture);
            playerController.setSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, int widthInPx, int heightInPx) {
            Logger.info("VideoViewHolder", "onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
            Logger.info("VideoViewHolder", "onSurfaceTextureDestroyed");
            if (surface != null) {
                surface.release();
            }
            playerController.setSurface(null);
            surface = null;
            // Returning true lets the TextureView release the SurfaceTexture itself. Only the
            // Surface wrapper is released here.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
        }
    };

    @Override
    public void onRecycle() {
        // Animations are cancelled before the player stops. Only network requests tagged with this
        // video's id are cancelled.
        cancelAnimations();
        playerController.stop();
        if (video != null) {
            OkGo.getInstance().cancelTag(video.getVid());
        }
    }

    @Override
    public void setMuted(boolean mute) {
        playerController.stopPlayback(mute);
    }


    public void pauseVideo() {
        playerController.autoPlay();
    }

    @Override
    public void onPageSelected() {
        playerController.resume();
    }

    @Override
    public void onPageUnselected() {
        playerController.releaseComponent();
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onVideoUpdated(NiceVideo video) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onAuthorChanged(Author author) {

    }

    @Override
    public void onAuthorResult(boolean followed, String suid) {
        // The result is ignored unless it concerns this video's author (suid equals the creator
        // uid) and commenter data exists. The flag is written as "1" or "0", which
        // updateFollowIcon and followAuthor read.
        if (video != null && TextUtils.equals(video.getCrtuid(), suid) && video.commenter != null) {
            if (followed) {
                video.commenter.followed = "1";
                itemTinyVideoFollowIv.setVisibility(View.INVISIBLE);
            } else {
                video.commenter.followed = "0";
                // On an unfollow, the normal follow image replaces the success image that
                // followAuthor set.
                itemTinyVideoFollowIv.setImageResource(R.drawable.follow_icon);
                itemTinyVideoFollowIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRestart() {
        // Each restart schedules another timer. All of them are kept in subscriptions until
        // cancelAnimations clears them.
        scheduleShareAnimation();
    }

    private void scheduleShareAnimation() {
        // Example: a restart at 0 s starts the shrink at 5 s, the grow at 5.8 s and the endless
        // pulse at 6.3 s. observeOn moves the callback to the main thread so it can touch views.
        timerSubscription = Observable.timer(5L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onTimer((Long) o);
            }

            public void onTimer(Long num) {
                if (itemTinyVideoIvShare != null && shrinkAnim != null) {
                    itemTinyVideoIvShare.startAnimation(shrinkAnim);
                }
            }
        });
        subscriptions.add(timerSubscription);
    }

    public void setCommentCount(int count) {
        // The count is written to the model as a string, so refreshCommentCount after a later bind
        // shows the same value. This requires `video`.
        video.setCommentcnt(String.valueOf(count));
        itemTinyVideoTvComment.setText(NiceVideo.getWstr(Integer.toString(count)));
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
        playerController.setFromPage(pageTag);
    }

    public void refreshCommentCount() {
        // A null or empty count leaves the label's previous text in place.
        if (!TextUtils.isEmpty(video.getCommentcnt())) {
            itemTinyVideoTvComment.setText(NiceVideo
                    .getWstr(video.getCommentcnt()));
        }
    }

    public void bindAuthorInfo() {
        if (video != null) {
            updateFollowIcon();
            if (!TextUtils.isEmpty(video.getAuthorPortrait())) {
                itemTinyVideoSv.setImageURI(video.getAuthorPortrait());
            } else {
                itemTinyVideoSv.setImageURI("");
            }

            // A missing nickname uses GONE rather than INVISIBLE, which removes the name's space
            // from the layout. A present nickname is shown with a leading "@".
            if (TextUtils.isEmpty(video.getAuthorNick())) {
                itemTinyVideoTvName.setVisibility(View.GONE);
            } else {
                itemTinyVideoTvName.setText("@" + video.getAuthorNick());
                itemTinyVideoTvName.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateFollowIcon() {
        // Without commenter data the follow button is shown. A followed author hides it with
        // INVISIBLE, which keeps its layout space.
        if (video.commenter != null) {
            if (video.commenter.followed.equals("1")) {
                itemTinyVideoFollowIv.setVisibility(View.INVISIBLE);
            } else {
                // The normal follow image is set again because followAuthor may have left the
                // success image on this recycled view.
                itemTinyVideoFollowIv.setImageResource(R.drawable.follow_icon);
                itemTinyVideoFollowIv.setVisibility(View.VISIBLE);
            }
        } else {
            itemTinyVideoFollowIv.setImageResource(R.drawable.follow_icon);
            itemTinyVideoFollowIv.setVisibility(View.VISIBLE);
        }
    }

    public void loadDanmuList(List<InKeHolderModel> list, boolean isMessage) {
        // Replaces the controller's data and starts it if it is not already running.
        danmuController.setData(list,isMessage);
        showDanmu();
    }

    public void hideDanmu() {
        // The running check makes hide and show safe to call repeatedly.
        if (danmuController.isRunning()) {
            danmuController.stop();
        }
    }

    public void showDanmu() {
        if (!danmuController.isRunning()) {
            danmuController.start();
        }
    }

    public void releaseDanmu(){
        if(danmuController!=null){
            danmuController.reset();
        }
    }
}
