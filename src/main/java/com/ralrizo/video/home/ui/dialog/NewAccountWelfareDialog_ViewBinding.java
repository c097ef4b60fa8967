/*
 * Binds the welfare dialog's eight views from a source view, which defaults to the window's decor
 * view. Close, the detail row and the button each get a debouncing listener that passes the
 * clicked view to onViewClicked, so the dialog can switch on its id. unbind nulls every field,
 * removes the three listeners, and can run only once.
 */
package com.ralrizo.video.home.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class NewAccountWelfareDialog_ViewBinding implements Unbinder {
  private NewAccountWelfareDialog target;

  private View ivCloseView;

  private View rlJumpDetailView;

  private View btnGetDroitView;

  @UiThread
  public NewAccountWelfareDialog_ViewBinding(NewAccountWelfareDialog target) {
    // Uses the dialog window's decor view as the root. Every lookup throws if its id is missing or
    // has the wrong type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAccountWelfareDialog_ViewBinding(final NewAccountWelfareDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The raw view is kept for listener removal, while the field gets the typed reference from
    // castView.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // Butter Knife's debouncing listener accepts one click and ignores further ones until its
    // posted reset runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon_1, "field 'icon1'", ImageView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_jump_detail, "field 'rlJumpDetail' and method 'onViewClicked'");
    target.rlJumpDetail = Utils.castView(view, R.id.rl_jump_detail, "field 'rlJumpDetail'", RelativeLayout.class);
    rlJumpDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_droit, "field 'btnGetDroit' and method 'onViewClicked'");
    target.btnGetDroit = Utils.castView(view, R.id.btn_get_droit, "field 'btnGetDroit'", Button.class);
    btnGetDroitView = view;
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
    NewAccountWelfareDialog target = this.target;
    // target is nulled on the first call, so clearing twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivClose = null;
    target.tvContent = null;
    target.tvAmount = null;
    target.icon1 = null;
    target.tvTitle2 = null;
    target.rlJumpDetail = null;
    target.btnGetDroit = null;

    // Listeners are removed through the saved views, because the dialog's fields are already null
    // at this point.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    rlJumpDetailView.setOnClickListener(null);
    rlJumpDetailView = null;
    btnGetDroitView.setOnClickListener(null);
    btnGetDroitView = null;
  }
}
