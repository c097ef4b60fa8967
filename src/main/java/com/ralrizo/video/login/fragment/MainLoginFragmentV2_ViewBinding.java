/*
 * Connects MainLoginFragmentV2 to its layout. The constructor looks up each required view by id,
 * casts it to the type of its field and stores it on the fragment. The four clickable views get
 * debounced listeners that all forward to onViewClicked, and they are kept here so unbind can
 * detach those listeners. unbind nulls the fragment's view fields and may run only once per
 * binding.
 */
package com.ralrizo.video.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.rey.material.widget.ProgressView;

public class MainLoginFragmentV2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private MainLoginFragmentV2 target;

  /**
   * These four fields exist only so unbind can remove each view's click listener.
   */
  private View btnClearNumberView;
  private View btnLoginView;
  private View wxLayoutView;
  private View phoneTvView;

  @UiThread
  public MainLoginFragmentV2_ViewBinding(final MainLoginFragmentV2 target, View source) {
    this.target = target;

    // A layout without this id throws, and the quoted text names the field in the message.
    target.edtPhonenum = Utils.findRequiredViewAsType(source, R.id.edt_phonenum, "field 'edtPhonenum'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_clear_number, "field 'btnClearNumber' and method 'onViewClicked'");
    target.btnClearNumber = Utils.castView(view, R.id.btn_clear_number, "field 'btnClearNumber'", ImageButton.class);
    btnClearNumberView = view;
    // The debouncing listener ignores clicks that come in quick succession and passes the view on.
    // onViewClicked then branches on the view's id.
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
    // Cast to RelativeLayout to match the field in MainLoginFragmentV2. A layout that uses another
    // class for this id fails with an exception.
    target.mainLoginWxLayout = Utils.castView(view, R.id.main_login_wx_layout, "field 'mainLoginWxLayout'", RelativeLayout.class);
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
   * A second call throws IllegalStateException. Otherwise it nulls all nine view fields of the
   * fragment, which is why the fragment null-checks views in late callbacks. It then detaches the
   * four listeners and drops the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainLoginFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhonenum = null;
    target.btnClearNumber = null;
    target.btnLogin = null;
    target.mainLoginAgreement = null;
    target.mainLoginWxLayout = null;
    target.mainLoginPhoneTv = null;
    target.progressLoading = null;
    target.mainLoginDescriptionTv = null;
    target.mainLoginTipLl = null;

    btnClearNumberView.setOnClickListener(null);
    btnClearNumberView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    wxLayoutView.setOnClickListener(null);
    wxLayoutView = null;
    phoneTvView.setOnClickListener(null);
    phoneTvView = null;
  }
}
