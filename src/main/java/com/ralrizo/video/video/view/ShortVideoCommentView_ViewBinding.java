/*
 * Connects ShortVideoCommentView's shortVideoCommentRv field to the short_video_comment_rv view
 * found under a source view, and clears the field on unbind.
 */
package com.ralrizo.video.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.RecycleWithMaxHeight;

public class ShortVideoCommentView_ViewBinding implements Unbinder {
  private ShortVideoCommentView target;

  @UiThread
  public ShortVideoCommentView_ViewBinding(ShortVideoCommentView target) {
    this(target, target);
  }

  @UiThread
  public ShortVideoCommentView_ViewBinding(ShortVideoCommentView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecycleWithMaxHeight.
    target.shortVideoCommentRv = Utils.findRequiredViewAsType(source, R.id.short_video_comment_rv, "field 'shortVideoCommentRv'", RecycleWithMaxHeight.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoCommentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of running again.
    this.target = null;

    target.shortVideoCommentRv = null;
  }
}
