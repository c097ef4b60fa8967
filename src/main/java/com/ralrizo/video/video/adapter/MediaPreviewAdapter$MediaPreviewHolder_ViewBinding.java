/*
 * Wires the media preview holder's preview image and close button. Each view is looked up by id,
 * cast and stored on the holder, and given a debouncing click listener that forwards to the
 * holder's onViewClicked. The raw views are also kept in fields so unbind can detach those
 * listeners and drop every reference.
 */
package com.ralrizo.video.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MediaPreviewAdapter$MediaPreviewHolder_ViewBinding implements Unbinder {
  private MediaPreviewAdapter.MediaPreviewHolder target;

  /**
   * Kept only so unbind can remove the click listener that was set on this view.
   */
  private View svPreviewView;

  private View ivCloseView;

  @UiThread
  public MediaPreviewAdapter$MediaPreviewHolder_ViewBinding(final MediaPreviewAdapter.MediaPreviewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sv_preview, "field 'svPreview' and method 'onViewClicked'");
    target.svPreview = Utils.castView(view, R.id.sv_preview, "field 'svPreview'", SimpleDraweeView.class);
    svPreviewView = view;
    // Clicks that arrive before the debouncing listener re-enables itself on the next main-thread
    // post are ignored, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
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
    MediaPreviewAdapter.MediaPreviewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    this.target = null;

    target.svPreview = null;
    target.ivClose = null;

    svPreviewView.setOnClickListener(null);
    svPreviewView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
