/*
 * ButterKnife binding for TinyPlayingView. It finds the play button, control layer, spinner,
 * cover, both retry buttons and both state pages in the view's own tree and writes them into its
 * fields. Clicks on the three buttons are sent to onViewClicked. Each clickable view is also kept
 * in a field here so unbind can remove its listener. unbind nulls all eight fields and the three
 * listeners, and a second call throws IllegalStateException.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TinyPlayingView_ViewBinding implements Unbinder {
  private TinyPlayingView target;

  private View imgbtnView;
  private View retryView;
  private View networkRetryView;

  @UiThread
  public TinyPlayingView_ViewBinding(TinyPlayingView target) {
    // The view itself is the lookup root, which works once initView has inflated the layout into
    // it.
    this(target, target);
  }

  @UiThread
  public TinyPlayingView_ViewBinding(final TinyPlayingView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not the expected class, so a mismatched layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.imgbtn_video_play, "field 'imgbtnVideoPlay' and method 'onViewClicked'");
    target.imgbtnVideoPlay = Utils.castView(view, R.id.imgbtn_video_play, "field 'imgbtnVideoPlay'", ImageButton.class);
    imgbtnView = view;
    // Clicks pass through ButterKnife's debouncing listener, which ignores a repeat click arriving
    // before the previous one has been handled on the main thread. They then reach onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layVideoComponent = Utils.findRequiredViewAsType(source, R.id.lay_video_component, "field 'layVideoComponent'", RelativeLayout.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressBar.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlErrpage = Utils.findRequiredViewAsType(source, R.id.rl_errpage, "field 'rlErrpage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_network_unavailable_retry, "field 'btnNetworkUnavailableRetry' and method 'onViewClicked'");
    target.btnNetworkUnavailableRetry = Utils.castView(view, R.id.btn_network_unavailable_retry, "field 'btnNetworkUnavailableRetry'", Button.class);
    networkRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlNetworkUnavailable = Utils.findRequiredViewAsType(source, R.id.rl_network_unavailable, "field 'rlNetworkUnavailable'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TinyPlayingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any further unbind fail fast instead of touching released views.
    this.target = null;

    target.imgbtnVideoPlay = null;
    target.layVideoComponent = null;
    target.progressLoading = null;
    target.imgCover = null;
    target.btnRetry = null;
    target.rlErrpage = null;
    target.btnNetworkUnavailableRetry = null;
    target.rlNetworkUnavailable = null;

    // Listeners are removed through the cached views because the target's fields are already null
    // at this point.
    imgbtnView.setOnClickListener(null);
    imgbtnView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    networkRetryView.setOnClickListener(null);
    networkRetryView = null;
  }
}
