/*
 * Binds PhoneBindSuccessDialog's confirm image and forwards its clicks to onViewClicked, which
 * takes no view argument. unbind clears the field and the listener once; calling it a second time
 * throws.
 */
package com.ralrizo.video.login.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class PhoneBindSuccessDialog_ViewBinding implements Unbinder {
  private PhoneBindSuccessDialog target;

  private View confirmView;

  @UiThread
  public PhoneBindSuccessDialog_ViewBinding(final PhoneBindSuccessDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout lacks this id.
    view = Utils.findRequiredView(source, R.id.iv_confilm, "field 'ivConfilm' and method 'onViewClicked'");
    target.ivConfilm = Utils.castView(view, R.id.iv_confilm, "field 'ivConfilm'", ImageView.class);
    confirmView = view;
    // Debounced so that rapid taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBindSuccessDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivConfilm = null;

    // Detaching the listener stops clicks from reaching the dialog after unbind.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
