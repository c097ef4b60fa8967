/*
 * Fills the six view fields of a related-video row from its inflated layout and releases them on
 * unbind. It runs inside ButterKnife.bind, which the holder's constructor calls before it touches
 * any of these fields. A second unbind throws because target is already null.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommentAndRelatedVideoAdapter$UpLoadHolder_ViewBinding implements Unbinder {
  private CommentAndRelatedVideoAdapter.UpLoadHolder target;

  @UiThread
  public CommentAndRelatedVideoAdapter$UpLoadHolder_ViewBinding(
      CommentAndRelatedVideoAdapter.UpLoadHolder target, View source) {
    this.target = target;

    // videoImage is a Fresco SimpleDraweeView, so the row can load its cover straight from a URI
    // string.
    target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'videoImage'", SimpleDraweeView.class);
    target.videoReviewImage = Utils.findRequiredViewAsType(source, R.id.video_review_image, "field 'videoReviewImage'", ImageView.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.videoPublishTime = Utils.findRequiredViewAsType(source, R.id.video_publish_time, "field 'videoPublishTime'", TextView.class);
    target.videoCoverIllegalDetailTv = Utils.findRequiredViewAsType(source, R.id.video_cover_illegal_detail_tv, "field 'videoCoverIllegalDetailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAndRelatedVideoAdapter.UpLoadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, the null check above catches a double unbind; the nulling
    // below then drops the holder's references to its views.
    this.target = null;

    target.videoImage = null;
    target.videoReviewImage = null;
    target.videoTime = null;
    target.videoTitle = null;
    target.videoPublishTime = null;
    target.videoCoverIllegalDetailTv = null;
  }
}
