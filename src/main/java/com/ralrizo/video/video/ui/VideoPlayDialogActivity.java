/*
 * Plays one video in its own activity and hosts the playback controls, the error pages and the
 * layout switching. onCreate binds the views and asks VideoDetailPresenter for video info with
 * this activity as its VideoDetailView. When showVideo is called, it builds a NiceVideoPresenter,
 * gives it the TextureView's Surface if one already exists, and prepares playback. Player
 * callbacks such as onPlayBegin, updateProgress and onPlayCompleted then drive the views. Layout
 * switching depends on the video's width and height and on the static screenMode and the
 * isFullScreen flag; toggleScreenOrientation updates these, and the back, click and completion
 * handlers read them.
 */
package com.ralrizo.video.video.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.base.BaseActivity;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.home.event.SimpleNameHolder;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.auxiliary.FullScreenHelper;
import com.ralrizo.video.video.presenter.VideoDetailPresenter;
import com.ralrizo.video.video.presenter.NiceVideoPresenter;
import com.ralrizo.video.video.presenter.PlayerPresenter;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentReply;
import com.ralrizo.video.video.view.NiceTextureView;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

public class VideoPlayDialogActivity extends BaseActivity implements PlayerPresenter.PlayerView, PlaybackListener, VideoDetailView {

  /**
   * MODE_NORMAL is chosen for videos wider than tall and follows the device orientation.
   * MODE_FULLSCREEN is chosen for all other videos and follows isFullScreen.
   */
  private static final int MODE_NORMAL = 0;
  private static final int MODE_FULLSCREEN = 1;
  /**
   * The field is static, so the last mode carries over to the next instance of this activity until
   * toggleScreenOrientation sets it again.
   */
  private static int screenMode = MODE_NORMAL;
  @BindView(R.id.lay_suf_container)
  FrameLayout laySufContainer;
  @BindView(R.id.textureview_bg)
  View textureBg;
  @BindView(R.id.textureView)
  NiceTextureView textureView;
  @BindView(R.id.imgbtn_video_play)
  ImageButton imgbtnVideoPlay;
  @BindView(R.id.imgbtn_video_replay)
  ImageButton imgbtnVideoReplay;
  @BindView(R.id.progress_loading)
  ProgressView progressLoading;
  @BindView(R.id.tv_error)
  TextView tvError;
  @BindView(R.id.btn_retry)
  Button btnRetry;
  @BindView(R.id.btn_comfirm)
  Button btnComfirm;
  @BindView(R.id.rl_errpage)
  RelativeLayout rlErrpage;
  @BindView(R.id.btn_network_unavailable_retry)
  Button btnNetworkUnavailableRetry;
  @BindView(R.id.rl_network_unavailable)
  RelativeLayout rlNetworkUnavailable;
  @BindView(R.id.text_time_have_down)
  TextView textTimeHaveDown;
  @BindView(R.id.seekbar_video)
  SeekBar seekbarVideo;
  @BindView(R.id.text_time_duration)
  TextView textTimeDuration;
  @BindView(R.id.img_back)
  ImageView imgBack;
  @BindView(R.id.lay_video_component) RelativeLayout layVideoComponent;
  @BindView(R.id.lay_video_component_1) FrameLayout layVideoComponent1;

  /**
   * Wraps the TextureView's SurfaceTexture. It is null until the texture is available and becomes
   * null again after the texture is destroyed.
   */
  Surface surface;

  /**
   * Null until showVideo runs.
   */
  NiceVideoPresenter player;

  Unbinder unbinder;
  @BindView(R.id.fl_play_over) FrameLayout flPlayOver;
  /**
   * Holds the single pending auto-hide countdown. createHideTimer cancels the previous one, so at
   * most one countdown can hide the controls.
   */
  private CountDownTimer hideTimer;

