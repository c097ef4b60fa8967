/*
 * Butter Knife binder that finds express_ad_container in the holder's item view and stores it in
 * expressAdContainer. It throws if the id is missing or the view is not a FrameLayout.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class VideoDetailRelatedVideoAd_ViewBinding implements Unbinder {
  private VideoDetailRelatedVideoAd target;

  @UiThread
  public VideoDetailRelatedVideoAd_ViewBinding(VideoDetailRelatedVideoAd target, View source) {
    this.target = target;

    target.expressAdContainer = Utils.findRequiredViewAsType(source, R.id.express_ad_container, "field 'expressAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailRelatedVideoAd target = this.target;
    // target is cleared before the field is nulled, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expressAdContainer = null;
  }
}
