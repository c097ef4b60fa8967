/*
 * Connects a WatchVideoAfterLoginDialog to its layout: the constructor looks up each required view
 * by id, assigns it to the dialog's field, and routes clicks on the close icon and the layout row
 * to onViewClicked. unbind clears those fields and detaches the two listeners, and may run only
 * once.
 */
package com.ralrizo.video.home.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.rey.material.widget.ProgressView;

public class WatchVideoAfterLoginDialog_ViewBinding implements Unbinder {
  private WatchVideoAfterLoginDialog target;

  /**
   * The close icon and layout row are kept so unbind can remove their click listeners.
   */
  private View closeView;

  private View layoutView;

  @UiThread
  public WatchVideoAfterLoginDialog_ViewBinding(WatchVideoAfterLoginDialog target) {
    // Uses the dialog window's decor view as the search root, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchVideoAfterLoginDialog_ViewBinding(final WatchVideoAfterLoginDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.watchVideoAfterLoginTitleTv = Utils.findRequiredViewAsType(source, R.id.watch_video_after_login_title_tv, "field 'watchVideoAfterLoginTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.watch_video_after_login_close_iv, "field 'watchVideoAfterLoginCloseIv' and method 'onViewClicked'");
    target.watchVideoAfterLoginCloseIv = Utils.castView(view, R.id.watch_video_after_login_close_iv, "field 'watchVideoAfterLoginCloseIv'", ImageView.class);
    closeView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.watchVideoAfterLoginContentTv = Utils.findRequiredViewAsType(source, R.id.watch_video_after_login_content_tv, "field 'watchVideoAfterLoginContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.watch_video_after_login_ll, "field 'watchVideoAfterLoginLl' and method 'onViewClicked'");
    target.watchVideoAfterLoginLl = Utils.castView(view, R.id.watch_video_after_login_ll, "field 'watchVideoAfterLoginLl'", LinearLayout.class);
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchVideoAfterLoginDialog target = this.target;
    // Fails fast on a second unbind rather than touching fields that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.watchVideoAfterLoginTitleTv = null;
    target.watchVideoAfterLoginCloseIv = null;
    target.watchVideoAfterLoginContentTv = null;
    target.watchVideoAfterLoginLl = null;
    target.progressLoading = null;

    closeView.setOnClickListener(null);
    closeView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