  /**
   * Stops the shared DefaultPlayer if it is playing, resets the list playback manager and clears
   * its controller, then launches this activity with an explicit Intent.
   */
  public static void start(Context context) {

    if (DefaultPlayer
        .getInstance()
        .isPlaying()) {
      DefaultPlayer
          .getInstance()
          .stop();
    }

    ListPlaybackManager.getInstance().reset(false);
    ListPlaybackManager.getInstance().clearController();

    Intent intent = new Intent();
    intent.setClass(context, VideoPlayDialogActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_video_play);

    unbinder = ButterKnife.bind(this);

    initViews();

    // Requests video info for a fixed id. Playback begins only once showVideo is called.
    new VideoDetailPresenter(this).loadVideoInfo("201803162202171317tnq","");


  }

  private void initViews() {

    // The spinner runs before any video info exists. While it is visible, setControlsVisible
    // refuses to show the controls.
    progressLoading.start();

    // The listener is registered before any player exists. If the texture becomes available first,
    // the Surface is stored and handed over later in showVideo.
    textureView.setSurfaceTextureListener(surfaceListener);
    setupSeekBar();
  }

  /**
   * A request to hide is always applied. A request to show is ignored while the loading spinner is
   * visible, so the controls never appear over it.
   */
  public void setControlsVisible(int visibility) {
    // 加载中不显示控制栏
    if (progressLoading.getVisibility() == View.VISIBLE && visibility == View.VISIBLE) {
      return;
    }
    layVideoComponent.setVisibility(visibility);
  }

  public void toggleControls() {
    // Does nothing while DefaultPlayer reports state 4 or before the player is prepared.
    if (DefaultPlayer.getInstance().getState() == 4) {
      return;
    }
    if (!player.isPrepared()) {
      return;
    }
    // If the controls are hidden, they are shown and a fresh 2-second hide timer starts. If they
    // are shown, they are hidden at once, and the timer was already cancelled just above.
    cancelHideTimer();
    if (layVideoComponent.getVisibility() != View.VISIBLE) {
      setControlsVisible(View.VISIBLE);
      createHideTimer().start();
    } else {
      setControlsVisible(View.GONE);
    }
  }

  private CountDownTimer createHideTimer() {
    if (hideTimer != null) {
      hideTimer.cancel();
    }
    // The interval equals the total of 2000 ms, so onTick does nothing. onFinish hides the control
    // bar 2 s after start unless the timer is cancelled first.
    hideTimer = new CountDownTimer(2000, 2000) {
      @Override public void onTick(long millisUntilFinished) {

      }

      @Override public void onFinish() {

        if (layVideoComponent.getVisibility() == View.VISIBLE) {
          layVideoComponent.setVisibility(View.GONE);
        }

      }
    };
    return hideTimer;
  }

  @Override public void onPlayingChanged(boolean isPlaying) {

  }

  @Override public void onPlayPrepared() {

  }

  @Override public void onPlayStarted() {
    imgbtnVideoPlay.setImageResource(R.drawable.item_videocard_icon_pause);
    createHideTimer().start();
  }

  @Override public void onBackPressed() {
    // A null player, or a layout already in its normal state, lets the back press close the
    // screen. The normal state is portrait under MODE_NORMAL, or not fullscreen under
    // MODE_FULLSCREEN. Otherwise the layout is restored through toggleScreenOrientation and
    // playback resumes.
    boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

    if(player == null || (screenMode == MODE_NORMAL ? isPortrait : !isFullScreen)) {
      super.onBackPressed();
    } else {
      toggleScreenOrientation();

      player.resume();


    }
  }

  /**
   * Cancels auto-hide, so the controls and the play icon stay on screen while paused.
   */
  @Override public void onPlayPaused() {
    cancelHideTimer();
    imgbtnVideoPlay.setImageResource(R.drawable.item_videocard_icon_play);
    setControlsVisible(View.VISIBLE);
  }

  private void cancelHideTimer() {
    if (hideTimer != null) {
      hideTimer.cancel();
    }
  }

