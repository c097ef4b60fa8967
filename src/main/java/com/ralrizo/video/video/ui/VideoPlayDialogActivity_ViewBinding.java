/*
 * Connects VideoPlayDialogActivity's view fields to views found by id in a layout and routes
 * clicks to its onViewClicked. The constructor looks up each view in source, casts it when the
 * field has a narrower type, and assigns it to the target. The eight clickable views also get a
 * debouncing click listener and are kept in private fields. unbind reverses this: it nulls every
 * target field, removes the listeners from the kept views, and can only succeed once.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.video.view.NiceTextureView;
import com.rey.material.widget.ProgressView;

public class VideoPlayDialogActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private VideoPlayDialogActivity target;

  /**
   * The eight views that received click listeners. They are kept so unbind can clear the listeners
   * after the target's fields are already null.
   */
  private View viewTextureBg;
  private View viewTextureView;
  private View viewVideoPlay;
  private View viewVideoReplay;
  private View viewRetry;
  private View viewComfirm;
  private View viewNetworkRetry;
  private View viewBack;

  /**
   * Uses the window's decor view as the root, so ids are searched across the activity's whole
   * window.
   */
  @UiThread
  public VideoPlayDialogActivity_ViewBinding(VideoPlayDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired and castView call throws an exception whose message includes the given
   * description when the id is missing or the view has another type.
   */
  @UiThread
  public VideoPlayDialogActivity_ViewBinding(final VideoPlayDialogActivity target, View source) {
    this.target = target;

    View view;
    target.laySufContainer = Utils.findRequiredViewAsType(source, R.id.lay_suf_container, "field 'laySufContainer'", FrameLayout.class);
    // textureBg is typed as View, so the found view is assigned without castView.
    view = Utils.findRequiredView(source, R.id.textureview_bg, "field 'textureBg' and method 'onViewClicked'");
    target.textureBg = view;
    viewTextureBg = view;
    // Every listener forwards to the same onViewClicked, which dispatches on the view id. The
    // debouncing base class drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textureView, "field 'textureView' and method 'onViewClicked'");
    target.textureView = Utils.castView(view, R.id.textureView, "field 'textureView'", NiceTextureView.class);
    viewTextureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_video_play, "field 'imgbtnVideoPlay' and method 'onViewClicked'");
    target.imgbtnVideoPlay = Utils.castView(view, R.id.imgbtn_video_play, "field 'imgbtnVideoPlay'", ImageButton.class);
    viewVideoPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_video_replay, "field 'imgbtnVideoReplay' and method 'onViewClicked'");
    target.imgbtnVideoReplay = Utils.castView(view, R.id.imgbtn_video_replay, "field 'imgbtnVideoReplay'", ImageButton.class);
    viewVideoReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btnComfirm' and method 'onViewClicked'");
    target.btnComfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btnComfirm'", Button.class);
    viewComfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlErrpage = Utils.findRequiredViewAsType(source, R.id.rl_errpage, "field 'rlErrpage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_network_unavailable_retry, "field 'btnNetworkUnavailableRetry' and method 'onViewClicked'");
    target.btnNetworkUnavailableRetry = Utils.castView(view, R.id.btn_network_unavailable_retry, "field 'btnNetworkUnavailableRetry'", Button.class);
    viewNetworkRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlNetworkUnavailable = Utils.findRequiredViewAsType(source, R.id.rl_network_unavailable, "field 'rlNetworkUnavailable'", RelativeLayout.class);
    target.textTimeHaveDown = Utils.findRequiredViewAsType(source, R.id.text_time_have_down, "field 'textTimeHaveDown'", TextView.class);
    target.seekbarVideo = Utils.findRequiredViewAsType(source, R.id.seekbar_video, "field 'seekbarVideo'", SeekBar.class);
    target.textTimeDuration = Utils.findRequiredViewAsType(source, R.id.text_time_duration, "field 'textTimeDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layVideoComponent = Utils.findRequiredViewAsType(source, R.id.lay_video_component, "field 'layVideoComponent'", RelativeLayout.class);
    target.layVideoComponent1 = Utils.findRequiredViewAsType(source, R.id.lay_video_component_1, "field 'layVideoComponent1'", FrameLayout.class);
    target.flPlayOver = Utils.findRequiredViewAsType(source, R.id.fl_play_over, "field 'flPlayOver'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayDialogActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity holds no view references after unbinding.
    target.laySufContainer = null;
    target.textureBg = null;
    target.textureView = null;
    target.imgbtnVideoPlay = null;
    target.imgbtnVideoReplay = null;
    target.progressLoading = null;
    target.tvError = null;
    target.btnRetry = null;
    target.btnComfirm = null;
    target.rlErrpage = null;
    target.btnNetworkUnavailableRetry = null;
    target.rlNetworkUnavailable = null;
    target.textTimeHaveDown = null;
    target.seekbarVideo = null;
    target.textTimeDuration = null;
    target.imgBack = null;
    target.layVideoComponent = null;
    target.layVideoComponent1 = null;
    target.flPlayOver = null;

    // Listeners are removed through the kept references, since the target's fields were nulled
    // above.
    viewTextureBg.setOnClickListener(null);
    viewTextureBg = null;
    viewTextureView.setOnClickListener(null);
    viewTextureView = null;
    viewVideoPlay.setOnClickListener(null);
    viewVideoPlay = null;
    viewVideoReplay.setOnClickListener(null);
    viewVideoReplay = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewComfirm.setOnClickListener(null);
    viewComfirm = null;
    viewNetworkRetry.setOnClickListener(null);
    viewNetworkRetry = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
