/*
 * Binds a share-grid item holder's icon and label from an inflated item view, and fails if either
 * id is missing or has the wrong type. unbind later nulls both fields so the holder drops its
 * references to those views.
 */
package com.ralrizo.video.home.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class HomeBaseShareDialog$RecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeBaseShareDialog.RecyclerAdapter.ViewHolder target;

  @UiThread
  public HomeBaseShareDialog$RecyclerAdapter$ViewHolder_ViewBinding(HomeBaseShareDialog.RecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgbtnShare = Utils.findRequiredViewAsType(source, R.id.imgbtn_share, "field 'imgbtnShare'", ImageView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBaseShareDialog.RecyclerAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgbtnShare = null;
    target.txtDescription = null;
  }
}
