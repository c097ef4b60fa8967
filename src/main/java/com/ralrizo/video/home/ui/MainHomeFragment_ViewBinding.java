/*
 * ButterKnife binding for MainHomeFragment that fills its four view fields from the inflated
 * layout and routes clicks on tab_public_iv to onViewClicked. unbind nulls the fields and detaches
 * that listener.
 */
package com.ralrizo.video.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.home.view.TabView;

public class MainHomeFragment_ViewBinding implements Unbinder {
  private MainHomeFragment target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view2131297083;

  @UiThread
  public MainHomeFragment_ViewBinding(final MainHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing; the typed lookups also throw on a wrong
    // view type.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", TabView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    // The view is fetched untyped first, so the same view can be cast into the field and also
    // carry the click listener.
    view = Utils.findRequiredView(source, R.id.tab_public_iv, "field 'tabPublicIv' and method 'onViewClicked'");
    target.tabPublicIv = Utils.castView(view, R.id.tab_public_iv, "field 'tabPublicIv'", ImageView.class);
    view2131297083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.tabView = null;
    target.shadow = null;
    target.tabPublicIv = null;

    view2131297083.setOnClickListener(null);
    view2131297083 = null;
  }
}
