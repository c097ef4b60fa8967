/*
 * Connects a VideoViewHolder to the views of its item layout in Butter Knife style. The
 * constructor finds each view by id, checks its type and stores it into the holder's fields, and
 * hooks ten of them to the holder's single onViewClicked(View). Clickable views are also kept in
 * this object's own fields so unbind can detach their listeners after nulling the holder's
 * references. The constructor runs once per holder on the UI thread, and unbind may run at most
 * once afterwards.
 */
package com.ralrizo.video.home.ui.videoItem;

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
import com.ralrizo.video.home.view.BestCommentView;
import com.ralrizo.video.home.view.CommentBarView;
import com.ralrizo.video.video.view.NiceTextureView;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private VideoViewHolder target;

  /**
   * Each view field here is kept only so unbind can remove the click listener set on that view;
   * the holder's own field for the same view is nulled separately.
   */
  private View viewItemHomeFeedHead;

  private View viewItemHomeFeedNick;

  private View viewItemHomeFeedTitle;

  private View viewItemHomeFeedCommentRl;

  private View viewItemHomeFeedLikeRl;

  private View viewItemHomeFeedShareLl;

  private View viewItemHomeFeedMoreLl;

  private View viewCommentBar;

  private View viewItemVideoRoot;

  private View viewRlBottomBar;

  /**
   * source is the item's root view and is searched by id for every binding; a missing id throws
   * instead of leaving a field null, so the layout must contain every listed view.
   */
  @UiThread
  public VideoViewHolder_ViewBinding(final VideoViewHolder target, View source) {
    this.target = target;

    View view;
    // The description string is used only to name the field and method in the exception raised
    // when the id is not found or the view has an unexpected type.
    view = Utils.findRequiredView(source, R.id.item_home_feed_head, "field 'itemHomeFeedHead' and method 'onViewClicked'");
    target.itemHomeFeedHead = Utils.castView(view, R.id.item_home_feed_head, "field 'itemHomeFeedHead'", SimpleDraweeView.class);
    viewItemHomeFeedHead = view;
    // Butter Knife's DebouncingOnClickListener drops further clicks until the main thread has run
    // its pending re-enable, so a quick double tap reaches onViewClicked once; every listener
    // passes the clicked view, so the holder tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound with findRequiredViewAsType get no listener, so only the holder field refers to
    // them and unbind just nulls it.
    target.itemHomeFeedHeadVip = Utils.findRequiredViewAsType(source, R.id.item_home_feed_head_vip, "field 'itemHomeFeedHeadVip'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_nick, "field 'itemHomeFeedNick' and method 'onViewClicked'");
    target.itemHomeFeedNick = Utils.castView(view, R.id.item_home_feed_nick, "field 'itemHomeFeedNick'", TextView.class);
    viewItemHomeFeedNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemHomeFeedPubTime = Utils.findRequiredViewAsType(source, R.id.item_home_feed_pub_time, "field 'itemHomeFeedPubTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_title, "field 'itemHomeFeedTitle' and method 'onViewClicked'");
    target.itemHomeFeedTitle = Utils.castView(view, R.id.item_home_feed_title, "field 'itemHomeFeedTitle'", TextView.class);
    viewItemHomeFeedTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textureBg = Utils.findRequiredViewAsType(source, R.id.texture_bg, "field 'textureBg'", SimpleDraweeView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", NiceTextureView.class);
    target.layVideoComponent = Utils.findRequiredViewAsType(source, R.id.lay_video_component, "field 'layVideoComponent'", FrameLayout.class);
    target.laySufContainer = Utils.findRequiredViewAsType(source, R.id.lay_suf_container, "field 'laySufContainer'", FrameLayout.class);
    target.imgbtnComment = Utils.findRequiredViewAsType(source, R.id.imgbtn_comment, "field 'imgbtnComment'", ImageView.class);
    target.txtCommentNum = Utils.findRequiredViewAsType(source, R.id.txt_comment_num, "field 'txtCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_comment_rl, "field 'itemHomeFeedCommentRl' and method 'onViewClicked'");
    target.itemHomeFeedCommentRl = Utils.castView(view, R.id.item_home_feed_comment_rl, "field 'itemHomeFeedCommentRl'", RelativeLayout.class);
    viewItemHomeFeedCommentRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgbtnThumbUp = Utils.findRequiredViewAsType(source, R.id.imgbtn_thumb_up, "field 'imgbtnThumbUp'", ImageView.class);
    target.txtThumbUpNum = Utils.findRequiredViewAsType(source, R.id.txt_thumb_up_num, "field 'txtThumbUpNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_like_rl, "field 'itemHomeFeedLikeRl' and method 'onViewClicked'");
    target.itemHomeFeedLikeRl = Utils.castView(view, R.id.item_home_feed_like_rl, "field 'itemHomeFeedLikeRl'", RelativeLayout.class);
    viewItemHomeFeedLikeRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgbtnShare = Utils.findRequiredViewAsType(source, R.id.imgbtn_share, "field 'imgbtnShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_share_ll, "field 'itemHomeFeedShareLl' and method 'onViewClicked'");
    target.itemHomeFeedShareLl = Utils.castView(view, R.id.item_home_feed_share_ll, "field 'itemHomeFeedShareLl'", LinearLayout.class);
    viewItemHomeFeedShareLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgbtnMore = Utils.findRequiredViewAsType(source, R.id.imgbtn_more, "field 'imgbtnMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_more_ll, "field 'itemHomeFeedMoreLl' and method 'onViewClicked'");
    target.itemHomeFeedMoreLl = Utils.castView(view, R.id.item_home_feed_more_ll, "field 'itemHomeFeedMoreLl'", LinearLayout.class);
    viewItemHomeFeedMoreLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bestCommentView = Utils.findRequiredViewAsType(source, R.id.item_home_feed_best_comment_view, "field 'bestCommentView'", BestCommentView.class);
    // commentBarView is both stored in the holder and made clickable, so it is handled in both
    // halves of unbind.
    view = Utils.findRequiredView(source, R.id.commentBarView, "field 'commentBarView' and method 'onViewClicked'");
    target.commentBarView = Utils.castView(view, R.id.commentBarView, "field 'commentBarView'", CommentBarView.class);
    viewCommentBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // item_video_root and rl_bottom_bar are bound only for clicks: no holder field receives them,
    // and a click on either still goes to onViewClicked with that view.
    view = Utils.findRequiredView(source, R.id.item_video_root, "method 'onViewClicked'");
    viewItemVideoRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bottom_bar, "method 'onViewClicked'");
    viewRlBottomBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewHolder target = this.target;
    // A second call fails here rather than touching views again, because the first call set target
    // to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields lets the item views be collected while the holder itself is
    // still referenced; any later dereference of them inside the holder throws
    // NullPointerException.
    target.itemHomeFeedHead = null;
    target.itemHomeFeedHeadVip = null;
    target.itemHomeFeedNick = null;
    target.itemHomeFeedPubTime = null;
    target.itemHomeFeedTitle = null;
    target.textureBg = null;
    target.textureView = null;
    target.layVideoComponent = null;
    target.laySufContainer = null;
    target.imgbtnComment = null;
    target.txtCommentNum = null;
    target.itemHomeFeedCommentRl = null;
    target.imgbtnThumbUp = null;
    target.txtThumbUpNum = null;
    target.itemHomeFeedLikeRl = null;
    target.imgbtnShare = null;
    target.itemHomeFeedShareLl = null;
    target.imgbtnMore = null;
    target.itemHomeFeedMoreLl = null;
    target.bestCommentView = null;
    target.commentBarView = null;

    // Each listener captures target, so removing it stops the views from holding the holder; these
    // fields are all non-null here because the constructor either sets each one or throws.
    viewItemHomeFeedHead.setOnClickListener(null);
    viewItemHomeFeedHead = null;
    viewItemHomeFeedNick.setOnClickListener(null);
    viewItemHomeFeedNick = null;
    viewItemHomeFeedTitle.setOnClickListener(null);
    viewItemHomeFeedTitle = null;
    viewItemHomeFeedCommentRl.setOnClickListener(null);
    viewItemHomeFeedCommentRl = null;
    viewItemHomeFeedLikeRl.setOnClickListener(null);
    viewItemHomeFeedLikeRl = null;
    viewItemHomeFeedShareLl.setOnClickListener(null);
    viewItemHomeFeedShareLl = null;
    viewItemHomeFeedMoreLl.setOnClickListener(null);
    viewItemHomeFeedMoreLl = null;
    viewCommentBar.setOnClickListener(null);
    viewCommentBar = null;
    viewItemVideoRoot.setOnClickListener(null);
    viewItemVideoRoot = null;
    viewRlBottomBar.setOnClickListener(null);
    viewRlBottomBar = null;
  }
}
