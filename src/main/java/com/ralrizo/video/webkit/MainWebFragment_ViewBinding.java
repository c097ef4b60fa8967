/*
 * Binds MainWebFragment's annotated view fields from the inflated root. It wires the back button
 * and the right title layout to onViewClicked through debouncing click listeners. Each lookup is
 * required, so a missing id or a wrong view type throws with the quoted field description. unbind
 * sets every field and listener to null and may run only once.
 */
package com.ralrizo.video.webkit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class MainWebFragment_ViewBinding implements Unbinder {
  private MainWebFragment target;

  /**
   * The two clickable views are kept so unbind can remove their click listeners.
   */
  private View titleBackBtnView;

  private View titleRightLayoutView;

  @UiThread
  public MainWebFragment_ViewBinding(final MainWebFragment target, View source) {
    this.target = target;

    target.mainWebview = Utils.findRequiredViewAsType(source, R.id.main_webview, "field 'mainWebview'", InKeWebView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'loadingProgressBar'", ProgressBar.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    View view;
    // findRequiredView followed by castView, because this view is both a bound field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
    target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    titleBackBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    view = Utils.findRequiredView(source, R.id.title_right_layout, "field 'titleRightLayout' and method 'onViewClicked'");
    target.titleRightLayout = Utils.castView(view, R.id.title_right_layout, "field 'titleRightLayout'", RelativeLayout.class);
    titleRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainWebFragment target = this.target;
    // target is cleared first, so a second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainWebview = null;
    target.loadingProgressBar = null;
    target.titleTv = null;
    target.titleBackBtn = null;
    target.titleRightBtn = null;
    target.titleRightImage = null;
    target.mFakeStatusBar = null;
    target.titleRightLayout = null;
    target.titleRightTv = null;

    titleBackBtnView.setOnClickListener(null);
    titleBackBtnView = null;
    titleRightLayoutView.setOnClickListener(null);
    titleRightLayoutView = null;
  }
}
