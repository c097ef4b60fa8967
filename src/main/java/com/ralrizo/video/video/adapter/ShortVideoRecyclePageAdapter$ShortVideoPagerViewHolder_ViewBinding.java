/*
 * Binds the pager holder's itemShortVideoProfileView from the page layout by id, failing if it is
 * missing or of another type, and nulls it on unbind. A second unbind throws IllegalStateException
 * because the target has already been cleared.
 */
package com.ralrizo.video.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.video.view.ShortVideoProfileView;

public class ShortVideoRecyclePageAdapter$ShortVideoPagerViewHolder_ViewBinding implements Unbinder {
  private ShortVideoRecyclePageAdapter.ShortVideoPagerViewHolder target;

  @UiThread
  public ShortVideoRecyclePageAdapter$ShortVideoPagerViewHolder_ViewBinding(ShortVideoRecyclePageAdapter.ShortVideoPagerViewHolder target,
      View source) {
    this.target = target;

    target.itemShortVideoProfileView = Utils.findRequiredViewAsType(source, R.id.item_short_video_profile_view, "field 'itemShortVideoProfileView'", ShortVideoProfileView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoRecyclePageAdapter.ShortVideoPagerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what lets a repeated unbind be detected.
    this.target = null;

    target.itemShortVideoProfileView = null;
  }
}
