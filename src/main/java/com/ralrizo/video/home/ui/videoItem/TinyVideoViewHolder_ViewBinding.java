/*
 * Assigns the cover, like icon and like count views of a TinyVideoViewHolder from its item view,
 * and nulls them again on unbind. Lookups fail fast with the quoted field name if an id is
 * missing.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TinyVideoViewHolder_ViewBinding implements Unbinder {
  private TinyVideoViewHolder target;

  @UiThread
  public TinyVideoViewHolder_ViewBinding(TinyVideoViewHolder target, View source) {
    this.target = target;

    target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'sdvCover'", SimpleDraweeView.class);
    target.imgIconLike = Utils.findRequiredViewAsType(source, R.id.img_icon_like, "field 'imgIconLike'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TinyVideoViewHolder target = this.target;
    // Clearing target first turns a second unbind call into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvCover = null;
    target.imgIconLike = null;
    target.tvLikeNum = null;
  }
}
