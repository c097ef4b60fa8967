/*
 * Connects the load-more row's button field to the ImageView with id button in the row's layout,
 * and disconnects it again. unbind nulls the field and forgets the holder, so a second call throws
 * IllegalStateException.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class CommentAndRelatedVideoAdapter$LoadMoreHolder_ViewBinding implements Unbinder {
  private CommentAndRelatedVideoAdapter.LoadMoreHolder target;

  @UiThread
  public CommentAndRelatedVideoAdapter$LoadMoreHolder_ViewBinding(
      CommentAndRelatedVideoAdapter.LoadMoreHolder target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no view with this id or it is not an ImageView; the
    // quoted field text names the field in that error.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAndRelatedVideoAdapter.LoadMoreHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
  }
}
