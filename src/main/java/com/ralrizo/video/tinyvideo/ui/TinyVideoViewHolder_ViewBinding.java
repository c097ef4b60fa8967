/*
 * Connects TinyVideoViewHolder to its item layout with ButterKnife. It looks up each view by id,
 * assigns it to the holder's package-visible fields, and sends clicks on six of those views to the
 * holder's onViewClicked. The constructor runs when the holder calls ButterKnife.bind, before the
 * holder reads any of these fields. unbind reverses the work: it sets every field to null and
 * removes the click listeners. A second call to unbind throws.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.shinebutton.ShineButton;
import com.ralrizo.video.tinyvideo.CropCenterTextureView;
import com.ralrizo.video.tinyvideo.ui.view.LoveHeart;
import com.facebook.drawee.view.SimpleDraweeView;

public class TinyVideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound-state flag. unbind sets it to null, and a later unbind call checks it.
   */
  private TinyVideoViewHolder target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners after the holder's
   * fields are cleared.
   */
  private View svView;
  private View likeView;
  private View commentView;
  private View shareView;
  private View followView;
  private View nameView;

  @UiThread
  public TinyVideoViewHolder_ViewBinding(final TinyVideoViewHolder target, View source) {
    this.target = target;

    // A temporary reused for each view that needs both a field and a click listener.
    View view;
    // The plain View needs no cast. The other lookups check the type and fail with the given
    // description if a view is missing or of the wrong type.
    target.textureBg = Utils.findRequiredView(source, R.id.texture_bg, "field 'textureBg'");
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", CropCenterTextureView.class);
    target.layVideoComponent = Utils.findRequiredViewAsType(source, R.id.lay_video_component, "field 'layVideoComponent'", FrameLayout.class);
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.item_tiny_video_sv, "field 'itemTinyVideoSv' and method 'onViewClicked'");
    target.itemTinyVideoSv = Utils.castView(view, R.id.item_tiny_video_sv, "field 'itemTinyVideoSv'", SimpleDraweeView.class);
    svView = view;
    // Each of the six listeners forwards to the same onViewClicked, which tells the views apart by
    // id. DebouncingOnClickListener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_tiny_video_iv_like, "field 'itemTinyVideoIvLike' and method 'onViewClicked'");
    target.itemTinyVideoIvLike = Utils.castView(view, R.id.item_tiny_video_iv_like, "field 'itemTinyVideoIvLike'", ShineButton.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and cast in a single step.
    target.itemTinyVideoTvLike = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_tv_like, "field 'itemTinyVideoTvLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_tiny_video_iv_comment, "field 'itemTinyVideoIvComment' and method 'onViewClicked'");
    target.itemTinyVideoIvComment = Utils.castView(view, R.id.item_tiny_video_iv_comment, "field 'itemTinyVideoIvComment'", ImageView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemTinyVideoTvComment = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_tv_comment, "field 'itemTinyVideoTvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_tiny_video_iv_share, "field 'itemTinyVideoIvShare' and method 'onViewClicked'");
    target.itemTinyVideoIvShare = Utils.castView(view, R.id.item_tiny_video_iv_share, "field 'itemTinyVideoIvShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemTinyVideoTvTitle = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_tv_title, "field 'itemTinyVideoTvTitle'", TextView.class);
    target.laySufContainer = Utils.findRequiredViewAsType(source, R.id.lay_suf_container, "field 'laySufContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.ll_danmu_container = Utils.findRequiredViewAsType(source, R.id.ll_danmu_container, "field 'll_danmu_container'", LinearLayout.class);
    target.itemTinyVideoLoveHeart = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_love_heart, "field 'itemTinyVideoLoveHeart'", LoveHeart.class);
    view = Utils.findRequiredView(source, R.id.item_tiny_video_follow_iv, "field 'itemTinyVideoFollowIv' and method 'onViewClicked'");
    target.itemTinyVideoFollowIv = Utils.castView(view, R.id.item_tiny_video_follow_iv, "field 'itemTinyVideoFollowIv'", ImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_tiny_video_tv_name, "field 'itemTinyVideoTvName' and method 'onViewClicked'");
    target.itemTinyVideoTvName = Utils.castView(view, R.id.item_tiny_video_tv_name, "field 'itemTinyVideoTvName'", TextView.class);
    nameView = view;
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
    TinyVideoViewHolder target = this.target;
    // Calling unbind twice fails here, instead of failing later on null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, holder code that runs late sees null views. The holder null-checks some of them,
    // such as the share and follow icons.
    target.textureBg = null;
    target.textureView = null;
    target.layVideoComponent = null;
    target.itemTinyVideoSv = null;
    target.itemTinyVideoIvLike = null;
    target.itemTinyVideoTvLike = null;
    target.itemTinyVideoIvComment = null;
    target.itemTinyVideoTvComment = null;
    target.itemTinyVideoIvShare = null;
    target.itemTinyVideoTvTitle = null;
    target.laySufContainer = null;
    target.container = null;
    target.ll_danmu_container = null;
    target.itemTinyVideoLoveHeart = null;
    target.itemTinyVideoFollowIv = null;
    target.itemTinyVideoTvName = null;

    // Removing the listeners stops the views from keeping a reference to the holder through the
    // anonymous click handlers.
    svView.setOnClickListener(null);
    svView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    followView.setOnClickListener(null);
    followView = null;
    nameView.setOnClickListener(null);
    nameView = null;
  }
}
