/*
 * Playing-state feed item that mirrors a PlayerPresenter. bindData registers the view as the
 * presenter's playback listener, and refreshView syncs the cover, spinner and control layer with
 * the current play state. Callbacks then drive the view: load start and end toggle the spinner,
 * preparation hides the cover, errors show a retry page, and a lost network shows its own retry
 * page. Only the one-argument constructor inflates the layout and records the context. bindData
 * must run before any callback, since most callbacks use the presenter.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.common.util.CommonConfigUtil;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter;
import com.ralrizo.video.home.ui.MainHomeActivity;
import com.ralrizo.video.home.ui.videoItem.IPlayingView;
import com.ralrizo.video.login.ui.dialog.AskforStarDialog;
import com.ralrizo.video.video.presenter.PlayerPresenter;
import com.ralrizo.video.video.ui.PlaybackListener;
import com.facebook.drawee.view.SimpleDraweeView;

public class TinyPlayingView extends IPlayingView implements PlaybackListener {
  private static final String TAG = TinyBeforeView.class.getSimpleName();
  @BindView(R.id.imgbtn_video_play) ImageButton imgbtnVideoPlay;
  @BindView(R.id.lay_video_component) RelativeLayout layVideoComponent;
  @BindView(R.id.progress_loading) ProgressBar progressLoading;
  @BindView(R.id.img_cover) SimpleDraweeView imgCover;
  @BindView(R.id.btn_retry) Button btnRetry;
  @BindView(R.id.rl_errpage) RelativeLayout rlErrpage;
  @BindView(R.id.btn_network_unavailable_retry) Button btnNetworkUnavailableRetry;
  @BindView(R.id.rl_network_unavailable) RelativeLayout rlNetworkUnavailable;

  private NiceVideo video;
  private Context context;

  private VideoPlayPresenter componentController;
  private PlayerPresenter presenter;
  /**
   * Shares the cover view's LayoutParams and is edited in place on each refresh.
   */
  protected RelativeLayout.LayoutParams coverParams;


  public TinyPlayingView(Context context) {
    super(context);
    this.context = context;
    initView(context);
    // Tag 1 marks this view; the before-play view uses 0.
    setTag(1);
  }

  public TinyPlayingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TinyPlayingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  @Override
  public void bindData(VideoPlayPresenter componentController, PlayerPresenter playerPresenter, NiceVideo
      data) {
    this.video = data;
    this.componentController = componentController;
    this.presenter = playerPresenter;
    // The listener is set before refreshView, so the syncState call at its end runs with this view
    // already registered.
    playerPresenter.setPlaybackListener(this);
    refreshView();
  }
  public void initView(Context context) {
    View itemview = View.inflate(context, R.layout.item_tiny_video_playing, this);
    ButterKnife.bind(this, itemview);
    if (imgCover != null) {
      coverParams = (RelativeLayout.LayoutParams) imgCover.getLayoutParams();
      coverParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
      coverParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
      imgCover.setLayoutParams(coverParams);
    }
  }

  @Override
  public void play() {
  }

  @Override
  public void resumePlay() {
  }

  @Override
  public void pause() {
  }

  /**
   * Cover sizing matches the before-play view. A landscape video gets the screen width and a
   * proportional height (1280x720 on a 1080-pixel screen gives 607), and anything else fills the
   * parent. Empty sizes keep the old size, and non-numeric ones throw NumberFormatException.
   */
  public void refreshView() {
    // 设置封面图片的大小
    if (!TextUtils.isEmpty(video.getWidth()) &&
        !TextUtils.isEmpty(video.getHeight())) {
      int vWidth = Integer.valueOf(video.getWidth());
      int vHeight = Integer.valueOf(video.getHeight());
      if (vWidth > vHeight) {
        // 当视频宽大于高时候，用宽作为屏幕宽，计算对应缩放后的高度
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = (int) (width * vHeight * 1.0f / vWidth) ;
        coverParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        coverParams.height = height;
        imgCover.setLayoutParams(coverParams);
      } else {
        // 当视频宽小于高时候，用默认高作为屏幕高
        coverParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        coverParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        imgCover.setLayoutParams(coverParams);
      }
    }

    imgCover.setImageURI(video.getPic());

    // The playing state stands in for "prepared" here: while playing, the spinner, cover and
    // control layer are hidden, otherwise spinner and cover are shown. syncState runs last, after
    // the view reflects that state.
    updateLoadingCover(presenter.isPlaying());
    updateComponentVisibility(presenter.isPlaying());
    onPlayStateChanged(presenter.isPlaying());

    presenter.syncState();


  }

  @OnClick({R.id.btn_retry, R.id.imgbtn_video_play, R.id.btn_network_unavailable_retry})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // Both retry buttons hide their page and show the spinner before asking the presenter to
      // retry; the play button toggles playback.
      case R.id.btn_retry:
        rlErrpage.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);
        presenter.retry();
        break;
      case R.id.btn_network_unavailable_retry:
        rlNetworkUnavailable.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);
        presenter.retry();
        break;
      case R.id.imgbtn_video_play:
        presenter.togglePlay();
        break;
    }
  }

  @Override
  public void onVideoTapped() {
    // A tap on the video asks the component controller to finish rather than toggling playback.
    componentController.finish();
  }


  @Override
  public void onPlaybackChanged(boolean isPlaying) {

  }

  @Override
