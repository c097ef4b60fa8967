/*
 * Connects a WithdrawCashDialog to its layout: the constructor looks up seven required views by id
 * into the dialog's fields and sends clicks on the share button and the close area to
 * onViewClicked through debouncing listeners. unbind nulls those fields and removes both
 * listeners, and throws if called a second time.
 */
package com.ralrizo.video.home.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.rey.material.widget.ProgressView;

public class WithdrawCashDialog_ViewBinding implements Unbinder {
  private WithdrawCashDialog target;

  /**
   * Kept only so unbind can detach the share button's and close area's click listeners.
   */
  private View shareButtonView;

  private View closeView;

  @UiThread
  public WithdrawCashDialog_ViewBinding(WithdrawCashDialog target) {
    // The decor view of the dialog's window is the search root, so this must run after the layout
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawCashDialog_ViewBinding(final WithdrawCashDialog target, View source) {
    this.target = target;

    View view;
    target.withdrawCashContentTv = Utils.findRequiredViewAsType(source, R.id.withdraw_cash_content_tv, "field 'withdrawCashContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_cash_share_btn_tv, "field 'withdrawCashShareBtnTv' and method 'onViewClicked'");
    target.withdrawCashShareBtnTv = Utils.castView(view, R.id.withdraw_cash_share_btn_tv, "field 'withdrawCashShareBtnTv'", TextView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.withdrawCashLl = Utils.findRequiredViewAsType(source, R.id.withdraw_cash_ll, "field 'withdrawCashLl'", LinearLayout.class);
    // The close area is a RelativeLayout bound to the field withdrawCashCloseTv; the cast throws
    // if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.withdraw_cash_close_ll, "field 'withdrawCashCloseTv' and method 'onViewClicked'");
    target.withdrawCashCloseTv = Utils.castView(view, R.id.withdraw_cash_close_ll, "field 'withdrawCashCloseTv'", RelativeLayout.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    // The two title views are bound last, and every lookup fails with the quoted field name if its
    // id is absent.
    target.withdrawCashTitleTv = Utils.findRequiredViewAsType(source, R.id.withdraw_cash_title_tv, "field 'withdrawCashTitleTv'", TextView.class);
    target.withdrawCashTitle2Tv = Utils.findRequiredViewAsType(source, R.id.withdraw_cash_title2_tv, "field 'withdrawCashTitle2Tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawCashDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdrawCashContentTv = null;
    target.withdrawCashShareBtnTv = null;
    target.withdrawCashLl = null;
    target.withdrawCashCloseTv = null;
    target.progressLoading = null;
    target.withdrawCashTitleTv = null;
    target.withdrawCashTitle2Tv = null;

    // Listeners are removed so the released views no longer call into the dialog.
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
