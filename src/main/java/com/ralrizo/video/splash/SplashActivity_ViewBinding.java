/*
 * Connects SplashActivity's five view fields to views in the splash layout, and clears them again.
 * The constructor looks each view up by id under a root view, which defaults to the window's decor
 * view, checks its type and assigns it. unbind nulls the same fields so the views can be released.
 */
package com.ralrizo.video.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // The decor view is the window's top view, so every id in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, so the layout
    // must contain all five views.
    target.splashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'splashContainer'", FrameLayout.class);
    target.splashSkipView = Utils.findRequiredViewAsType(source, R.id.splash_skip_view, "field 'splashSkipView'", TextView.class);
    target.splashBottomIv = Utils.findRequiredViewAsType(source, R.id.splash_bottom_iv, "field 'splashBottomIv'", ImageView.class);
    target.splashTopIv = Utils.findRequiredViewAsType(source, R.id.splash_top_iv, "field 'splashTopIv'", ImageView.class);
    target.huaWeiLogoIv = Utils.findRequiredViewAsType(source, R.id.huawei_logo_iv, "field 'huaWeiLogoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // The target is cleared first, so a second unbind call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashContainer = null;
    target.splashSkipView = null;
    target.splashBottomIv = null;
    target.splashTopIv = null;
    target.huaWeiLogoIv = null;
  }
}
