/*
 * Binds the add-more tile holder's ivAdd image view from the inflated item by its id, failing if
 * it is absent, and clears it on unbind, which may run only once.
 */
package com.ralrizo.video.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class MediaPreviewAdapter$AddMoreHolder_ViewBinding implements Unbinder {
  private MediaPreviewAdapter.AddMoreHolder target;

  @UiThread
  public MediaPreviewAdapter$AddMoreHolder_ViewBinding(MediaPreviewAdapter.AddMoreHolder target,
      View source) {
    this.target = target;

    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPreviewAdapter.AddMoreHolder target = this.target;
    // A null target means unbind already ran, so a second call throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdd = null;
  }
}
