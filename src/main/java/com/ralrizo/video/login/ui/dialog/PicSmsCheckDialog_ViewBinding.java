/*
 * Binds PicSmsCheckDialog's WebView, refresh image, warning text and code view from the inflated
 * view, and routes refresh clicks to onViewClicked. A missing id or wrong view type throws during
 * binding. unbind clears the fields and the listener and throws if called again.
 */
package com.ralrizo.video.login.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.common.view.VerificationCodeView;

public class PicSmsCheckDialog_ViewBinding implements Unbinder {
  private PicSmsCheckDialog target;

  private View freshButtonView;

  @UiThread
  public PicSmsCheckDialog_ViewBinding(final PicSmsCheckDialog target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // Only the refresh image gets a click listener; the other views are plain field assignments.
    view = Utils.findRequiredView(source, R.id.iv_freshbutton, "field 'ivFreshbutton' and method 'onViewClicked'");
    target.ivFreshbutton = Utils.castView(view, R.id.iv_freshbutton, "field 'ivFreshbutton'", ImageView.class);
    freshButtonView = view;
    // Debounced so that rapid taps reload the captcha once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtWrongSmscodeWarning = Utils.findRequiredViewAsType(source, R.id.txt_wrong_smscode_warning, "field 'txtWrongSmscodeWarning'", TextView.class);
    target.verificationcodeview = Utils.findRequiredViewAsType(source, R.id.verificationcodeview, "field 'verificationcodeview'", VerificationCodeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicSmsCheckDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.ivFreshbutton = null;
    target.txtWrongSmscodeWarning = null;
    target.verificationcodeview = null;

    // Detaches the listener so the view no longer calls into the released dialog.
    freshButtonView.setOnClickListener(null);
    freshButtonView = null;
  }
}
