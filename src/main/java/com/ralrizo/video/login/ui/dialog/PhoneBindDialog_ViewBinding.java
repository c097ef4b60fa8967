/*
 * Extends the parent binding so the inherited NewbiePhoneBindDialog views are bound first, then
 * binds the four views this layout adds and sends close-icon clicks to onViewClicked. unbind
 * clears this class's bindings before handing over to the parent's unbind.
 */
package com.ralrizo.video.login.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class PhoneBindDialog_ViewBinding extends NewbiePhoneBindDialog_ViewBinding {
  /**
   * Separate from the parent's own target field, so each level clears its own state.
   */
  private PhoneBindDialog target;

  private View closeIconView;

  @UiThread
  public PhoneBindDialog_ViewBinding(PhoneBindDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneBindDialog_ViewBinding(final PhoneBindDialog target, View source) {
    // The parent binds its views from the same source before this class adds its own.
    super(target, source);

    this.target = target;

    View view;
    target.dialogPhoneBindLoginLl = Utils.findRequiredViewAsType(source, R.id.dialog_phone_bind_login_ll, "field 'dialogPhoneBindLoginLl'", LinearLayout.class);
    target.dialogPhoneBindIdentifyingCodeLl = Utils.findRequiredViewAsType(source, R.id.dialog_phone_bind_identifying_code_ll, "field 'dialogPhoneBindIdentifyingCodeLl'", LinearLayout.class);
    target.dialogPhoneBindLoginTip = Utils.findRequiredViewAsType(source, R.id.dialog_phone_bind_login_tip, "field 'dialogPhoneBindLoginTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_close_icon, "field 'bindPhoneCloseIcon' and method 'onViewClicked'");
    target.bindPhoneCloseIcon = Utils.castView(view, R.id.bind_phone_close_icon, "field 'bindPhoneCloseIcon'", ImageView.class);
    closeIconView = view;
    // Debounced like the other bindings, so quick repeated taps close the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneBindDialog target = this.target;
    // A second unbind throws here, before the parent is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogPhoneBindLoginLl = null;
    target.dialogPhoneBindIdentifyingCodeLl = null;
    target.dialogPhoneBindLoginTip = null;
    target.bindPhoneCloseIcon = null;

    closeIconView.setOnClickListener(null);
    closeIconView = null;

    // Parent cleanup runs last, after this class's fields and listener are cleared.
    super.unbind();
  }
}
