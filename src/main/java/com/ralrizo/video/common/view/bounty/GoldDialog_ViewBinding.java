/*
 * Connects GoldDialog to its layout. The constructor finds three text views in a root view, stores
 * them in the dialog's fields, and routes clicks on the claim button to onViewClicked. unbind
 * clears those fields and removes the click listener.
 */
package com.ralrizo.video.common.view.bounty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class GoldDialog_ViewBinding implements Unbinder {
  private GoldDialog target;

  private View nowGetClickView;

  @UiThread
  public GoldDialog_ViewBinding(GoldDialog target) {
    // With no root given, the search starts from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldDialog_ViewBinding(final GoldDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing, so a layout without these views fails here.
    target.dialogGoldCoinTv = Utils.findRequiredViewAsType(source, R.id.dialog_gold_coin_tv, "field 'dialogGoldCoinTv'", TextView.class);
    target.dialogGoldContentTv = Utils.findRequiredViewAsType(source, R.id.dialog_gold_content_tv, "field 'dialogGoldContentTv'", TextView.class);
    // The same view serves as the bound field and as the click source.
    view = Utils.findRequiredView(source, R.id.dialog_gold_now_get_tv, "field 'dialogGoldNowGetTv' and method 'onViewClicked'");
    target.dialogGoldNowGetTv = Utils.castView(view, R.id.dialog_gold_now_get_tv, "field 'dialogGoldNowGetTv'", TextView.class);
    nowGetClickView = view;
    // The debouncing listener ignores rapid repeat clicks, so onViewClicked is not run twice for
    // one quick double press.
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
    GoldDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogGoldCoinTv = null;
    target.dialogGoldContentTv = null;
    target.dialogGoldNowGetTv = null;

    // Removing the listener drops the reference the click handler holds to the dialog.
    nowGetClickView.setOnClickListener(null);
    nowGetClickView = null;
  }
}
