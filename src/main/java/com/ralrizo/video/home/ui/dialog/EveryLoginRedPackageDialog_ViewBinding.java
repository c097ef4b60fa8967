/*
 * Binds the reward popup's four labels, its loading view and its close control to their fields by
 * id. Taps on the button and the close control are routed to onViewClicked. The views with click
 * handlers are kept so that unbind can detach their listeners as well as clearing the fields, and
 * unbind may be called only once.
 */
package com.ralrizo.video.home.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.rey.material.widget.ProgressView;

public class EveryLoginRedPackageDialog_ViewBinding implements Unbinder {
  private EveryLoginRedPackageDialog target;

  private View closeView;

  private View buttonView;

  @UiThread
  public EveryLoginRedPackageDialog_ViewBinding(EveryLoginRedPackageDialog target) {
    // With no explicit root, views are looked up under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EveryLoginRedPackageDialog_ViewBinding(final EveryLoginRedPackageDialog target,
      View source) {
    this.target = target;

    View view;
    target.everyLoginAwardTitleTv = Utils.findRequiredViewAsType(source, R.id.every_login_award_title_tv, "field 'everyLoginAwardTitleTv'", TextView.class);
    target.everyLoginMoneyTv = Utils.findRequiredViewAsType(source, R.id.every_login_money_tv, "field 'everyLoginMoneyTv'", TextView.class);
    target.everyLoginDetailTv = Utils.findRequiredViewAsType(source, R.id.every_login_detail_tv, "field 'everyLoginDetailTv'", TextView.class);
    // The button is first found as a plain View, so the same view can be cast for the field and
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.every_login_btn_tv, "field 'everyLoginBtnTv' and method 'onViewClicked'");
    target.everyLoginBtnTv = Utils.castView(view, R.id.every_login_btn_tv, "field 'everyLoginBtnTv'", TextView.class);
    buttonView = view;
    // The debouncing listener drops taps that arrive while an earlier tap is still being handled,
    // so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    view = Utils.findRequiredView(source, R.id.every_login_award_close_ll, "field 'everyLoginAwardCloseLl' and method 'onViewClicked'");
    target.everyLoginAwardCloseLl = Utils.castView(view, R.id.every_login_award_close_ll, "field 'everyLoginAwardCloseLl'", RelativeLayout.class);
    closeView = view;
    // The close control shares the same handler, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EveryLoginRedPackageDialog target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.everyLoginAwardTitleTv = null;
    target.everyLoginMoneyTv = null;
    target.everyLoginDetailTv = null;
    target.everyLoginBtnTv = null;
    target.progressLoading = null;
    target.everyLoginAwardCloseLl = null;

    // Detaching the listeners removes their reference to the target dialog.
    buttonView.setOnClickListener(null);
    buttonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
