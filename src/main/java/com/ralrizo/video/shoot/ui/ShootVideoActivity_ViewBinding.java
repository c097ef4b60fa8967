/*
 * Connects ShootVideoActivity's ViewPager and TabLayout fields to views in its layout, and clears
 * them again. The constructor finds each view by id under a root view, checks its type and writes
 * it into the activity. unbind nulls the fields so the views can be released.
 */
package com.ralrizo.video.shoot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class ShootVideoActivity_ViewBinding implements Unbinder {
  private ShootVideoActivity target;

  @UiThread
  public ShootVideoActivity_ViewBinding(ShootVideoActivity target) {
    // With no explicit root, the search starts from the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShootVideoActivity_ViewBinding(ShootVideoActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this lookup throw with the field name in the
    // message.
    target.homeViewpage = Utils.findRequiredViewAsType(source, R.id.home_viewpage, "field 'homeViewpage'", ViewPager.class);
    target.shootTablayout = Utils.findRequiredViewAsType(source, R.id.shoot_tablayout, "field 'shootTablayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShootVideoActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeViewpage = null;
    target.shootTablayout = null;
  }
}
