/*
 * Attaches a FollowRecommendHolder to one inflated recommendation row. Ten views are looked up by
 * id into the holder's fields. The author avatar, the follow button and both video covers get
 * debounced listeners that call the holder's onViewClicked with the clicked view. Each clickable
 * view is also kept in this binding, so unbind can null the holder's fields and then remove the
 * four listeners. A second unbind throws because target is cleared first.
 */
package com.ralrizo.video.follow.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FollowRecommendAdapter$FollowRecommendHolder_ViewBinding implements Unbinder {
  /**
   * The class name uses $ to match the nested holder's binary name, which is how ButterKnife finds
   * this binding for the holder.
   */
  private FollowRecommendAdapter.FollowRecommendHolder target;

  /**
   * Raw references to the four clickable views, kept only so their listeners can be removed in
   * unbind.
   */
  private View authorHeadView;
  private View btnAttentionView;
  private View ivVideoCoverLeftView;
  private View ivVideoCoverRightView;

  @UiThread
  public FollowRecommendAdapter$FollowRecommendHolder_ViewBinding(final FollowRecommendAdapter.FollowRecommendHolder target,
      View source) {
    this.target = target;

    View view;
    // Looked up untyped because the view both fills authorHead and takes a click binding; castView
    // then checks that it is a SimpleDraweeView.
    view = Utils.findRequiredView(source, R.id.author_head, "field 'authorHead' and method 'onViewClicked'");
    target.authorHead = Utils.castView(view, R.id.author_head, "field 'authorHead'", SimpleDraweeView.class);
    authorHeadView = view;
    // All four listeners call the same method, and the holder tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding use the typed lookup directly; a missing id or a wrong type
    // throws here.
    target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.authorDescription = Utils.findRequiredViewAsType(source, R.id.author_description, "field 'authorDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_attention, "field 'btnAttention' and method 'onViewClicked'");
    target.btnAttention = Utils.castView(view, R.id.btn_attention, "field 'btnAttention'", Button.class);
    btnAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llVideos = Utils.findRequiredViewAsType(source, R.id.ll_videos, "field 'llVideos'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_video_cover_left, "field 'ivVideoCoverLeft' and method 'onViewClicked'");
    target.ivVideoCoverLeft = Utils.castView(view, R.id.iv_video_cover_left, "field 'ivVideoCoverLeft'", SimpleDraweeView.class);
    ivVideoCoverLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDurationLeft = Utils.findRequiredViewAsType(source, R.id.tv_duration_left, "field 'tvDurationLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_cover_right, "field 'ivVideoCoverRight' and method 'onViewClicked'");
    target.ivVideoCoverRight = Utils.castView(view, R.id.iv_video_cover_right, "field 'ivVideoCoverRight'", SimpleDraweeView.class);
    ivVideoCoverRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDurationRight = Utils.findRequiredViewAsType(source, R.id.tv_duration_right, "field 'tvDurationRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowRecommendAdapter.FollowRecommendHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeated unbind fails at the check instead of running twice.
    this.target = null;

    target.authorHead = null;
    target.imgHeadVip = null;
    target.authorName = null;
    target.authorDescription = null;
    target.btnAttention = null;
    target.llVideos = null;
    target.ivVideoCoverLeft = null;
    target.tvDurationLeft = null;
    target.ivVideoCoverRight = null;
    target.tvDurationRight = null;

    // The listeners are removed through the kept views, because the holder's fields were nulled
    // just above.
    authorHeadView.setOnClickListener(null);
    authorHeadView = null;
    btnAttentionView.setOnClickListener(null);
    btnAttentionView = null;
    ivVideoCoverLeftView.setOnClickListener(null);
    ivVideoCoverLeftView = null;
    ivVideoCoverRightView.setOnClickListener(null);
    ivVideoCoverRightView = null;
  }
}
