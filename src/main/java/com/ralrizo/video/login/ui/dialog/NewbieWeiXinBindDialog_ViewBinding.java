/*
 * Binds NewbieWeiXinBindDialog's views by id from a source view and routes clicks on the bind
 * layout and the skip text to onViewClicked. Each required lookup throws if the id is missing or
 * the view has the wrong type, so the layout must contain all five ids. unbind clears the fields
 * and the click listeners and may run only once.
 */
package com.ralrizo.video.login.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.rey.material.widget.ProgressView;

public class NewbieWeiXinBindDialog_ViewBinding implements Unbinder {
  private NewbieWeiXinBindDialog target;

  /**
   * Kept so unbind can remove the click listeners.
   */
  private View bindLayoutView;

  private View skipView;

  @UiThread
  public NewbieWeiXinBindDialog_ViewBinding(NewbieWeiXinBindDialog target) {
    // Without an explicit root, the window's decor view is searched, so the dialog's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewbieWeiXinBindDialog_ViewBinding(final NewbieWeiXinBindDialog target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks this id or the view is not a TextView.
    target.dialogBindWeixinTvTip = Utils.findRequiredViewAsType(source, R.id.dialog_bind_weixin_tv_tip, "field 'dialogBindWeixinTvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_bind_weixin_bind_layout, "field 'dialogBindWeixinBindLayout' and method 'onViewClicked'");
    target.dialogBindWeixinBindLayout = Utils.castView(view, R.id.dialog_bind_weixin_bind_layout, "field 'dialogBindWeixinBindLayout'", LinearLayout.class);
    bindLayoutView = view;
    // The debouncing listener drops repeated taps delivered in quick succession, so a double tap
    // triggers only one bind or skip.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_bind_weixin_skip_tv, "field 'dialogBindWeixinSkipTv' and method 'onViewClicked'");
    target.dialogBindWeixinSkipTv = Utils.castView(view, R.id.dialog_bind_weixin_skip_tv, "field 'dialogBindWeixinSkipTv'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dialogBindTopTv = Utils.findRequiredViewAsType(source, R.id.dialog_bind_top_tv, "field 'dialogBindTopTv'", TextView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewbieWeiXinBindDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogBindWeixinTvTip = null;
    target.dialogBindWeixinBindLayout = null;
    target.dialogBindWeixinSkipTv = null;
    target.dialogBindTopTv = null;
    target.progressLoading = null;

    // Removing the listeners stops the views from calling back into the released dialog.
    bindLayoutView.setOnClickListener(null);
    bindLayoutView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
