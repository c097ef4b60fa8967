/*
 * The in-card video player overlay, which shows the cover, the loading spinner, error and offline
 * pages, and the play controls, all driven by a PlayerPresenter. bindData stores the video and
 * presenters, attaches this view to the PlayerPresenter and calls refreshView, which sets up the
 * cover and seek bar and starts preparation. The presenter then calls back into onPlayPrepared,
 * onPlayStarted, onBuffering, the error handlers and the progress setters to update the UI. The
 * controls auto-hide through a single 2-second CountDownTimer, and setControlsVisibility will not
 * show them while the spinner is visible.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.common.util.CommonConfigUtil;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.event.VideoSectionHeader;
import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter;
import com.ralrizo.video.home.ui.MainHomeActivity;
import com.ralrizo.video.home.ui.dialog.VideoActionDialog;
import com.ralrizo.video.login.ui.dialog.AskforStarDialog;
import com.ralrizo.video.video.presenter.PlayerPresenter;
import com.ralrizo.video.video.ui.AbstractVideoActivity;
import com.ralrizo.video.video.ui.DetailPageVideoActivity;
import com.ralrizo.video.video.ui.VideoDetailActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.rey.material.widget.ProgressView;

import org.greenrobot.eventbus.EventBus;

/**
 * Views are bound by inflateLayout, which only the one- and two-argument Context constructors
 * call; bindData must run before refreshView or any click, since both use the presenters.
 */
public class PlayingView extends IPlayingView {

    @BindView(R.id.btn_retry)
    Button btnRetry;