  @Override public void updateProgress(long position) {
    seekbarVideo.setProgress((int) position);
    textTimeHaveDown.setText(TimeFormatter.formatTime(position));
  }

  @Override public void setSeekBarsecondaryProgressRate(long position) {

  }

  /**
   * When the value is true, starts playback and periodic progress updates. False is ignored.
   */
  @Override public void onReadyChanged(boolean playWhenReady) {
    if (playWhenReady) {
      //要加载的音频、视频、文件都准备好了
      player.start();
      player.startProgressUpdate();
    }

  }

  @Override public void setProgressRange(int max, int progress) {
    seekbarVideo.setMax(max);
    seekbarVideo.setProgress(progress);
  }

  @Override public void resetProgress() {
    seekbarVideo.setProgress(0);
  }

  private void setLoadingFinished(boolean finished) {
    if (finished) {
      progressLoading.setVisibility(View.GONE);
    } else {
      progressLoading.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Sets prepared, which unlocks the click handlers. The spinner must be hidden before
   * toggleControls, or setControlsVisible would refuse to show the controls. Playback then starts
   * through onReadyChanged only if the player reports prepared.
   */
  @Override public void onPlayBegin(long duration) {
    prepared = true;
    setLoadingFinished(true);
    onReadyChanged(player.isPrepared());
    updateDuration(duration);
    toggleControls();
    player.resume();
  }

  public void setupSeekBar() {
    seekbarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      }

      // Stops progress updates while the thumb is dragged, so updateProgress does not move it
      // under the finger. It also keeps the parent from intercepting the drag.
      @Override public void onStartTrackingTouch(SeekBar seekBar) {
        layVideoComponent.requestDisallowInterceptTouchEvent(true);
        player.stopProgressUpdate();
        cancelHideTimer();

      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {

        layVideoComponent.requestDisallowInterceptTouchEvent(false);
        // Seeks to the dropped position. Updates and auto-hide restart only while playing, so a
        // paused video keeps its controls visible.
        player.seekTo((long) seekBar.getProgress());
        if (player.isPlaying()) {
          player.startProgressUpdate();
          createHideTimer().start();
        }
      }
    });
  }

  @Override public void updateDuration(long duration) {
    textTimeDuration.setText(TimeFormatter.formatTime(duration));
  }

  @Override public void onBufferingStarted() {

  }

  /**
   * Showing the spinner also hides the control bar. setControlsVisible then keeps the bar hidden
   * until the spinner is removed.
   */
  @Override public void showLoading() {
    progressLoading.start();
    progressLoading.setVisibility(View.VISIBLE);
    setControlsVisible(View.GONE);
  }

  @Override public void hideLoading() {
    progressLoading.setVisibility(View.GONE);
  }

  /**
   * The error page replaces the spinner. Its retry button in onViewClicked hides the page, shows
   * the spinner and calls prepare again.
   */
  @Override public void onPlayError(int code, int extra) {
    resetProgress();
    rlErrpage.setVisibility(View.VISIBLE);
    progressLoading.setVisibility(View.GONE);
  }

  @Override public void showErrorPage() {
    resetProgress();
    rlErrpage.setVisibility(View.VISIBLE);
    progressLoading.setVisibility(View.GONE);
  }

  @Override public void showNetworkUnavailable() {
    rlNetworkUnavailable.setVisibility(View.VISIBLE);
    progressLoading.setVisibility(View.GONE);
  }

  @OnClick({ R.id.textureview_bg, R.id.textureView, R.id.imgbtn_video_play, R.id.imgbtn_video_replay, R.id.btn_retry, R.id.btn_comfirm, R.id.btn_network_unavailable_retry, R.id.img_back })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.textureview_bg:
      case R.id.textureView:
        // Taps are ignored until onPlayBegin sets prepared. In the normal layout state, a tap
        // first switches the layout and toggles play, then toggles the controls.
        if (prepared) {
          boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

          if(screenMode == MODE_NORMAL ? isPortrait : !isFullScreen) {
            toggleScreenOrientation();
            player.togglePlay();
          }

          toggleControls();
        }

