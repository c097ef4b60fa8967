/*
 * Connects the annotated fields of VideoCommentViewHolder to the views of a row layout and routes
 * clicks to its onViewClicked. The constructor looks up each view by id and assigns it to the
 * holder. The six clickable views are also kept in fields here so that unbind can remove their
 * listeners. unbind clears every bound field and listener, and it may run only once.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.video.CommentContainer;
import com.ralrizo.video.video.view.CommentPicContainer;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoCommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind sees null and throws.
   */
  private VideoCommentViewHolder target;

  /**
   * These six views are kept only so that unbind can detach each click listener.
   */
  private View commiterHeadView;
  private View commiterNameView;
  private View deleteView;
  private View replayView;
  private View loadMoreView;
  private View praiseView;

  /**
   * Must run on the UI thread. findRequiredView throws IllegalStateException carrying the
   * description string when an id is missing, and castView throws when the view is of another
   * type, so a layout lacking any of these views fails here at bind time.
   */
  @UiThread
  public VideoCommentViewHolder_ViewBinding(final VideoCommentViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_commiter_head, "field 'imgCommiterHead' and method 'onViewClicked'");
    target.imgCommiterHead = Utils.castView(view, R.id.img_commiter_head, "field 'imgCommiterHead'", SimpleDraweeView.class);
    commiterHeadView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before ButterKnife enables
    // clicks again, then forwards the view to onViewClicked, whose switch tells the ids apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_commiter_name, "field 'textCommiterName' and method 'onViewClicked'");
    target.textCommiterName = Utils.castView(view, R.id.text_commiter_name, "field 'textCommiterName'", TextView.class);
    commiterNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textCommitContent = Utils.findRequiredViewAsType(source, R.id.text_commit_content, "field 'textCommitContent'", TextView.class);
    target.textCommitViewTime = Utils.findRequiredViewAsType(source, R.id.text_commit_view_time, "field 'textCommitViewTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_delete, "field 'txtDelete' and method 'onViewClicked'");
    target.txtDelete = Utils.castView(view, R.id.txt_delete, "field 'txtDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_replay, "field 'tv_replay' and method 'onViewClicked'");
    target.tv_replay = Utils.castView(view, R.id.tv_replay, "field 'tv_replay'", TextView.class);
    replayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    // The ViewStubs are bound, but the layouts they inflate are not; the holder looks those up
    // itself after inflating.
    target.vsCommentPraiseTag = Utils.findRequiredViewAsType(source, R.id.vs_comment_praise_tag, "field 'vsCommentPraiseTag'", ViewStub.class);
    target.vsCommentAuthorTag = Utils.findRequiredViewAsType(source, R.id.vs_comment_author_tag, "field 'vsCommentAuthorTag'", ViewStub.class);
    target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.commentContainer, "field 'commentContainer'", CommentContainer.class);
    view = Utils.findRequiredView(source, R.id.layout_commentContainer_loadmore, "field 'layout_commentContainer_loadmore' and method 'onViewClicked'");
    target.layout_commentContainer_loadmore = Utils.castView(view, R.id.layout_commentContainer_loadmore, "field 'layout_commentContainer_loadmore'", LinearLayout.class);
    loadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.commentContainer_loadmore = Utils.findRequiredViewAsType(source, R.id.commentContainer_loadmore, "field 'commentContainer_loadmore'", TextView.class);
    target.ivLoadMoreReply = Utils.findRequiredViewAsType(source, R.id.iv_load_more_reply, "field 'ivLoadMoreReply'", ImageView.class);
    // Bound as a plain View because the holder only changes its visibility.
    target.devide_commentContainer_loadmore = Utils.findRequiredView(source, R.id.devide_commentContainer_loadmore, "field 'devide_commentContainer_loadmore'");
    target.layout_commentContainer = Utils.findRequiredViewAsType(source, R.id.layout_commentContainer, "field 'layout_commentContainer'", LinearLayout.class);
    target.layoutCommentPicContainer = Utils.findRequiredViewAsType(source, R.id.layout_comment_pic_container, "field 'layoutCommentPicContainer'", CommentPicContainer.class);
    target.flSdvVdo = Utils.findRequiredViewAsType(source, R.id.fl_sdv_vdo, "field 'flSdvVdo'", FrameLayout.class);
    target.sdvVdo = Utils.findRequiredViewAsType(source, R.id.sdv_vdo, "field 'sdvVdo'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.layout_praise, "field 'layoutPraise' and method 'onViewClicked'");
    target.layoutPraise = Utils.castView(view, R.id.layout_praise, "field 'layoutPraise'", LinearLayout.class);
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Clears the holder's fields first and then detaches listeners; praiseTagLayout and
   * authorTagLayout are not bound here, so they are left as they are.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoCommentViewHolder target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCommiterHead = null;
    target.textCommiterName = null;
    target.textCommitContent = null;
    target.textCommitViewTime = null;
    target.txtDelete = null;
    target.tv_replay = null;
    target.tvPraise = null;
    target.ivPraise = null;
    target.vsCommentPraiseTag = null;
    target.vsCommentAuthorTag = null;
    target.imgHeadVip = null;
    target.commentContainer = null;
    target.layout_commentContainer_loadmore = null;
    target.commentContainer_loadmore = null;
    target.ivLoadMoreReply = null;
    target.devide_commentContainer_loadmore = null;
    target.layout_commentContainer = null;
    target.layoutCommentPicContainer = null;
    target.flSdvVdo = null;
    target.sdvVdo = null;
    target.layoutPraise = null;

    // Removing each listener drops its reference to the holder, which every anonymous listener
    // holds through the captured final target.
    commiterHeadView.setOnClickListener(null);
    commiterHeadView = null;
    commiterNameView.setOnClickListener(null);
    commiterNameView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    replayView.setOnClickListener(null);
    replayView = null;
    loadMoreView.setOnClickListener(null);
    loadMoreView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
  }
}
