/*
 * Fills the upload row holder's view fields from an inflated item view and releases them again.
 * The constructor looks up each view by id and casts it to the field's type. unbind later nulls
 * the same fields, so the holder no longer references those views.
 */
package com.ralrizo.video.upload.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.CheckBox;

public class ListStyleAdapter$UpLoadHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private ListStyleAdapter.UpLoadHolder target;

  @UiThread
  public ListStyleAdapter$UpLoadHolder_ViewBinding(ListStyleAdapter.UpLoadHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is absent from the layout or
    // the view has another type, so the layout must contain all eight ids.
    target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'videoImage'", SimpleDraweeView.class);
    target.videoReviewImage = Utils.findRequiredViewAsType(source, R.id.video_review_image, "field 'videoReviewImage'", ImageView.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.videoPublishTime = Utils.findRequiredViewAsType(source, R.id.video_publish_time, "field 'videoPublishTime'", TextView.class);
    target.videoDelete = Utils.findRequiredViewAsType(source, R.id.video_delete, "field 'videoDelete'", TextView.class);
    target.videoCheckBox = Utils.findRequiredViewAsType(source, R.id.video_checkbox, "field 'videoCheckBox'", CheckBox.class);
    target.videoCoverIllegalDetailTv = Utils.findRequiredViewAsType(source, R.id.video_cover_illegal_detail_tv, "field 'videoCoverIllegalDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable after the field is cleared, so its view fields can
    // still be nulled below.
    ListStyleAdapter.UpLoadHolder target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoImage = null;
    target.videoReviewImage = null;
    target.videoTime = null;
    target.videoTitle = null;
    target.videoPublishTime = null;
    target.videoDelete = null;
    target.videoCheckBox = null;
    target.videoCoverIllegalDetailTv = null;
  }
}
