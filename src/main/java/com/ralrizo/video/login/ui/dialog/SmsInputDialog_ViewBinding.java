/*
 * Binds SmsInputDialog's view fields by id from a root view and wires its close and get-code
 * buttons to onViewClicked. The one-argument constructor uses the dialog window's decor view as
 * that root. The clickable views are kept in fields so unbind can detach their listeners after
 * clearing the dialog's fields, and unbind may run only once.
 */
package com.ralrizo.video.login.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.emoji.widget.KPSwitchFSPanelRelativeLayout;
import com.ralrizo.video.common.view.InkeCountDownTextViewWithCheck;
import com.ralrizo.video.common.view.VerificationCodeView;

public class SmsInputDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private SmsInputDialog target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View viewIvClose;

  private View viewGetCode;

  @UiThread
  public SmsInputDialog_ViewBinding(SmsInputDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsInputDialog_ViewBinding(final SmsInputDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the root, so
    // the layout must contain every bound id.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // DebouncingOnClickListener drops a click that arrives right after another, then forwards to
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNumCheck = Utils.findRequiredViewAsType(source, R.id.tv_num_check, "field 'tvNumCheck'", TextView.class);
    target.verificationcodeview = Utils.findRequiredViewAsType(source, R.id.verificationcodeview, "field 'verificationcodeview'", VerificationCodeView.class);
    view = Utils.findRequiredView(source, R.id.btnGetIdentifyingcode, "field 'btnGetIdentifyingcode' and method 'onViewClicked'");
    target.btnGetIdentifyingcode = Utils.castView(view, R.id.btnGetIdentifyingcode, "field 'btnGetIdentifyingcode'", InkeCountDownTextViewWithCheck.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layPanel = Utils.findRequiredViewAsType(source, R.id.lay_panel, "field 'layPanel'", KPSwitchFSPanelRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsInputDialog target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvNumCheck = null;
    target.verificationcodeview = null;
    target.btnGetIdentifyingcode = null;
    target.layPanel = null;

    // Removing the listeners drops their references to the dialog.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
  }
}
