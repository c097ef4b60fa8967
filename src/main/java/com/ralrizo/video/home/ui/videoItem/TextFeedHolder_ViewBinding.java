/*
 * Binds the views of a text feed item layout into a TextFeedHolder's fields and sends clicks on
 * nine of those views to the holder's single onViewClicked method. The constructor looks up each
 * required view by id under source and stores it, cast to its type, in the holder field. Each
 * clickable view is also kept in a private field here so that unbind can detach its listener
 * later. unbind clears everything and may run only once per binding, because a second call throws.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.home.view.CommentBarView;
import com.facebook.drawee.view.SimpleDraweeView;

public class TextFeedHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind. A null value marks the binding as already cleared.
   */
  private TextFeedHolder target;

  /**
   * headView and the other View fields below exist only so that unbind can remove the click
   * listeners.
   */
  private View headView;

  private View nickView;

  private View titleView;

  private View commentRlView;

  private View likeRlView;

  private View commentBarClickView;

  private View shareLlView;

  private View moreLlView;

  /**
   * rl_bottom_bar has no matching field on the holder, so this reference is the only handle on
   * that view.
   */
  private View bottomBarView;

  @UiThread
  public TextFeedHolder_ViewBinding(final TextFeedHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted description appears in that
    // error. The untyped view is kept for the listener while the cast copy goes to the holder
    // field.
    view = Utils.findRequiredView(source, R.id.item_home_feed_head, "field 'itemHomeFeedHead' and method 'onViewClicked'");
    target.itemHomeFeedHead = Utils.castView(view, R.id.item_home_feed_head, "field 'itemHomeFeedHead'", SimpleDraweeView.class);
    headView = view;
    // Each debouncing listener forwards to target.onViewClicked(v), so the holder must tell the
    // nine sources apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The VIP badge gets a field but no listener, so no private reference is kept for it.
    target.itemHomeFeedHeadVip = Utils.findRequiredViewAsType(source, R.id.item_home_feed_head_vip, "field 'itemHomeFeedHeadVip'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_nick, "field 'itemHomeFeedNick' and method 'onViewClicked'");
    target.itemHomeFeedNick = Utils.castView(view, R.id.item_home_feed_nick, "field 'itemHomeFeedNick'", TextView.class);
    nickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemHomeFeedPubTime = Utils.findRequiredViewAsType(source, R.id.item_home_feed_pub_time, "field 'itemHomeFeedPubTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_title, "field 'itemHomeFeedTitle' and method 'onViewClicked'");
    target.itemHomeFeedTitle = Utils.castView(view, R.id.item_home_feed_title, "field 'itemHomeFeedTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemHomeFeedCommentIv = Utils.findRequiredViewAsType(source, R.id.item_home_feed_comment_iv, "field 'itemHomeFeedCommentIv'", ImageView.class);
    target.itemHomeFeedCommentTv = Utils.findRequiredViewAsType(source, R.id.item_home_feed_comment_tv, "field 'itemHomeFeedCommentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_comment_rl, "field 'itemHomeFeedCommentRl' and method 'onViewClicked'");
    target.itemHomeFeedCommentRl = Utils.castView(view, R.id.item_home_feed_comment_rl, "field 'itemHomeFeedCommentRl'", RelativeLayout.class);
    commentRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemHomeFeedLikeIv = Utils.findRequiredViewAsType(source, R.id.item_home_feed_like_iv, "field 'itemHomeFeedLikeIv'", ImageView.class);
    target.itemHomeFeedLikeTv = Utils.findRequiredViewAsType(source, R.id.item_home_feed_like_tv, "field 'itemHomeFeedLikeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_like_rl, "field 'itemHomeFeedLikeRl' and method 'onViewClicked'");
    target.itemHomeFeedLikeRl = Utils.castView(view, R.id.item_home_feed_like_rl, "field 'itemHomeFeedLikeRl'", RelativeLayout.class);
    likeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemHomeFeedShareIv = Utils.findRequiredViewAsType(source, R.id.item_home_feed_share_iv, "field 'itemHomeFeedShareIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_share_ll, "field 'itemHomeFeedShareLl' and method 'onViewClicked'");
    target.itemHomeFeedShareLl = Utils.castView(view, R.id.item_home_feed_share_ll, "field 'itemHomeFeedShareLl'", LinearLayout.class);
    shareLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemHomeFeedMoreIv = Utils.findRequiredViewAsType(source, R.id.item_home_feed_more_iv, "field 'itemHomeFeedMoreIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_more_ll, "field 'itemHomeFeedMoreLl' and method 'onViewClicked'");
    target.itemHomeFeedMoreLl = Utils.castView(view, R.id.item_home_feed_more_ll, "field 'itemHomeFeedMoreLl'", LinearLayout.class);
    moreLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rootview is bound for the holder's own use and has no click handling.
    target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.commentBarView, "field 'commentBarView' and method 'onViewClicked'");
    target.commentBarView = Utils.castView(view, R.id.commentBarView, "field 'commentBarView'", CommentBarView.class);
    commentBarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view is bound only for its click: the description names just the method, and no holder
    // field is assigned.
    view = Utils.findRequiredView(source, R.id.rl_bottom_bar, "method 'onViewClicked'");
    bottomBarView = view;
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
    // this.target is read into a local and nulled before any field is cleared, so a repeated
    // unbind fails at the check and does not clear the fields twice.
    TextFeedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's view fields drops its references to the inflated layout.
    target.itemHomeFeedHead = null;
    target.itemHomeFeedHeadVip = null;
    target.itemHomeFeedNick = null;
    target.itemHomeFeedPubTime = null;
    target.itemHomeFeedTitle = null;
    target.itemHomeFeedCommentIv = null;
    target.itemHomeFeedCommentTv = null;
    target.itemHomeFeedCommentRl = null;
    target.itemHomeFeedLikeIv = null;
    target.itemHomeFeedLikeTv = null;
    target.itemHomeFeedLikeRl = null;
    target.itemHomeFeedShareIv = null;
    target.itemHomeFeedShareLl = null;
    target.itemHomeFeedMoreIv = null;
    target.itemHomeFeedMoreLl = null;
    target.rootview = null;
    target.commentBarView = null;

    // Removing each listener releases the anonymous classes that capture target, then the local
    // reference is dropped.
    headView.setOnClickListener(null);
    headView = null;
    nickView.setOnClickListener(null);
    nickView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    commentRlView.setOnClickListener(null);
    commentRlView = null;
    likeRlView.setOnClickListener(null);
    likeRlView = null;
    shareLlView.setOnClickListener(null);
    shareLlView = null;
    moreLlView.setOnClickListener(null);
    moreLlView = null;
    commentBarClickView.setOnClickListener(null);
    commentBarClickView = null;
    bottomBarView.setOnClickListener(null);
    bottomBarView = null;
  }
}
