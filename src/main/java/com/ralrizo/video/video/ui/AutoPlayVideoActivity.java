/*
 * Single-video player activity built on AbstractVideoActivity, with an ItemPlayPresenter as its
 * component manager. It is started either with a NiceVideo under "niceVideo" or with a video id
 * under "video_vid". A launch from the message center also adds "mcid" and "isFromMsgCenter". That
 * flag sets a fixed 202dp video header and, for portrait videos, turns off vertical scrolling of
 * the root view. initContainerLayout sizes the header container and places the data container
 * directly beneath it.
 */
package com.ralrizo.video.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.screen.ScreenUtils;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.presenter.ComponentManager.ItemPlayPresenter;

public class AutoPlayVideoActivity extends AbstractVideoActivity {


  public static void start(Context context, NiceVideo niceVideo) {
    Intent intent = new Intent(context, AutoPlayVideoActivity.class);
    intent.putExtra("niceVideo", niceVideo);
    context.startActivity(intent);
  }

  /**
   * The context is cast to Activity to suppress the transition animation, so a non-Activity
   * context throws ClassCastException after the activity has already been started.
   */
  public static void startWithTransition(Context context, NiceVideo niceVideo) {
    Intent intent = new Intent(context, AutoPlayVideoActivity.class);
    intent.putExtra("niceVideo", niceVideo);
    context.startActivity(intent);
    ((Activity) context).overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
  }

  /**
   * Left empty, so scroll state changes from the recycler view are ignored here.
   */
  @Override
  public void onScrollStateUpdate(RecyclerView recyclerView, int scrollState) {

  }

  @Override
  protected void initContainerLayout() {
    // By default the header is as tall as the computed video height.
    int headUPHeight = videoHeight;

    if (getIntent().getBooleanExtra("isFromMsgCenter", false)) {
      // The dp value is converted to pixels for this screen's density.
      headUPHeight = DensityUtils.dp2px(this, 202f);
    }

    RelativeLayout.LayoutParams suf = (RelativeLayout.LayoutParams) laySufContainer.getLayoutParams();
    // The layout params are changed in place, and no new params object is set on the view here.
    suf.height = headUPHeight;

    RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) layVideoDataContainer.getLayoutParams();
    // The data container fills the rest of the screen and starts where the header ends. For
    // example, a 1920px screen with a 606px header gives a 1314px container with a 606px top
    // margin.
    contentParams.height = ScreenUtils.getScreenHeight(this) - headUPHeight;
    contentParams.setMargins(0, headUPHeight, 0, 0);
  }

  @Override
  protected void initVideoSize() {
    // Read before super.initVideoSize so the flag is taken from the launching intent.
    boolean isFromMsgCenter = getIntent().getBooleanExtra("isFromMsgCenter", false);
    super.initVideoSize();

    boolean canScrollVertically = false;
    // Vertical scrolling is switched off only for a portrait video launched from the message
    // center. Otherwise the root view's setting is left unchanged.
    if (isPortraitVideo(video) && isFromMsgCenter) {
      viewRootView.setCanScrollVertically(canScrollVertically);
    }
  }

  public static void startByVid(Context context, String vid) {
    Intent intent = createIntent(context, vid);
    // With an Activity context the flag is not added, so the new activity starts in the caller's
    // task.
    if (!(context instanceof Activity)) {
      // 在Service中启动Activity时，
      // 要添加一个flag，否则会报错
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Carries mcid and the isFromMsgCenter flag that initContainerLayout and initVideoSize read.
   */
  public static void startFromMsgCenter(Context context, String vid, String mcid) {
    Intent intent = new Intent(context, AutoPlayVideoActivity.class);
    intent.putExtra("video_vid", vid);
    intent.putExtra("mcid", mcid);
    intent.putExtra("isFromMsgCenter", true);
    context.startActivity(intent);
  }

  /**
   * The returned intent has no flags, so a caller starting it from a non-Activity context must add
   * FLAG_ACTIVITY_NEW_TASK itself.
   */
  public static Intent createIntent(Context context, String vid) {
    Intent intent = new Intent(context, AutoPlayVideoActivity.class);
    intent.putExtra("video_vid", vid);
    return intent;
  }

  @Override
  public void initComponentManager() {
    // initPlayer dereferences componentManager, so this must run before initPlayer.
    componentManager = new ItemPlayPresenter();
  }

  @Override
  protected void initPlayer() {
    // The presenter receives the bound component container, texture view, background view and
    // current video.
    componentManager.setup(this, layVideoComponent, textureView, textureBg, video);
    componentManager.setFinishListener(this);
  }

  @Override
  protected void stopPlay() {
    // Only delegates, so stopping playback behaves exactly as in the base activity.
    super.stopPlay();
  }
}