public void hideComponent() {
    setComponentVisibility(GONE);
  }

  @Override
public void showComponent() {
    setComponentVisibility(VISIBLE);
  }

  @Override
  public void onProgressUpdate(long percentage) {

  }

  @Override
  public void setSeekBarsecondaryProgressRate(long secondaryProgressRate) {

  }

  @Override
public void onPrepared(long playTime) {
    // Preparation hides the spinner and cover, then reapplies the play state and passes the start
    // time on.
    updateLoadingCover(true);
    onPlayStateChanged(presenter.isPlaying());
    onTimeUpdate(playTime);
  }

  @Override
  public void onTimeUpdate(long milliseonds) {

  }

  @Override
  public void showAskStarDialog() {
    // Shown only after more than twenty minutes (20*60*1000 = 1,200,000 ms) since
    // MainHomeActivity.startTime, and only to a live activity. isDestroyed exists from API 17, so
    // older systems skip that check. The context is cast to Activity, so a non-Activity context
    // throws ClassCastException.
    if (isStarAskDue()) {
      Activity activity = (Activity) context;
      if ((activity == null) || activity.isFinishing()
          || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && activity.isDestroyed())) {
        return;
      }
      // Marking right after showing makes the hasEvaluatedThisVersion check gate later calls.
      if (!CommonConfigUtil.hasEvaluatedThisVersion(context)) {
        new AskforStarDialog().show(activity);
        CommonConfigUtil.markEvaluatedThisVersion(context);
      }
    }
  }

  private boolean isStarAskDue() {
    return System.currentTimeMillis() - MainHomeActivity.startTime > 20*60*1000;
  }

  @Override
public void onLoadStart() {
    // Loading hides the control layer. onLoadEnd hides only the spinner, so the layer stays hidden
    // until something shows it.
    progressLoading.setVisibility(View.VISIBLE);
    setComponentVisibility(GONE);

  }

  @Override
public void onLoadEnd() {
    progressLoading.setVisibility(View.GONE);

  }

  @Override
public void onPlayError(int what, int extra) {
    // Shows the error page with its retry button and drops the spinner; showErrorPage does the
    // same.
    onStateReset();
    rlErrpage.setVisibility(View.VISIBLE);
    progressLoading.setVisibility(View.GONE);
  }

  @Override
  public void showErrorPage() {
    onStateReset();
    rlErrpage.setVisibility(View.VISIBLE);
    progressLoading.setVisibility(View.GONE);
  }

  @Override
  public void showNetworkUnavailable() {
    // Unlike the error page, this path skips onStateReset.
    rlNetworkUnavailable.setVisibility(View.VISIBLE);
    progressLoading.setVisibility(View.GONE);
  }

  @Override
public void onStateReset() {

  }

  @Override
public void onPlayStateChanged(boolean isPlaying) {
    // A stopped state triggers nothing here; a playing state calls handlePlaying and then
    // notifyPlaying, in that order.
    if (isPlaying) {
      presenter.handlePlaying();
      presenter.notifyPlaying();
    }
  }

  @Override
public void onVideoSizeChanged(int width, int height) {

  }

  private void updateComponentVisibility(boolean playing) {
    // When not playing, the layer is shown only if the presenter reports playing right now.
    // refreshView passes that same value, so from there a paused video leaves the layer as it was.
    if (playing) {
      setComponentVisibility(View.GONE);
    } else if (presenter.isPlaying()) {
      setComponentVisibility(View.VISIBLE);
    }
  }


  private void updateLoadingCover(boolean prepared) {
    if (prepared) {
      progressLoading.setVisibility(View.GONE);
      imgCover.setVisibility(View.GONE);
    } else {
      progressLoading.setVisibility(View.VISIBLE);
      imgCover.setVisibility(View.VISIBLE);
    }
  }

  @Override public void hideNoWifiWarning() {
    // This override toggles playback instead of hiding a warning.
    presenter.togglePlay();
  }

  public void setComponentVisibility(int visibility) {
    layVideoComponent.setVisibility(visibility);
  }

}
