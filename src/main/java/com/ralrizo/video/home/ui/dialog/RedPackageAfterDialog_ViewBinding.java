/*
 * Connects RedPackageAfterDialog's four fields to views under a given root and sends clicks on the
 * close button and the confirm text to onViewClicked. Only the two-argument constructor exists, so
 * the caller supplies the root; showPacket does this with the inflated dialog layout. The root
 * container and the sum text are bound as fields only. unbind clears all four fields and both
 * listeners, and a second call throws.
 */
package com.ralrizo.video.home.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class RedPackageAfterDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind so that a repeated unbind is detected.
   */
  private RedPackageAfterDialog target;

  /**
   * Kept so unbind can detach the close and confirm listeners after the fields are cleared.
   */
  private View closeView;

  private View confirmView;

  @UiThread
  public RedPackageAfterDialog_ViewBinding(final RedPackageAfterDialog target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no view with this id, or the view is not a LinearLayout.
    target.layRootView = Utils.findRequiredViewAsType(source, R.id.lay_root_view, "field 'layRootView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgbt_close, "field 'imgbtClose' and method 'onViewClicked'");
    target.imgbtClose = Utils.castView(view, R.id.imgbt_close, "field 'imgbtClose'", ImageButton.class);
    closeView = view;
    // The debouncing listener ignores a repeat click that arrives before it is re-enabled, so a
    // double tap dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onViewClicked'");
    target.txtConfirm = Utils.castView(view, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtSum = Utils.findRequiredViewAsType(source, R.id.txt_sum, "field 'txtSum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPackageAfterDialog target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRootView = null;
    target.imgbtClose = null;
    target.txtConfirm = null;
    target.txtSum = null;

    // Removing the listeners drops their references back to the helper object.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
