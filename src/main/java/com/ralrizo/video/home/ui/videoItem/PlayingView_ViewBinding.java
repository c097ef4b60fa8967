/*
 * Wires a PlayingView to its layout by looking up seventeen child views by id and storing each in
 * a field of the target. Clicks on eight of those views are routed to target.onViewClicked. The
 * eight clickable views are also kept in this object's own fields, so unbind can still detach
 * their listeners after it has nulled the target's fields. The constructor must run before unbind,
 * and unbind succeeds only once, because the first call clears target and any later call throws.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;

public class PlayingView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect that the
   * bindings were already cleared.
   */
  private PlayingView target;

  /**
   * Raw View references to the eight clickable children, held here only so unbind can remove their
   * click listeners.
   */
  private View viewImgbtnVideoSizeChange;

  private View viewTxtVideoSizeChange;

  private View viewImgbtnVideoPlay;

  private View viewImgBack;

  private View viewImgMore;

  private View viewBtnRetry;

  private View viewBtnNetworkUnavailableRetry;

  private View viewImgbtnVideoNext;

  @UiThread
  public PlayingView_ViewBinding(PlayingView target) {
    // With no separate root given, the target view itself is the tree searched for every child id.
    this(target, target);
  }

  @UiThread
  public PlayingView_ViewBinding(final PlayingView target, View source) {
    this.target = target;

    View view;
    target.seekbarVideo = Utils.findRequiredViewAsType(source, R.id.seekbar_video, "field 'seekbarVideo'", SeekBar.class);
    // Clickable views are found and cast in two steps so the same untyped View can be saved for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.imgbtn_video_size_change, "field 'imgbtnVideoSizeChange' and method 'onViewClicked'");
    target.imgbtnVideoSizeChange = Utils.castView(view, R.id.imgbtn_video_size_change, "field 'imgbtnVideoSizeChange'", ImageButton.class);
    viewImgbtnVideoSizeChange = view;
    // Each listener passes the clicked view through, so the single onViewClicked can tell the
    // eight buttons apart by their ids; ButterKnife's debouncing base class drops rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_size_change, "field 'txtVideoSizeChange' and method 'onViewClicked'");
    target.txtVideoSizeChange = Utils.castView(view, R.id.tv_video_size_change, "field 'txtVideoSizeChange'", TextView.class);
    viewTxtVideoSizeChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_video_play, "field 'imgbtnVideoPlay' and method 'onViewClicked'");
    target.imgbtnVideoPlay = Utils.castView(view, R.id.imgbtn_video_play, "field 'imgbtnVideoPlay'", ImageButton.class);
    viewImgbtnVideoPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views such as the container, progress indicator and time labels get a field but
    // no listener.
    target.layVideoComponent = Utils.findRequiredViewAsType(source, R.id.lay_video_component, "field 'layVideoComponent'", RelativeLayout.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.textTimeHaveDown = Utils.findRequiredViewAsType(source, R.id.text_time_have_down, "field 'textTimeHaveDown'", TextView.class);
    target.textTimeDuration = Utils.findRequiredViewAsType(source, R.id.text_time_duration, "field 'textTimeDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'onViewClicked'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    viewImgMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", SimpleDraweeView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    viewBtnRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlErrpage = Utils.findRequiredViewAsType(source, R.id.rl_errpage, "field 'rlErrpage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_network_unavailable_retry, "field 'btnNetworkUnavailableRetry' and method 'onViewClicked'");
    target.btnNetworkUnavailableRetry = Utils.castView(view, R.id.btn_network_unavailable_retry, "field 'btnNetworkUnavailableRetry'", Button.class);
    viewBtnNetworkUnavailableRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlNetworkUnavailable = Utils.findRequiredViewAsType(source, R.id.rl_network_unavailable, "field 'rlNetworkUnavailable'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_video_next, "field 'imgbtnVideoNext' and method 'onViewClicked'");
    target.imgbtnVideoNext = Utils.castView(view, R.id.imgbtn_video_next, "field 'imgbtnVideoNext'", ImageButton.class);
    viewImgbtnVideoNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayingView target = this.target;
    // A second unbind on the same binding reaches this line with target already null and fails
    // rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a partially completed unbind still counts as done.
    this.target = null;

    // Nulling the target's view fields drops its references to the layout's views.
    target.seekbarVideo = null;
    target.imgbtnVideoSizeChange = null;
    target.txtVideoSizeChange = null;
    target.imgbtnVideoPlay = null;
    target.layVideoComponent = null;
    target.progressLoading = null;
    target.textTimeHaveDown = null;
    target.textTimeDuration = null;
    target.imgBack = null;
    target.imgMore = null;
    target.imgCover = null;
    target.txtTitle = null;
    target.btnRetry = null;
    target.rlErrpage = null;
    target.btnNetworkUnavailableRetry = null;
    target.rlNetworkUnavailable = null;
    target.imgbtnVideoNext = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture the target and would otherwise keep it reachable from the views.
    viewImgbtnVideoSizeChange.setOnClickListener(null);
    viewImgbtnVideoSizeChange = null;
    viewTxtVideoSizeChange.setOnClickListener(null);
    viewTxtVideoSizeChange = null;
    viewImgbtnVideoPlay.setOnClickListener(null);
    viewImgbtnVideoPlay = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgMore.setOnClickListener(null);
    viewImgMore = null;
    viewBtnRetry.setOnClickListener(null);
    viewBtnRetry = null;
    viewBtnNetworkUnavailableRetry.setOnClickListener(null);
    viewBtnNetworkUnavailableRetry = null;
    viewImgbtnVideoNext.setOnClickListener(null);
    viewImgbtnVideoNext = null;
  }
}
