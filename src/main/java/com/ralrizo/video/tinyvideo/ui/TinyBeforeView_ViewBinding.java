/*
 * ButterKnife binding that fills TinyBeforeView's cover and no-Wi-Fi stub fields from the view's
 * own tree. unbind nulls them and throws IllegalStateException if called twice.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TinyBeforeView_ViewBinding implements Unbinder {
  private TinyBeforeView target;

  @UiThread
  public TinyBeforeView_ViewBinding(TinyBeforeView target) {
    // The view itself is the lookup root, so its layout must be inflated first, as initView does
    // before binding.
    this(target, target);
  }

  @UiThread
  public TinyBeforeView_ViewBinding(TinyBeforeView target, View source) {
    this.target = target;

    target.imgVideoCover = Utils.findRequiredViewAsType(source, R.id.img_video_cover, "field 'imgVideoCover'", SimpleDraweeView.class);
    target.vsNowifi = Utils.findRequiredViewAsType(source, R.id.vs_nowifi, "field 'vsNowifi'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TinyBeforeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVideoCover = null;
    target.vsNowifi = null;
  }
}
