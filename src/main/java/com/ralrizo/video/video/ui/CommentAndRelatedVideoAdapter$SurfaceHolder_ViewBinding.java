/*
 * Looks up the four views of the video-surface row by id, stores them in the holder's fields, and
 * clears them on unbind. The holder reference is dropped before the fields are nulled, so a
 * repeated unbind throws instead of touching the holder again.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.video.view.NiceTextureView;

public class CommentAndRelatedVideoAdapter$SurfaceHolder_ViewBinding implements Unbinder {
  private CommentAndRelatedVideoAdapter.SurfaceHolder target;

  @UiThread
  public CommentAndRelatedVideoAdapter$SurfaceHolder_ViewBinding(
      CommentAndRelatedVideoAdapter.SurfaceHolder target, View source) {
    this.target = target;

    target.laySufContainer = Utils.findRequiredViewAsType(source, R.id.lay_suf_container, "field 'laySufContainer'", FrameLayout.class);
    // Uses the untyped lookup because textureBg is declared as a plain View, so no cast is needed.
    target.textureBg = Utils.findRequiredView(source, R.id.texture_bg, "field 'textureBg'");
    // Binding fails if the view under this id is not a NiceTextureView.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", NiceTextureView.class);
    target.layVideoComponent = Utils.findRequiredViewAsType(source, R.id.lay_video_component, "field 'layVideoComponent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAndRelatedVideoAdapter.SurfaceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laySufContainer = null;
    target.textureBg = null;
    target.textureView = null;
    target.layVideoComponent = null;
  }
}
