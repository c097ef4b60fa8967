/*
 * Connects PhoneLoginFragment's annotated fields to views in its inflated layout and routes clicks
 * on the four buttons to onViewClicked. The constructor looks up each required id, casts it to the
 * field's type and attaches a debouncing click listener. unbind reverses this by nulling every
 * field and detaching the listeners, and it may be called only once.
 */
package com.ralrizo.video.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.common.view.InkeCountDownTextViewWithCheck;

public class PhoneLoginFragment_ViewBinding implements Unbinder {
  private PhoneLoginFragment target;

  /**
   * These four fields keep the clickable views so unbind can detach their listeners after the
   * target's fields are nulled.
   */
  private View view2131296358;

  private View view2131296357;

  private View view2131296369;

  private View view2131296371;

  @UiThread
  public PhoneLoginFragment_ViewBinding(final PhoneLoginFragment target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the id is missing or the view has a different type.
    target.edtPhonenum = Utils.findRequiredViewAsType(source, R.id.edt_phonenum, "field 'edtPhonenum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_number, "field 'btnClearNumber' and method 'onViewClicked'");
    target.btnClearNumber = Utils.castView(view, R.id.btn_clear_number, "field 'btnClearNumber'", ImageButton.class);
    view2131296358 = view;
    // The debouncing listener drops rapid repeat taps, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.edtInputIdentifyingcode = Utils.findRequiredViewAsType(source, R.id.edt_input_identifyingcode, "field 'edtInputIdentifyingcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_identifyingcode, "field 'btnClearIdentifyingcode' and method 'onViewClicked'");
    target.btnClearIdentifyingcode = Utils.castView(view, R.id.btn_clear_identifyingcode, "field 'btnClearIdentifyingcode'", ImageButton.class);
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_identifyingcode, "field 'btnGetIdentifyingcode' and method 'onViewClicked'");
    target.btnGetIdentifyingcode = Utils.castView(view, R.id.btn_get_identifyingcode, "field 'btnGetIdentifyingcode'", InkeCountDownTextViewWithCheck.class);
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtConsentAgreement = Utils.findRequiredViewAsType(source, R.id.txt_consent_agreement, "field 'txtConsentAgreement'", TextView.class);
    target.llPrompt = Utils.findRequiredViewAsType(source, R.id.ll_prompt, "field 'llPrompt'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginFragment target = this.target;
    // A second unbind throws; PhoneLoginFragment calls it once, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these is why the fragment null-checks its views in delayed callbacks.
    target.edtPhonenum = null;
    target.btnClearNumber = null;
    target.layout1 = null;
    target.edtInputIdentifyingcode = null;
    target.btnClearIdentifyingcode = null;
    target.btnGetIdentifyingcode = null;
    target.layout2 = null;
    target.btnLogin = null;
    target.txtConsentAgreement = null;
    target.llPrompt = null;

    // Removing the listeners stops the views from holding on to the fragment through the click
    // handlers.
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
  }
}
