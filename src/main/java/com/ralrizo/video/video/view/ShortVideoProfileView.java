/*
 * A RelativeLayout overlay drawn over one short video that shows its title, like and comment
 * counts, author portrait, name and follow button, plus a cover image and loading spinner.
 * bindVideo fills it for each item, and setTTKVideoView must be called before single taps can
 * toggle playback. Touches on the love-heart layer go to a GestureDetector: a double tap shows a
 * heart and likes, and a single tap pauses or resumes. Clicks reach onViewClicked, which requires
 * a stored user before following or liking and posts EventBus events for comment and author taps.
 * scheduleShareAnimation starts a delayed shrink, grow and pulse chain on the share icon, and
 * resetAnimations undoes it on bind and detach.
 */
package com.ralrizo.video.video.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.presenter.AuthorInfoPresenter;
import com.ralrizo.video.base.ui.screen.ScreenUtils;
import com.ralrizo.video.base.ui.shinebutton.ShineButton;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.Throttle;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.common.view.video.TTKVideoView;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.presenter.VideoItemPresenter;
import com.ralrizo.video.home.ui.dialog.HomeShareDialog;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.tinyvideo.event.CommentEvent;
import com.ralrizo.video.tinyvideo.ui.view.BaseGestureListener;
import com.ralrizo.video.tinyvideo.ui.view.LoveHeart;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.event.IntValueEvent;
import com.ralrizo.video.video.event.PraiseNumRefreshEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class ShortVideoProfileView extends RelativeLayout {
    private static final String TAG = ShortVideoProfileView.class.getSimpleName();
    @BindView(R.id.item_tiny_video_tv_title)
    TextView itemTinyVideoTvTitle;
    @BindView(R.id.item_tiny_video_ll_title)
    LinearLayout itemTinyVideoLlTitle;
    @BindView(R.id.item_tiny_video_sv)
    SimpleDraweeView itemTinyVideoSv;
    @BindView(R.id.item_tiny_video_follow_iv)
    ImageView itemTinyVideoFollowIv;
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
    @BindView(R.id.item_tiny_video_tv_share)
    TextView itemTinyVideoTvShare;
    @BindView(R.id.item_tiny_video_love_heart)
    LoveHeart itemTinyVideoLoveHeart;
    @BindView(R.id.img_video_cover)
    SimpleDraweeView imgVideoCover;
    @BindView(R.id.short_video_progress_loading)
    ProgressBar shortVideoProgressLoading;
    @BindView(R.id.item_tiny_video_play_icon)
    ImageView itemTinyVideoPlayIcon;
    @BindView(R.id.item_tiny_video_tv_name)
    TextView itemTinyVideoTvName;
    @BindView(R.id.short_video_comment_view)
    ShortVideoCommentView shortVideoCommentView;

    /**
     * Both presenters are built with a null argument and are only used to send follow and like
     * requests.
     */
    private AuthorInfoPresenter authorFollowPresenter;
    private VideoItemPresenter likePresenter;

    /**
     * The item currently shown. like, unlike, toggleLike and the like click read it without a null
     * check, so a non-null video must have been bound first.
     */
    private NiceVideo video;
    private GestureDetector gestureDetector;
    /**
     * The same params object that imgVideoCover holds. updateCoverSize mutates it and sets it
     * back, so the cover size changes without new params being allocated.
     */
    protected RelativeLayout.LayoutParams coverLayoutParams;
    /**
     * Stays null until setTTKVideoView is called, and single taps do nothing while it is null.
     */
    private TTKVideoView videoView;
    /**
     * Holds the pending share timer. It is emptied with clear() rather than unsubscribe(), so it
     * can accept new timers after a reset or a detach.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private HomeShareDialog shareDialog;
    /**
     * The three steps of the share-icon chain, built once in initAnimations and reused for every
     * bound video.
     */
    private ScaleAnimation shrinkAnimation,
            growAnimation,
            pulseAnimation;

    public ShortVideoProfileView(Context context) {
        super(context);
        initView(context);
    }

    public ShortVideoProfileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShortVideoProfileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as root attaches the layout's children to this view. ButterKnife.bind
     * must run before initGestureAndLayout, which dereferences itemTinyVideoLoveHeart.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.short_video_profile_view, this);
        ButterKnife.bind(this, view);
        initGestureAndLayout();
        initPresenters();
    }

    /**
     * Makes the cover fill the parent until bindVideo resizes it to the video's aspect ratio.
     */
    private void initGestureAndLayout() {
        initAnimations();
        if (imgVideoCover != null) {
            coverLayoutParams = (RelativeLayout.LayoutParams) imgVideoCover.getLayoutParams();
            coverLayoutParams.width = LayoutParams.MATCH_PARENT;
            coverLayoutParams.height = LayoutParams.MATCH_PARENT;
            imgVideoCover.setLayoutParams(coverLayoutParams);
        }
        gestureDetector = new GestureDetector(new BaseGestureListener() {
            @Override
            public void onDoubleTapped(MotionEvent e) {
                Logger.info("SimpleOnGestureClick", "onDoubleClick------------>");
                if (itemTinyVideoLoveHeart != null) {
                    itemTinyVideoLoveHeart.showHeart(e);
                }
                // The heart is shown even for a logged-out user, but the like is sent only when a
                // user is stored. A double tap never unlikes.
                if (UserManager.getInstance().hasStoredUser()) {
                    likeIfNotLiked();
                }
            }

            @Override
            public void onSingleTap(MotionEvent e) {
                Logger.info("SimpleOnGestureClick", "onSingleTapClick------------>");
                // Pausing shows the play icon and resuming hides it, so the icon always reflects
                // the state the tap left behind.
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        showPlayIcon();
                    } else {
                        videoView.start();
                        hidePlayIcon();
                    }
                }
            }
        });
        // Returning false lets the love-heart view's own touch handling run after the detector has
        // seen the event. Being clickable keeps the view receiving the rest of each gesture after
        // the down event.
        itemTinyVideoLoveHeart.setClickable(true);
        itemTinyVideoLoveHeart.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null)
                    gestureDetector.onTouchEvent(event);
                return false;
            }
        });

    }

    /**
     * All three scale about the view's centre. The icon shrinks from 100% to 60% over 800 ms, then
     * grows from 60% to 90% over 500 ms and holds there because of fillAfter. It then pulses
     * between 90% and 100%, 800 ms each way, with no end.
     */
    private void initAnimations() {
        shrinkAnimation = new ScaleAnimation(1, 0.6f, 1, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation.setDuration(800l);
        growAnimation = new ScaleAnimation(0.6f, 0.9f, 0.6f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        growAnimation.setDuration(500);
        growAnimation.setFillAfter(true);
        pulseAnimation = new ScaleAnimation(0.9f, 1, 0.9f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(800l);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the shrink ends, the icon's drawable is swapped and the grow step starts.
                // resetAnimations later restores the default drawable.
                try {
                    if (itemTinyVideoIvShare != null) {
                        itemTinyVideoIvShare.setImageResource(R.drawable.dialog_share_weixin);
                        itemTinyVideoIvShare.startAnimation(growAnimation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        growAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pulse repeats forever, so only clearAnimation or cancel in resetAnimations
                // stops it.
                try {
                    if (itemTinyVideoIvShare != null) {
                        itemTinyVideoIvShare.startAnimation(pulseAnimation);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setTTKVideoView(TTKVideoView videoView) {
        this.videoView = videoView;
    }

    private void initPresenters() {
        authorFollowPresenter = new AuthorInfoPresenter(null);
        likePresenter = new VideoItemPresenter(null);
    }

    /**
     * A null video leaves the previous item's UI in place. For a real item, the play icon is
     * hidden and the cover and spinner are shown. The share icon is reset so that nothing carries
     * over from a recycled item. hideCover and hideLoading are the public ways to remove the cover
     * and spinner afterwards.
     */
    public void bindVideo(NiceVideo video, int position) {
        this.video = video;
        if (this.video != null) {
            itemTinyVideoIvLike.setChecked(this.video.getThumbup());
            itemTinyVideoTvLike.setText(NiceVideo.getWstr(this.video.getLikecnt()));
            itemTinyVideoTvTitle.setText(this.video.getTitle());
            // An empty comment count clears the label.
            if (!TextUtils.isEmpty(video.getCommentcnt())) {
                itemTinyVideoTvComment.setText(NiceVideo.getWstr(this.video.getCommentcnt()));
            } else {
                itemTinyVideoTvComment.setText("");
            }
            // The position is forwarded unchanged to the comment view.
            shortVideoCommentView.bindVideo(this.video, position);
            hidePlayIcon();
            updateAuthorInfo();
            showCover();
            updateCoverSize();
            showLoading();
            resetAnimations();
        }
    }

    /**
     * The follow icon is hidden only when commenter.followed equals "1", and it is shown when
     * there is no commenter. The portrait and name updates sit inside the follow-icon null check,
     * so they are skipped when that view is unbound. An empty nickname hides the name, and any
     * other nickname is shown with a leading "@".
     */
    private void updateAuthorInfo() {
        if (video != null) {
            if (itemTinyVideoFollowIv != null) {
                if (video.commenter != null) {
                    if (video.commenter.followed.equals("1")) {
                        itemTinyVideoFollowIv.setVisibility(INVISIBLE);
                    } else {
                        itemTinyVideoFollowIv.setImageResource(R.drawable.follow_icon);
                        itemTinyVideoFollowIv.setVisibility(VISIBLE);
                    }
                } else {
                    itemTinyVideoFollowIv.setImageResource(R.drawable.follow_icon);
                    itemTinyVideoFollowIv.setVisibility(VISIBLE);
                }
                if (!TextUtils.isEmpty(video.getAuthorPortrait())) {
                    itemTinyVideoSv.setImageURI(video.getAuthorPortrait());
                } else {
                    itemTinyVideoSv.setImageResource(R.drawable.item_default_head);
                }
                if (TextUtils.isEmpty(video.getAuthorNick())) {
                    itemTinyVideoTvName.setVisibility(GONE);
                } else {
                    itemTinyVideoTvName.setText("@" + video.getAuthorNick());
                    itemTinyVideoTvName.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Each show or hide helper checks the current visibility first, so a repeated call does not
     * set visibility again.
     */
    public void hidePlayIcon() {
        if (itemTinyVideoPlayIcon != null && itemTinyVideoPlayIcon.getVisibility() != View.GONE) {
            itemTinyVideoPlayIcon.setVisibility(View.GONE);
        }
    }

    public void showPlayIcon() {
        if (itemTinyVideoPlayIcon != null && itemTinyVideoPlayIcon.getVisibility() != View.VISIBLE) {
            itemTinyVideoPlayIcon.setVisibility(View.VISIBLE);
        }
    }

    public void hideCover() {
        if (imgVideoCover != null && imgVideoCover.getVisibility() != View.GONE) {
            imgVideoCover.setVisibility(View.GONE);
        }
    }

    public void showCover() {
        if (imgVideoCover != null && imgVideoCover.getVisibility() != View.VISIBLE) {
            imgVideoCover.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (shortVideoProgressLoading != null && shortVideoProgressLoading.getVisibility() != View.GONE) {
            shortVideoProgressLoading.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (shortVideoProgressLoading != null && shortVideoProgressLoading.getVisibility() != View.VISIBLE) {
            shortVideoProgressLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Landscape videos get a cover scaled to the screen width. For example, 1280x720 on a
     * 1080-pixel-wide screen gives 720*1080/1280 = 607.5, which truncates to a height of 607.
     * Square or portrait videos fill the parent. If either dimension is empty, the previous size
     * is kept, and a non-numeric value makes Integer.valueOf throw NumberFormatException. The
     * picture URI is set in every case that passes the null checks.
     */
    private void updateCoverSize() {
        if (video != null && imgVideoCover != null && coverLayoutParams != null) {
            if (!TextUtils.isEmpty(video.getWidth()) && !TextUtils.isEmpty(video.getHeight())) {
                int videoWidth = Integer.valueOf(video.getWidth());
                int videoHeight = Integer.valueOf(video.getHeight());
                if (videoWidth > videoHeight) {
                    int coverHeight = (int) ((videoHeight * ScreenUtils.getScreenWidth(AppUtils.getAppContext()) * 1.0f / videoWidth));
                    coverLayoutParams.width = LayoutParams.MATCH_PARENT;
                    coverLayoutParams.height = coverHeight;
                    imgVideoCover.setLayoutParams(coverLayoutParams);
                } else {
                    coverLayoutParams.width = LayoutParams.MATCH_PARENT;
                    coverLayoutParams.height = LayoutParams.MATCH_PARENT;
                    imgVideoCover.setLayoutParams(coverLayoutParams);
                }
            }
            imgVideoCover.setImageURI(video.getPic());
        }
    }

    @OnClick({R.id.item_tiny_video_follow_iv,
            R.id.item_tiny_video_iv_like,
            R.id.item_tiny_video_iv_comment,
            R.id.item_tiny_video_iv_share,
            R.id.item_tiny_video_sv,
            R.id.item_tiny_video_tv_name})
    public void onViewClicked(View view) {
        if (Throttle.isDuplicate(view)) return; // 重复点击
        // Each branch handles one of the six bound ids, and the default case is only reached for
        // an unlisted id.
        switch (view.getId()) {
            case R.id.item_tiny_video_follow_iv:
                // A logged-out user is sent to login instead, and the follow happens only if they
                // tap again afterwards.
                if (!UserManager.getInstance().hasStoredUser() && getContext() != null) {
                    MainLoginActivity.startLoginIfNeeded(getContext());
                } else {
                    followAuthor();
                }
                break;
            case R.id.item_tiny_video_iv_like:
                if (!UserManager.getInstance().hasStoredUser()) {
                    MainLoginActivity.startLoginIfNeeded(getContext());
                } else {
                    // The heart burst is shown only when the click turns a like on, not when it
                    // removes one.
                    if (!video.getThumbup() && itemTinyVideoLoveHeart != null) {
                        itemTinyVideoLoveHeart.showHeart(null);
                    }
                    toggleLike();
                }
                break;
            // Only a selected CommentEvent is posted here, and whoever subscribes to it opens the
            // comment UI.
            case R.id.item_tiny_video_iv_comment:
                if (video != null) {
                    CommentEvent event = new CommentEvent();
                    event.setSelected(true);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                }
                break;
            case R.id.item_tiny_video_iv_share:
                // The dialog is created lazily and reused across clicks and bound videos. It is
                // shown only when the context is an Activity.
                if (getContext() != null && video != null) {
                    if (shareDialog == null) {
                        shareDialog = new HomeShareDialog();
                    }
                    if (getContext() instanceof Activity) {
                        shareDialog.show((Activity) getContext(), video);
                    }
                }
                break;
            // The portrait and the name both post the same IntValueEvent.
            case R.id.item_tiny_video_sv:
            case R.id.item_tiny_video_tv_name:
                if (video != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueEvent(1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing happens when there is no commenter or the author is already followed, so the visible
     * icon does nothing in the no-commenter case. The icon switches to the success drawable as the
     * fade starts, shrinks to zero and fades out over 800 ms, and is then left INVISIBLE.
     */
    private void followAuthor() {
        if (video != null && video.commenter != null && !video.commenter.followed.equals("1")) {
            ScaleAnimation scaleAnim = new ScaleAnimation(1, 0f, 1, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
            scaleAnim.setDuration(800);
            alphaAnim.setDuration(800);
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(alphaAnim);
            animationSet.addAnimation(scaleAnim);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (itemTinyVideoFollowIv != null) {
                        itemTinyVideoFollowIv.setImageResource(R.drawable.follow_success_icon);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (itemTinyVideoFollowIv != null) {
                        itemTinyVideoFollowIv.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (itemTinyVideoFollowIv != null) {
                itemTinyVideoFollowIv.startAnimation(animationSet);
            }
            // The request is sent at the same moment the animation starts, without waiting for it
            // to finish. followed is not changed here.
            authorFollowPresenter.follow(video.getCrtuid());
        }
    }

    /**
     * Flips the like state based on the model's thumbup flag rather than the button's checked
     * state.
     */
    private void toggleLike() {
        if (!video.getThumbup()) {
            like();
        } else {
            unlike();
        }
    }

    /**
     * The model is updated first, so the label at the end shows the new count. The
     * PraiseNumRefreshEvent lets other views holding the same vid update, and the presenter sends
     * the request. The count is rewritten from the model after the request call.
     */
    public void like() {
        video.setThumbup(true);
        video.addLikecnt();
        itemTinyVideoIvLike.setChecked(true, true);
        org.greenrobot.eventbus.EventBus.getDefault().post(new PraiseNumRefreshEvent(video.getVid(), true));
        likePresenter.addVideoAction(video.getVid(), video.getPlfrom());
        itemTinyVideoTvLike.setText(NiceVideo.getWstr(video.getLikecnt()));
    }

    /**
     * The exact mirror of like: it clears the flag, decrements the count, posts the event with
     * false and sends the remove request.
     */
    public void unlike() {
        video.setThumbup(false);
        video.subLikecnt();
        itemTinyVideoIvLike.setChecked(false, false);
        org.greenrobot.eventbus.EventBus.getDefault().post(new PraiseNumRefreshEvent(video.getVid(), false));
        likePresenter.removeVideoAction(video.getVid(), video.getPlfrom());
        itemTinyVideoTvLike.setText(NiceVideo.getWstr(video.getLikecnt()));
    }

    /**
     * Used by the double-tap path, so repeated double taps on a liked video never add a second
     * like.
     */
    private void likeIfNotLiked() {
        if (!video.getThumbup()) {
            like();
        }
    }

    private Subscription shareTimerSubscription;

    /**
     * The timer fires once, 5 seconds after the call, on the main thread, and starts the shrink
     * step of the chain. Calling resetAnimations or detaching the view before then cancels it.
     */
    public void scheduleShareAnimation() {
        shareTimerSubscription = rx.Observable.timer(5, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                // rx timer emits a single Long 0, which is only cast here and not used.
                playShrink((Long) o);
            }

            public void playShrink(Long tick) {
                if (itemTinyVideoIvShare != null && shrinkAnimation != null)
                    itemTinyVideoIvShare.startAnimation(shrinkAnimation);
            }
        });
        subscriptions.add(shareTimerSubscription);
    }

    /**
     * clear() unsubscribes any pending timer, so the following remove finds the composite already
     * empty. Clearing the view's animation and cancelling all three stops whichever step is
     * running. Restoring the default drawable undoes the swap made when the shrink ends.
     */
    private void resetAnimations() {
        if (subscriptions != null)
            subscriptions.clear();
        if (shareTimerSubscription != null)
            subscriptions.remove(shareTimerSubscription);
        if (itemTinyVideoIvShare != null)
            itemTinyVideoIvShare.clearAnimation();
        if (shrinkAnimation != null) {
            shrinkAnimation.cancel();
        }
        if (growAnimation != null) {
            growAnimation.cancel();
        }
        if (pulseAnimation != null) {
            pulseAnimation.cancel();
        }
        if (itemTinyVideoIvShare != null) {
            itemTinyVideoIvShare.setImageResource(R.drawable.short_video_share_icon);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Resets the share animation so that a timer cannot start it on a detached view. Because only
     * clear() is used, a later scheduleShareAnimation after reattaching still runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetAnimations();
        if (subscriptions != null)
            subscriptions.clear();
    }
}