    @BindView(R.id.btn_network_unavailable_retry)
    Button btnNetworkUnavailableRetry;

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.img_cover)
    SimpleDraweeView imgCover;

    @BindView(R.id.rl_network_unavailable)
    RelativeLayout rlNetworkUnavailable;

    @BindView(R.id.rl_errpage)
    RelativeLayout rlErrpage;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.progress_loading)
    ProgressView progressLoading;

    @BindView(R.id.img_more)
    ImageView imgMore;

    @BindView(R.id.text_time_have_down)
    TextView textTimeHaveDown;
    @BindView(R.id.seekbar_video)
    SeekBar seekbarVideo;
    @BindView(R.id.text_time_duration)
    TextView textTimeDuration;
    @BindView(R.id.imgbtn_video_next)
    ImageButton imgbtnVideoNext;
    @BindView(R.id.imgbtn_video_play)
    ImageButton imgbtnVideoPlay;
    @BindView(R.id.tv_video_size_change)
    TextView txtVideoSizeChange;
    @BindView(R.id.lay_video_component)
    RelativeLayout layVideoComponent;

    @BindView(R.id.imgbtn_video_size_change)
    ImageButton imgbtnVideoSizeChange;
    /**
     * Only toggleScreenSize uses it, to call finish.
     */
    private VideoPlayPresenter componentManager;
    private PlayerPresenter playerPresenter;

    private NiceVideo video;
    /**
     * At most one timer is live, because restartHideTimer cancels the previous one before creating
     * a new one.
     */
    private CountDownTimer hideTimer;
    /**
     * An optional play button outside this view; its clicks and icon mirror imgbtnVideoPlay, and
     * its visibility follows the controls.
     */
    @Nullable
    ImageView extraPlayButton;

    /**
     * Once the final cover image loads, it switches to FIT_CENTER only when both the video's
     * declared ratio and the loaded image's ratio are below the threshold; otherwise the hierarchy
     * keeps its scale type.
     */
    ControllerListener coverListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            handleFinalImageSet(id, (ImageInfo) imageInfo, animatable);
        }

        public void handleFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            if (isWideVideo(video) && isWideImage(imageInfo)) {
                imgCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            }
        }
    };

    private Context context;
    /**
     * A host that is an AbstractVideoActivity is told about the video. attachView must come before
     * refreshView, which queries and drives playerPresenter.
     */
    @Override
    public void bindData(VideoPlayPresenter videoPlayPresenter, PlayerPresenter playerPresenter, NiceVideo video) {
        this.video = video;
        if (getContext() instanceof AbstractVideoActivity) {
            ((AbstractVideoActivity) getContext()).setRelatedVideo(video);
        }
        this.componentManager = videoPlayPresenter;
        this.playerPresenter = playerPresenter;
        this.playerPresenter.attachView(this);
        refreshView();
    }

    /**
     * Sizes the cover only outside the two detail activities and only when both dimensions are
     * present; non-numeric strings throw NumberFormatException.
     */
    private void updateCoverSize() {
        if (!(getContext() instanceof DetailPageVideoActivity) && !(getContext() instanceof VideoDetailActivity) && !TextUtils.isEmpty(video.getWidth()) && !TextUtils.isEmpty(video.getHeight())) {
            int picWidth = Integer.valueOf(video.getWidth());
            int height = Integer.valueOf(video.getHeight());
            RelativeLayout.LayoutParams coverLayL = (RelativeLayout.LayoutParams) imgCover.getLayoutParams();

            // Landscape case: the width is the video's aspect ratio times 230dp. For example,
            // 1280x720 at a density where 230dp is 690px gives 1.777 × 690 ≈ 1226px. If picheight1
            // is at most 230dp, the cover fills the width instead.
            if (picWidth > height) {
                if (video.picheight1 <= DensityUtils.dp2px(AppUtils.getAppContext(), 230.0F)) {
                    coverLayL.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                } else {
                    coverLayL.width = ((int) ((picWidth / new Float(height)) * DensityUtils.dp2px(AppUtils.getAppContext(), 230.0F)));
                }
            } else {
                // Portrait and square videos get a fixed 200dp width.
                coverLayL.width = DensityUtils.dp2px(AppUtils.getAppContext(), 200.0F);
            }

            imgCover.setLayoutParams(coverLayL);
        }
    }

    public PlayingView(Context context, @Nullable ImageView extraPlayButton) {
        super(context);
        this.context = context;
        inflateLayout(context);
        setTag(1);

        this.extraPlayButton = extraPlayButton;
        // The extra button's clicks reach playerPresenter, which is only set by bindData, so
        // bindData must run before the button is used.
        if (extraPlayButton != null) {
            extraPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playerPresenter.togglePlay();
                }
            });
        }
    }

    public PlayingView(Context context) {
        super(context);
        this.context = context;
        inflateLayout(context);
        setTag(1);
    }

    public PlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void inflateLayout(Context conext) {
        View.inflate(conext, R.layout.item_videocard_video_playing, this);
        ButterKnife.bind(this, this);
    }

    private boolean isNotMainActivity() {
        return !(context instanceof MainHomeActivity);
    }

    /**
     * Shows the title (outside MainHomeActivity), back and more, hides next, and sets the size
     * label to "小屏", where resumePlay and pause set "全屏".
     */
    @Override
    public void play() {
        if (isNotMainActivity()) {
            txtTitle.setVisibility(VISIBLE);
        }
        imgBack.setVisibility(VISIBLE);
        imgMore.setVisibility(VISIBLE);
        imgbtnVideoNext.setVisibility(GONE);
        txtVideoSizeChange.setText("小屏");
    }

    /**
     * INVISIBLE hides the title but keeps its layout space. The next button is only shown when the
     * host is a DetailPageVideoActivity.
     */
    @Override
    public void resumePlay() {

        if (isNotMainActivity()) {
            txtTitle.setVisibility(INVISIBLE);
        }
        imgBack.setVisibility(VISIBLE);
        imgMore.setVisibility(VISIBLE);
        if (getContext() instanceof DetailPageVideoActivity) {
            imgbtnVideoNext.setVisibility(VISIBLE);
        }
        txtVideoSizeChange.setText("全屏");
    }

    /**
     * Back is INVISIBLE and keeps its space, while more and next are GONE.
     */
    @Override
    public void pause() {

        if (isNotMainActivity()) {
            txtTitle.setVisibility(VISIBLE);
        }
        imgBack.setVisibility(INVISIBLE);
        imgMore.setVisibility(GONE);
        imgbtnVideoNext.setVisibility(GONE);
        txtVideoSizeChange.setText("全屏");
    }

    /**
     * The steps run in order: title, cover and cover size, seek listeners (replacing any set on an
     * earlier refresh), spinner animation, then the prepared-dependent UI. If the player is
     * already prepared, the cover and spinner are hidden, the controls hidden, and playback is
     * reset and resumed before preparePlayback is called.
     */
    public void refreshView() {
        if (isNotMainActivity()) {
            txtTitle.setText(video.getTitle());
        }
        setPicToCover(video.getPic());
        updateCoverSize();

        setupSeekBarListeners();
        progressLoading.start();
        updateLoadingCover(playerPresenter.isPrepared());
        updateControlsVisibility(playerPresenter.isPrepared());
        onPlayCompleted(playerPresenter.isPrepared());
        playerPresenter.preparePlayback();
    }

    private void setPicToCover(String url) {
        // A null url leaves a null Uri, so the controller is built with no image to load.
        Uri uri = null;
        if (url != null) {
            uri = Uri.parse(url);
        }
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(coverListener)
                .setUri(uri).build();
        imgCover.setController(controller);
    }

    /**
     * Float division, so a height of "0" yields Infinity or NaN and returns false rather than
     * throwing. Empty strings return false; non-numeric strings throw NumberFormatException.
     */
    private boolean isWideVideo(NiceVideo video) {
        if (TextUtils.isEmpty(video.getWidth()) || TextUtils.isEmpty(video.getHeight())) {
            return false;
        }
        // Returns true for ratios below about 1.556. For example, 4:3 gives 1.33 and returns true,
        // while 1280x720 gives 1.78 and returns false.
        return Float.parseFloat(video.getWidth()) / Float.parseFloat(video.getHeight()) < 1.5555556f;
    }

    private boolean isWideImage(ImageInfo imageInfo) {
        // The width is cast to float, so a zero height gives Infinity or NaN, which is not below
        // the threshold and returns false.
        return (float) imageInfo.getWidth() / imageInfo.getHeight() < 1.5555556f;
    }

    @OnClick({R.id.imgbtn_video_play, R.id.btn_network_unavailable_retry, R.id.btn_retry, R.id.img_back, R.id.tv_video_size_change, R.id.imgbtn_video_size_change, R.id.img_more, R.id.imgbtn_video_next})
    public void onViewClicked(View view) {
        // Both retry buttons hide their own overlay and show the spinner before retrying. Both
        // size-change controls lead to toggleScreenSize. The more button needs an Activity context
        // for the dialog.
        switch (view.getId()) {
            case R.id.btn_network_unavailable_retry:
                rlNetworkUnavailable.setVisibility(GONE);
                progressLoading.setVisibility(VISIBLE);
                playerPresenter.retry();
                break;
            case R.id.btn_retry:
                rlErrpage.setVisibility(GONE);
                progressLoading.setVisibility(VISIBLE);
                playerPresenter.retry();
                break;
            case R.id.img_back:
                EventBus.getDefault().post(new VideoSectionHeader());
                break;
            case R.id.imgbtn_video_size_change:
                toggleScreenSize();
                break;
            case R.id.imgbtn_video_play:
                playerPresenter.togglePlay();
                break;
            case R.id.imgbtn_video_next:
                if (getContext() instanceof DetailPageVideoActivity) {
                    ((DetailPageVideoActivity) getContext()).showNextPage();
                }
                break;
            case R.id.img_more:
                new VideoActionDialog().show((Activity) context, video);
                break;

            case R.id.tv_video_size_change:
                toggleScreenSize();
                break;
        }
    }

    @Override
    public void toggleScreenSize() {
        componentManager.finish();
    }

    @Override
    public void setLoadingState(boolean loading) {

    }

    /**
     * Switches both play buttons to the pause icon and starts the 2-second auto-hide.
     */
    @Override
    public void onPlayStarted() {
        imgbtnVideoPlay.setImageResource(R.drawable.item_videocard_icon_pause);
        if (extraPlayButton != null) {
            extraPlayButton.setImageResource(R.drawable.item_videocard_icon_pause);
        }
        restartHideTimer().start();
    }

    /**
     * Cancels the auto-hide so the controls stay up while paused, then shows them unless the
     * spinner is visible.
     */
    @Override
    public void onPlayPaused() {
        cancelHideTimer();
        imgbtnVideoPlay.setImageResource(R.drawable.item_videocard_icon_play);
        if (extraPlayButton != null) {
            extraPlayButton.setImageResource(R.drawable.item_videocard_icon_play);
        }
        setControlsVisibility(VISIBLE);
    }

    @Override
    public void setPlayProgress(long position) {
        // The long position is narrowed to int for the seek bar, which setProgressRange scales
        // with its max; the text shows the full value.
        seekbarVideo.setProgress((int) position);
        textTimeHaveDown.setText(TimeFormatter.formatTime(position));
    }

    @Override
    public void setSeekBarsecondaryProgressRate(long secondaryProgress) {

    }



    /**
     * Hides the cover and spinner. onPlayCompleted receives isPrepared, so when it is true
     * playback is reset and resumed. Finally the duration label is set.
     */
    @Override
    public void onPlayPrepared(long duration) {
        updateLoadingCover(true);
        onPlayCompleted(playerPresenter.isPrepared());
        setDuration(duration);
    }

    @Override
    public void setDuration(long position) {
        textTimeDuration.setText(TimeFormatter.formatTime(position));
    }

    /**
     * Shows the rating dialog only when all of these hold: the 20-minute window has passed, the
     * activity is not finishing, the activity is not destroyed (checked only on API 17+, where
     * isDestroyed exists), and this app version has not been evaluated. Marking the version
     * afterwards limits the dialog to once per version.
     */
    @Override
    public void showAskForStar() {
        if(shouldAskForStar()) {
            Activity activity = (Activity) context;
            if(activity != null && !activity.isFinishing()) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    return;
                }
                if(CommonConfigUtil.hasEvaluatedThisVersion(context)) {
                    return;
                }
                AskforStarDialog askforStarDialog = new AskforStarDialog();
                askforStarDialog.show(activity);
                CommonConfigUtil.markEvaluatedThisVersion(context);
            }
        }
    }

    private boolean shouldAskForStar() {
        // True once more than 1,200,000 ms have passed since MainHomeActivity.startTime.
        return System.currentTimeMillis() - MainHomeActivity.startTime > 20 * 60 * 1000L; // 20 minute;
    }


    /**
     * While the spinner is visible, setControlsVisibility ignores requests to show, so the
     * controls stay hidden until buffering ends.
     */
    @Override
    public void onBuffering() {
        progressLoading.setVisibility(VISIBLE);
        setControlsVisibility(GONE);
    }

    @Override
    public void onBufferingEnd() {
        // Only the spinner is hidden here; the controls come back on a tap through
        // showPlayOverView or on pause.
        progressLoading.setVisibility(GONE);
    }

    /**
     * Resets the seek bar and shows the error page, whose btn_retry leads back to
     * playerPresenter.retry.
     */
    @Override
    public void onPlayError(int errorCode, int extra) {
        resetProgress();
        rlErrpage.setVisibility(VISIBLE);
        progressLoading.setVisibility(GONE);
    }

    @Override
    public void onPlayFailed() {
        resetProgress();
        rlErrpage.setVisibility(VISIBLE);
        progressLoading.setVisibility(GONE);
    }

    /**
     * Shows the offline page, which has its own retry button.
     */
    @Override
    public void onNetworkUnavailable() {
        rlNetworkUnavailable.setVisibility(VISIBLE);
        progressLoading.setVisibility(GONE);
    }

    @Override
    public void resetProgress() {
        seekbarVideo.setProgress(0);
    }

    /**
     * Callers in this view pass isPrepared. When it is true, playback is reset and resumed; when
     * it is false, nothing happens.
     */
    @Override
    public void onPlayCompleted(boolean fromComplete) {
        if (!fromComplete) {
            return;
        }
        playerPresenter.resetPlayback();
        playerPresenter.resumePlayback();
    }

    @Override
    public void setProgressRange(int duration, int secondaryProgress) {
        // The max is set before the progress, so the progress is clamped to the new range and not
        // the old one.
        seekbarVideo.setMax(duration);
        seekbarVideo.setProgress(secondaryProgress);
    }

    /**
     * true hides the controls, false shows them only if the player is already prepared, and false
     * while unprepared leaves them as they are.
     */
    private void updateControlsVisibility(boolean waitPrepared) {
        if (waitPrepared) {
            setControlsVisibility(GONE);
        } else if (playerPresenter.isPrepared()) {
            setControlsVisibility(VISIBLE);
        }
    }

    /**
     * The spinner and cover are shown together while preparing and hidden together once prepared.
     */
    private void updateLoadingCover(boolean onPrepare) {
        if (onPrepare) {
            progressLoading.setVisibility(GONE);
            imgCover.setVisibility(GONE);
        } else {
            progressLoading.setVisibility(VISIBLE);
            imgCover.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns a new one-shot 2000 ms timer that the caller must start. When it finishes, it hides
     * the controls only if they are still visible.
     */
    private CountDownTimer restartHideTimer() {
        cancelHideTimer();
        hideTimer = new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (layVideoComponent.getVisibility() == VISIBLE) {
                    setControlsVisibility(GONE);
                }
            }
        };
        return hideTimer;
    }

    /**
     * Toggles the controls on a tap, but only once the player is prepared. The old timer is
     * cancelled first so it cannot hide freshly shown controls. Showing starts a new 2-second
     * hide.
     */
    @Override
    public void showPlayOverView() {
        if (playerPresenter.isPrepared()) {
            cancelHideTimer();
            if (layVideoComponent.getVisibility() != View.VISIBLE) {
                setControlsVisibility(VISIBLE);
                restartHideTimer().start();
            } else {
                setControlsVisibility(GONE);
            }
        }
    }

    /**
     * Hiding always applies. Showing is skipped while the spinner is visible. The extra play
     * button follows the same visibility.
     */
    public void setControlsVisibility(int visibility) {
        if (progressLoading.getVisibility() == View.VISIBLE && visibility == View.VISIBLE) {
            return;
        }
        if (extraPlayButton != null) {
            extraPlayButton.setVisibility(visibility);
        }

        layVideoComponent.setVisibility(visibility);
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * The touch listener asks the SeekBar's parent not to intercept, so a scrolling container does
     * not take over the drag; returning false lets the SeekBar handle the touch itself. While
     * dragging, the hide timer is cancelled so the controls stay up. On release, the player seeks
     * to the bar's progress, and if it was playing before, it resumes and the auto-hide restarts.
     */
    public void setupSeekBarListeners() {
        seekbarVideo.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        seekbarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                requestDisallowInterceptTouchEvent(true);
                playerPresenter.onSeekStart();
                cancelHideTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                requestDisallowInterceptTouchEvent(false);
                playerPresenter.seekTo(seekBar.getProgress());
                if (playerPresenter.wasPlaying()) {
                    playerPresenter.resumePlayback();
                    restartHideTimer().start();
                }
            }
        });
    }
}
