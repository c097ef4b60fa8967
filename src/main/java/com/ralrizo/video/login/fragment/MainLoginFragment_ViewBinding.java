/*
 * Connects a MainLoginFragment to its layout in the same way. Each required view is looked up by
 * id, cast to the type of its field and stored on the fragment, and six clickable views get
 * debounced listeners that forward to onViewClicked. Besides the phone field, it binds a code
 * input, a clear-code button and a get-code button of type InkeCountDownTextViewWithCheck. unbind
 * clears all twelve fields and the six listeners, and may run only once.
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
import com.rey.material.widget.ProgressView;

public class MainLoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private MainLoginFragment target;

  /**
   * The six clickable views are kept only so unbind can remove their listeners.
   */
  private View btnClearNumberView;
  private View btnClearCodeView;
  private View btnGetCodeView;
  private View btnLoginView;
  private View wxLayoutView;
  private View phoneTvView;

  @UiThread
  public MainLoginFragment_ViewBinding(final MainLoginFragment target, View source) {
    this.target = target;

    // A layout without this id throws, and the quoted text names the field in the message.
    target.edtPhonenum = Utils.findRequiredViewAsType(source, R.id.edt_phonenum, "field 'edtPhonenum'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_clear_number, "field 'btnClearNumber' and method 'onViewClicked'");
    target.btnClearNumber = Utils.castView(view, R.id.btn_clear_number, "field 'btnClearNumber'", ImageButton.class);
    btnClearNumberView = view;
    // The debouncing listener ignores clicks in quick succession. All six listeners call the same
    // onViewClicked, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtInputIdentifyingcode = Utils.findRequiredViewAsType(source, R.id.edt_input_identifyingcode, "field 'edtInputIdentifyingcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_identifyingcode, "field 'btnClearIdentifyingcode' and method 'onViewClicked'");
    target.btnClearIdentifyingcode = Utils.castView(view, R.id.btn_clear_identifyingcode, "field 'btnClearIdentifyingcode'", ImageButton.class);
    btnClearCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_identifyingcode, "field 'btnGetIdentifyingcode' and method 'onViewClicked'");
    // The layout must declare this view as InkeCountDownTextViewWithCheck, or the cast check
    // throws.
    target.btnGetIdentifyingcode = Utils.castView(view, R.id.btn_get_identifyingcode, "field 'btnGetIdentifyingcode'", InkeCountDownTextViewWithCheck.class);
    btnGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainLoginAgreement = Utils.findRequiredViewAsType(source, R.id.main_login_agreement, "field 'mainLoginAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_login_wx_layout, "field 'mainLoginWxLayout' and method 'onViewClicked'");
    // Cast to LinearLayout to match this fragment's field type.
    target.mainLoginWxLayout = Utils.castView(view, R.id.main_login_wx_layout, "field 'mainLoginWxLayout'", LinearLayout.class);
    wxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_login_phone_tv, "field 'mainLoginPhoneTv' and method 'onViewClicked'");
    target.mainLoginPhoneTv = Utils.castView(view, R.id.main_login_phone_tv, "field 'mainLoginPhoneTv'", TextView.class);
    phoneTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.mainLoginDescriptionTv = Utils.findRequiredViewAsType(source, R.id.main_login_description_tv, "field 'mainLoginDescriptionTv'", TextView.class);
    target.mainLoginTipLl = Utils.findRequiredViewAsType(source, R.id.main_login_tip_ll, "field 'mainLoginTipLl'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException. Otherwise it nulls every view field on the
   * fragment, detaches all six listeners and drops the views, so the fragment must not touch its
   * views afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhonenum = null;
    target.btnClearNumber = null;
    target.edtInputIdentifyingcode = null;
    target.btnClearIdentifyingcode = null;
    target.btnGetIdentifyingcode = null;
    target.btnLogin = null;
    target.mainLoginAgreement = null;
    target.mainLoginWxLayout = null;
    target.mainLoginPhoneTv = null;
    target.progressLoading = null;
    target.mainLoginDescriptionTv = null;
    target.mainLoginTipLl = null;

    btnClearNumberView.setOnClickListener(null);
    btnClearNumberView = null;
    btnClearCodeView.setOnClickListener(null);
    btnClearCodeView = null;
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    wxLayoutView.setOnClickListener(null);
    wxLayoutView = null;
    phoneTvView.setOnClickListener(null);
    phoneTvView = null;
  }
}
