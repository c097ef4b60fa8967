/*
 * Connects PictureFeedHolder's annotated fields and click handler to the views of a row. The
 * constructor looks up each required view under the source view, casts it to the field's type and
 * stores it on the target. For each clickable id it installs a DebouncingOnClickListener that
 * forwards to target.onViewClicked. The clickable views are also kept in this object's own fields,
 * so unbind can detach their listeners after clearing the target's view fields. unbind may run
 * once; a second call throws.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.ralrizo.video.home.view.NineGridView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PictureFeedHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private PictureFeedHolder target;

  /**
   * This and the following view fields exist so unbind can remove the click listeners. For the
   * root and the bottom bar they are the only references kept, because the holder has no field for
   * either.
   */
  private View viewHead;

  private View viewNick;

  private View viewTitle;

  private View viewCommentRl;

  private View viewLikeRl;

  private View viewShareLl;

  private View viewMoreLl;

  private View viewCommentBar;

  private View viewRoot;

  private View viewBottomBar;

  @UiThread
  public PictureFeedHolder_ViewBinding(final PictureFeedHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that includes this description when the id
    // is missing from the layout, so a layout without any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.item_home_feed_head, "field 'itemHomeFeedHead' and method 'onViewClicked'");
    // castView throws, naming the field, if the view found is not a SimpleDraweeView.
    target.itemHomeFeedHead = Utils.castView(view, R.id.item_home_feed_head, "field 'itemHomeFeedHead'", SimpleDraweeView.class);
    viewHead = view;
    // The debouncing listener ignores further clicks on any bound view until the re-enable it
    // posts after a click has run, so a fast double tap cannot reach onViewClicked twice, for
    // example toggling a like on and back off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that are only read and never clicked use findRequiredViewAsType, which does the lookup
    // and the cast in one call.
    target.itemHomeFeedHeadVip = Utils.findRequiredViewAsType(source, R.id.item_home_feed_head_vip, "field 'itemHomeFeedHeadVip'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_nick, "field 'itemHomeFeedNick' and method 'onViewClicked'");
    target.itemHomeFeedNick = Utils.castView(view, R.id.item_home_feed_nick, "field 'itemHomeFeedNick'", TextView.class);
    viewNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemHomeFeedPubTime = Utils.findRequiredViewAsType(source, R.id.item_home_feed_pub_time, "field 'itemHomeFeedPubTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_title, "field 'itemHomeFeedTitle' and method 'onViewClicked'");
    target.itemHomeFeedTitle = Utils.castView(view, R.id.item_home_feed_title, "field 'itemHomeFeedTitle'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The nine-grid must be a NineGridView, because getVisiblePercent and bindData use it directly
    // through this field.
    target.itemHomeFeedNineGridView = Utils.findRequiredViewAsType(source, R.id.item_home_feed_nine_grid_view, "field 'itemHomeFeedNineGridView'", NineGridView.class);
    target.itemHomeFeedCommentIv = Utils.findRequiredViewAsType(source, R.id.item_home_feed_comment_iv, "field 'itemHomeFeedCommentIv'", ImageView.class);
    target.itemHomeFeedCommentTv = Utils.findRequiredViewAsType(source, R.id.item_home_feed_comment_tv, "field 'itemHomeFeedCommentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_comment_rl, "field 'itemHomeFeedCommentRl' and method 'onViewClicked'");
    target.itemHomeFeedCommentRl = Utils.castView(view, R.id.item_home_feed_comment_rl, "field 'itemHomeFeedCommentRl'", RelativeLayout.class);
    viewCommentRl = view;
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
    viewLikeRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemHomeFeedShareIv = Utils.findRequiredViewAsType(source, R.id.item_home_feed_share_iv, "field 'itemHomeFeedShareIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_share_ll, "field 'itemHomeFeedShareLl' and method 'onViewClicked'");
    target.itemHomeFeedShareLl = Utils.castView(view, R.id.item_home_feed_share_ll, "field 'itemHomeFeedShareLl'", LinearLayout.class);
    viewShareLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.itemHomeFeedMoreIv = Utils.findRequiredViewAsType(source, R.id.item_home_feed_more_iv, "field 'itemHomeFeedMoreIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_home_feed_more_ll, "field 'itemHomeFeedMoreLl' and method 'onViewClicked'");
    target.itemHomeFeedMoreLl = Utils.castView(view, R.id.item_home_feed_more_ll, "field 'itemHomeFeedMoreLl'", LinearLayout.class);
    viewMoreLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The comment bar gets both a field and a click binding, as the holder binds data into it and
    // also opens the detail screen when it is tapped.
    view = Utils.findRequiredView(source, R.id.commentBarView, "field 'commentBarView' and method 'onViewClicked'");
    target.commentBarView = Utils.castView(view, R.id.commentBarView, "field 'commentBarView'", CommentBarView.class);
    viewCommentBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The root and the bottom bar have no field on the holder, only the click binding, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.item_home_feed_root, "method 'onViewClicked'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bottom_bar, "method 'onViewClicked'");
    viewBottomBar = view;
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
    // A local copy is taken so the target field can be cleared first, and a second unbind then
    // sees null and throws.
    PictureFeedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view field on the holder is set to null, so the holder no longer refers to the
    // row's views after unbinding.
    target.itemHomeFeedHead = null;
    target.itemHomeFeedHeadVip = null;
    target.itemHomeFeedNick = null;
    target.itemHomeFeedPubTime = null;
    target.itemHomeFeedTitle = null;
    target.itemHomeFeedNineGridView = null;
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
    target.commentBarView = null;

    // Each clickable view has its listener removed before its reference is dropped, so those views
    // no longer hold listeners that call back into the holder.
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewNick.setOnClickListener(null);
    viewNick = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewCommentRl.setOnClickListener(null);
    viewCommentRl = null;
    viewLikeRl.setOnClickListener(null);
    viewLikeRl = null;
    viewShareLl.setOnClickListener(null);
    viewShareLl = null;
    viewMoreLl.setOnClickListener(null);
    viewMoreLl = null;
    viewCommentBar.setOnClickListener(null);
    viewCommentBar = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewBottomBar.setOnClickListener(null);
    viewBottomBar = null;
  }
}
