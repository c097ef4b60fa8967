/*
 * Connects OpenRedPacketDialog's six view fields to views in its layout and sends clicks on the
 * login and close containers to onViewClicked. The one-argument constructor uses the dialog
 * window's decor view as the search root. unbind clears the fields and detaches the listeners, and
 * it can succeed only once.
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

public class OpenRedPacketDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private OpenRedPacketDialog target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the target's fields
   * have been cleared.
   */
  private View closeView;

  private View loginView;

  @UiThread
  public OpenRedPacketDialog_ViewBinding(OpenRedPacketDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenRedPacketDialog_ViewBinding(final OpenRedPacketDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or has a different view
    // type, and the quoted field name appears in that error.
    target.openRedPacketTitleTv = Utils.findRequiredViewAsType(source, R.id.open_red_packet_title_tv, "field 'openRedPacketTitleTv'", TextView.class);
    target.openRedPacketContentTv = Utils.findRequiredViewAsType(source, R.id.open_red_packet_content_tv, "field 'openRedPacketContentTv'", TextView.class);
    target.openRedPacketLoginBtnTv = Utils.findRequiredViewAsType(source, R.id.open_red_packet_login_btn_tv, "field 'openRedPacketLoginBtnTv'", TextView.class);
    // The login container is both a field and a click source, so it is looked up once and then
    // cast and wired.
    view = Utils.findRequiredView(source, R.id.open_red_packet_login_ll, "field 'openRedPacketLoginLl' and method 'onViewClicked'");
    target.openRedPacketLoginLl = Utils.castView(view, R.id.open_red_packet_login_ll, "field 'openRedPacketLoginLl'", LinearLayout.class);
    loginView = view;
    // The debouncing listener drops a second click that arrives before it is re-enabled on the
    // main thread, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_red_packet_close_ll, "field 'openRedPacketCloseLl' and method 'onViewClicked'");
    target.openRedPacketCloseLl = Utils.castView(view, R.id.open_red_packet_close_ll, "field 'openRedPacketCloseLl'", RelativeLayout.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenRedPacketDialog target = this.target;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openRedPacketTitleTv = null;
    target.openRedPacketContentTv = null;
    target.openRedPacketLoginBtnTv = null;
    target.openRedPacketLoginLl = null;
    target.openRedPacketCloseLl = null;
    target.progressLoading = null;

    // Removing the listeners stops the views from holding a reference back to the dialog through
    // the anonymous classes.
    loginView.setOnClickListener(null);
    loginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
