/*
 * Binds the four view fields of a LocalVideoAdapter row holder to the views with matching ids in
 * the row layout, and clears them again on unbind. The constructor stores the holder, then looks
 * up each view as a required view of the expected type. unbind nulls the stored holder before it
 * nulls the fields, so a second call throws instead of running twice.
 */
package com.ralrizo.video.shoot.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LocalVideoAdapter$LocalVideoHolder_ViewBinding implements Unbinder {
  private LocalVideoAdapter.LocalVideoHolder holder;

  @UiThread
  public LocalVideoAdapter$LocalVideoHolder_ViewBinding(LocalVideoAdapter.LocalVideoHolder target,
      View source) {
    this.holder = target;

    // If an id is missing or its view has another type, the lookup throws; the quoted field name
    // is used only in that error message.
    target.localVideoImg = Utils.findRequiredViewAsType(source, R.id.local_video_img, "field 'localVideoImg'", SimpleDraweeView.class);
    target.localVideoDuration = Utils.findRequiredViewAsType(source, R.id.local_video_duration, "field 'localVideoDuration'", TextView.class);
    target.localVideoCheckBox = Utils.findRequiredViewAsType(source, R.id.local_video_checkBox, "field 'localVideoCheckBox'", ImageView.class);
    target.localVideoSelectedIv = Utils.findRequiredViewAsType(source, R.id.local_video_selected_iv, "field 'localVideoSelectedIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoAdapter.LocalVideoHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.localVideoImg = null;
    holder.localVideoDuration = null;
    holder.localVideoCheckBox = null;
    holder.localVideoSelectedIv = null;
  }
}
