/*
 * Binds ShortVideoActivity's horizontal pager field from its view hierarchy and clears it again on
 * unbind. The one-argument constructor uses the window's decor view as the root to search.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.viewpager.HorizontalViewPager;

public class ShortVideoActivity_ViewBinding implements Unbinder {
  private ShortVideoActivity target;

  @UiThread
  public ShortVideoActivity_ViewBinding(ShortVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoActivity_ViewBinding(ShortVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a HorizontalViewPager, so
    // binding fails fast.
    target.shortVideoHorizontalViewPage = Utils.findRequiredViewAsType(source, R.id.short_video_horizontal_view_page, "field 'shortVideoHorizontalViewPage'", HorizontalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoActivity target = this.target;
    // Unbinding works once; a second call throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shortVideoHorizontalViewPage = null;
  }
}
