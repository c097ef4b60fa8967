/*
 * Binds the progress dialog's ring view and percent label to its fields by id, and clears both
 * fields again on unbind.
 */
package com.ralrizo.video.home.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.common.view.ColorfulRingProgressView;

public class DownloadProgressDialog_ViewBinding implements Unbinder {
  private DownloadProgressDialog target;

  @UiThread
  public DownloadProgressDialog_ViewBinding(DownloadProgressDialog target) {
    // With no explicit root, views are looked up under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadProgressDialog_ViewBinding(DownloadProgressDialog target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails here instead of leaving
    // a null field.
    target.colorfulRingProgressView = Utils.findRequiredViewAsType(source, R.id.colorful_ring_progress_view, "field 'colorfulRingProgressView'", ColorfulRingProgressView.class);
    target.colorfulRingProgressTv = Utils.findRequiredViewAsType(source, R.id.colorful_ring_progress_tv, "field 'colorfulRingProgressTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadProgressDialog target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorfulRingProgressView = null;
    target.colorfulRingProgressTv = null;
  }
}
