/*
 * Connects a GenderWheelDialog to its inflated layout. It finds the wheel and the two text
 * buttons, assigns them to the dialog's fields, and sends debounced clicks from both buttons to
 * onViewClicked, which branches on the view id. unbind detaches the listeners, nulls the fields
 * and throws if run twice.
 */
package com.ralrizo.video.my.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.wheelview.WheelView;

public class GenderWheelDialog_ViewBinding implements Unbinder {
  private GenderWheelDialog target;

  /**
   * Stored so unbind can still reach the view after the dialog's own field is nulled.
   */
  private View viewTxtComfirm;

  private View viewTxtCancel;

  @UiThread
  public GenderWheelDialog_ViewBinding(final GenderWheelDialog target, View source) {
    this.target = target;

    View view;
    // Utils throws if any id is missing or the view type does not match, so the layout must supply
    // all three.
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.txt_comfirm, "field 'txtComfirm' and method 'onViewClicked'");
    target.txtComfirm = Utils.castView(view, R.id.txt_comfirm, "field 'txtComfirm'", TextView.class);
    viewTxtComfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onViewClicked'");
    target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
    viewTxtCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderWheelDialog target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelView = null;
    target.txtComfirm = null;
    target.txtCancel = null;

    // With listeners removed, a stray click cannot reach onViewClicked after the fields are
    // cleared.
    viewTxtComfirm.setOnClickListener(null);
    viewTxtComfirm = null;
    viewTxtCancel.setOnClickListener(null);
    viewTxtCancel = null;
  }
}