        break;
      case R.id.imgbtn_video_play:
        if (prepared) {

          boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

          // Switches the layout from its normal state as a tap does, but play is toggled in every
          // case.
          if(screenMode == MODE_NORMAL ? isPortrait : !isFullScreen) {
            toggleScreenOrientation();
          }

          player.togglePlay();
        }

        break;
      case R.id.imgbtn_video_replay:
        progressLoading.setVisibility(View.VISIBLE);
        flPlayOver.setVisibility(View.GONE);

        player.replay();
        break;
      case R.id.btn_retry:
        rlErrpage.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);
        player.prepare();
        break;
      case R.id.btn_comfirm:
        // Finishes, then posts a SimpleNameHolder naming this class on the event bus.
        finish();

        EventBusHelper.post(new SimpleNameHolder(VideoPlayDialogActivity.class));

        break;
      case R.id.btn_network_unavailable_retry:
        rlNetworkUnavailable.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);

        player.prepare();
        break;
      case R.id.img_back:

        onBackPressed();

        break;
    }
  }

  @Override public void onPlayCompleted() {
    boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

    // This condition is the inverse of the one in onBackPressed. A switched layout is restored
    // before the activity finishes.
    if(screenMode == MODE_NORMAL ? !isPortrait : isFullScreen) {
      toggleScreenOrientation();
    }
    finish();
    Log.i("VideoPlayDialogActivity", "onMeidaComplete");
  }

  @Override public void showVideo(NiceVideo video) {

    // Stored for toggleScreenOrientation, which reads the video's width and height.
    this.video = video;

    applyVideoSize(video);

    // This activity is attached as both view and status listener before init. The Surface is set
    // only if it already exists, and prepare comes last.
    player = new NiceVideoPresenter(video);
    player.attachView(this);
    player.setOnVideoStatusListener(this);
    player.init();

    if (surface != null) {
      player.setSurface(surface);
    }

    player.prepare();

  }

  @Override public void showRecommendVideos(NiceVideoList videoList, boolean haveMore) {

  }

  /**
   * onSurfaceTextureAvailable passes the new Surface to an existing player. On destroy the Surface
   * is released and the field is cleared, so showVideo never hands out a released Surface.
   */
  private TextureView.SurfaceTextureListener surfaceListener =
      new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
          Log.i("VideoViewHolder", "onSurfaceTextureAvailable");
          surface = new Surface(surfaceTexture);
          if (player != null) {
            player.setSurface(surface);
          }
        }

        @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                                          int height) {
          Log.i("VideoViewHolder", "onSurfaceTextureSizeChanged");
        }

        @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
          Log.i("VideoViewHolder", "onSurfaceTextureDestroyed");
          if (VideoPlayDialogActivity.this.surface != null) {
            VideoPlayDialogActivity.this.surface.release();
          }
          VideoPlayDialogActivity.this.surface = null;
          // Returning true lets the TextureView release the SurfaceTexture itself.
          return true;
        }

        @Override public void onSurfaceTextureUpdated(SurfaceTexture surface) {
          Log.i("VideoViewHolder", "onSurfaceTextureUpdated");
        }
      };
  private NiceVideo video;

  public void applyVideoSize(NiceVideo video) {

    // Skips sizing when either dimension is empty. For example, "1280" and "720" become
    // setVideoSize(1280, 720). A non-numeric value makes Integer.valueOf throw
    // NumberFormatException.
    if (TextUtils.isEmpty(video.getWidth()) || TextUtils.isEmpty(video.getHeight())) {
      return;
    }
    int videoWidth = Integer.valueOf(video.getWidth());
    int videoHeight = Integer.valueOf(video.getHeight());

    textureView.setVideoSize(videoWidth, videoHeight);

  }

  @Override protected void onStop() {
    super.onStop();
    // Runs only while finishing, so a plain stop leaves the player untouched. It stops the shared
    // player, unregisters from the event bus and detaches the status listener.
    if (isFinishing()) {

      DefaultPlayer
          .getInstance()
          .stop();

      EventBusHelper.unregister(this);

      if (player != null) {
        player.setOnVideoStatusListener(null);
      }
    }
  }

  /**
   * Set by onPlayBegin and never cleared in this activity. It guards the tap and play-button
   * handlers.
   */
  boolean prepared = false;
  /**
   * Read only under MODE_FULLSCREEN. It is flipped after each arrangeViewsInverted call.
   */
  boolean isFullScreen = false;

  /**
   * 设置竖屏或全屏
   */
  public void toggleScreenOrientation() {

    // Requires video to be set. An empty dimension is treated as a video that is not wide.
    // Example: 1920x1080 gives MODE_NORMAL, and the controls follow the current orientation.
    // 720x1280 or 1080x1080 gives MODE_FULLSCREEN, and the old isFullScreen value is passed before
    // it is flipped.
    if(!TextUtils.isEmpty(video.getWidth()) && !TextUtils.isEmpty(video.getHeight())
        && Integer.valueOf(video.getWidth()) > Integer.valueOf(video.getHeight())) {
      //横向视频，需要全屏
      screenMode = MODE_NORMAL;
      boolean orientationPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
      if (orientationPortrait) {
        showPlayerControls();
      } else {
        hidePlayerControls();
      }
      FullScreenHelper.arrangeViews(this, laySufContainer, layVideoComponent1, textureView, textureBg, orientationPortrait,true);

    } else {
      screenMode = MODE_FULLSCREEN;
      if(isFullScreen) {
        hidePlayerControls();
      } else {
        showPlayerControls();
      }
      FullScreenHelper.arrangeViewsInverted(this, laySufContainer, layVideoComponent1, textureView, textureBg, isFullScreen,true);
      isFullScreen = !isFullScreen;
    }
  }

  /**
   * Switches the back button, the seek bar and both time labels together. layVideoComponent is
   * left to setControlsVisible.
   */
  private void showPlayerControls() {
    imgBack.setVisibility(View.VISIBLE);
    seekbarVideo.setVisibility(View.VISIBLE);
    textTimeHaveDown.setVisibility(View.VISIBLE);
    textTimeDuration.setVisibility(View.VISIBLE);
  }

  private void hidePlayerControls() {
    imgBack.setVisibility(View.GONE);
    seekbarVideo.setVisibility(View.GONE);
    textTimeHaveDown.setVisibility(View.GONE);
    textTimeDuration.setVisibility(View.GONE);
  }

  /**
   * The remaining VideoDetailView callbacks have empty bodies. This screen uses only showVideo.
   */
  @Override public void showCommentListPaged(ArrayList<InKeHolderModel> list, int hasMorePages, String hasMoreText) {

  }

  @Override public void onLoadMoreStopped(String message, boolean failed, boolean showToast) {

  }

  @Override public void showCommentList(ArrayList<InKeHolderModel> list, int hasMorePagesFlag) {

  }

  @Override public void onFollowSuccess() {

  }

  @Override public void onFollowFailed() {

  }

  @Override public void showFollowResult(boolean followed, String uid) {

  }

  @Override public void showAuthor(Author author) {

  }

  @Override public void enableLoadMore() {

  }

  @Override public void showCommentDetail(Comment comment, String title) {
  }

  @Override public void showCommentReplyResult(String commentId, CommentReply commentReply, String commentZombieCount) {

  }

  @Override public void showNoComments() {

  }

  @Override public void showCommentsLoadFailed() {

  }

  @Override public void onLoadEnd() {

  }

  @Override public void onCommentDeleted(int position) {

  }

  @Override public void onDeleteCommentFailed() {

  }

  @Override public void showCommentCount(String count) {

  }

  @Override public void showBindStatus(BindStatus bindStatus) {

  }

  @Override public void onReportSucceeded() {

  }
}
