/*
 * Connects ShortVideoProfileView's annotated fields and click handler to the views inside a given
 * source hierarchy, and undoes that on unbind. The constructor looks up each id, casts it to the
 * field's type and assigns it into the target. The six clickable views get a debouncing listener
 * that forwards to onViewClicked, and references to them are kept so unbind can detach those
 * listeners. unbind nulls every target field, then removes the listeners. A second unbind call
 * throws.
 */
package com.ralrizo.video.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.shinebutton.ShineButton;
import com.ralrizo.video.tinyvideo.ui.view.LoveHeart;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShortVideoProfileView_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while bindings are active, and unbind uses it to detect a repeated call.
   */
  private ShortVideoProfileView target;

  /**
   * This and the following five view fields exist only so unbind can remove the click listeners it
   * installed.
   */
  private View itemTinyVideoSvView;

  private View itemTinyVideoFollowIvView;

  private View itemTinyVideoIvLikeView;

  private View itemTinyVideoIvCommentView;

  private View itemTinyVideoIvShareView;

  private View itemTinyVideoTvNameView;

  /**
   * The target is also used as the view tree to search. The profile view calls bind with the value
   * returned by inflate, which is the view itself because the layout was inflated into it.
   */
  @UiThread
  public ShortVideoProfileView_ViewBinding(ShortVideoProfileView target) {
    this(target, target);
  }

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is absent from the source or has
   * the wrong type. The description string names the field in that error.
   */
  @UiThread
  public ShortVideoProfileView_ViewBinding(final ShortVideoProfileView target, View source) {
    this.target = target;

    // One temporary reused for every clickable view, so it can be both cast into the field and
    // given a listener.
    View view;
    target.itemTinyVideoTvTitle = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_tv_title, "field 'itemTinyVideoTvTitle'", TextView.class);
    target.itemTinyVideoLlTitle = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_ll_title, "field 'itemTinyVideoLlTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_tiny_video_sv, "field 'itemTinyVideoSv' and method 'onViewClicked'");
    target.itemTinyVideoSv = Utils.castView(view, R.id.item_tiny_video_sv, "field 'itemTinyVideoSv'", SimpleDraweeView.class);
    itemTinyVideoSvView = view;
    // The debouncing listener drops a second click that arrives before the main thread has handled
    // the first, on top of the Throttle check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_tiny_video_follow_iv, "field 'itemTinyVideoFollowIv' and method 'onViewClicked'");
    target.itemTinyVideoFollowIv = Utils.castView(view, R.id.item_tiny_video_follow_iv, "field 'itemTinyVideoFollowIv'", ImageView.class);
    itemTinyVideoFollowIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_tiny_video_iv_like, "field 'itemTinyVideoIvLike' and method 'onViewClicked'");
    target.itemTinyVideoIvLike = Utils.castView(view, R.id.item_tiny_video_iv_like, "field 'itemTinyVideoIvLike'", ShineButton.class);
    itemTinyVideoIvLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are not clickable are fetched and cast in one step, and no reference to them is
    // kept.
    target.itemTinyVideoTvLike = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_tv_like, "field 'itemTinyVideoTvLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_tiny_video_iv_comment, "field 'itemTinyVideoIvComment' and method 'onViewClicked'");
    target.itemTinyVideoIvComment = Utils.castView(view, R.id.item_tiny_video_iv_comment, "field 'itemTinyVideoIvComment'", ImageView.class);
    itemTinyVideoIvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemTinyVideoTvComment = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_tv_comment, "field 'itemTinyVideoTvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_tiny_video_iv_share, "field 'itemTinyVideoIvShare' and method 'onViewClicked'");
    target.itemTinyVideoIvShare = Utils.castView(view, R.id.item_tiny_video_iv_share, "field 'itemTinyVideoIvShare'", ImageView.class);
    itemTinyVideoIvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemTinyVideoTvShare = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_tv_share, "field 'itemTinyVideoTvShare'", TextView.class);
    target.itemTinyVideoLoveHeart = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_love_heart, "field 'itemTinyVideoLoveHeart'", LoveHeart.class);
    target.imgVideoCover = Utils.findRequiredViewAsType(source, R.id.img_video_cover, "field 'imgVideoCover'", SimpleDraweeView.class);
    target.shortVideoProgressLoading = Utils.findRequiredViewAsType(source, R.id.short_video_progress_loading, "field 'shortVideoProgressLoading'", ProgressBar.class);
    target.itemTinyVideoPlayIcon = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_play_icon, "field 'itemTinyVideoPlayIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_tiny_video_tv_name, "field 'itemTinyVideoTvName' and method 'onViewClicked'");
    target.itemTinyVideoTvName = Utils.castView(view, R.id.item_tiny_video_tv_name, "field 'itemTinyVideoTvName'", TextView.class);
    itemTinyVideoTvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last lookup, so once construction succeeds every annotated field in the target is
    // non-null.
    target.shortVideoCommentView = Utils.findRequiredViewAsType(source, R.id.short_video_comment_view, "field 'shortVideoCommentView'", ShortVideoCommentView.class);
  }

  /**
   * Field clearing happens before listener removal. After this, the target's own null checks are
   * what keep later calls from failing.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShortVideoProfileView target = this.target;
    // This guard is what makes a second unbind call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTinyVideoTvTitle = null;
    target.itemTinyVideoLlTitle = null;
    target.itemTinyVideoSv = null;
    target.itemTinyVideoFollowIv = null;
    target.itemTinyVideoIvLike = null;
    target.itemTinyVideoTvLike = null;
    target.itemTinyVideoIvComment = null;
    target.itemTinyVideoTvComment = null;
    target.itemTinyVideoIvShare = null;
    target.itemTinyVideoTvShare = null;
    target.itemTinyVideoLoveHeart = null;
    target.imgVideoCover = null;
    target.shortVideoProgressLoading = null;
    target.itemTinyVideoPlayIcon = null;
    target.itemTinyVideoTvName = null;
    target.shortVideoCommentView = null;

    // Removing the listeners drops the references to the target that they hold, so the views no
    // longer keep the profile view reachable.
    itemTinyVideoSvView.setOnClickListener(null);
    itemTinyVideoSvView = null;
    itemTinyVideoFollowIvView.setOnClickListener(null);
    itemTinyVideoFollowIvView = null;
    itemTinyVideoIvLikeView.setOnClickListener(null);
    itemTinyVideoIvLikeView = null;
    itemTinyVideoIvCommentView.setOnClickListener(null);
    itemTinyVideoIvCommentView = null;
    itemTinyVideoIvShareView.setOnClickListener(null);
    itemTinyVideoIvShareView = null;
    itemTinyVideoTvNameView.setOnClickListener(null);
    itemTinyVideoTvNameView = null;
  }
}
