/*
 * Binds the views of a BaseShortVideoFragment layout to its fields and sends clicks on four of
 * them to the fragment's onViewClicked handler. Unlike the activity binding, it has only a
 * constructor that takes an explicit source view, which is normally the fragment's inflated root.
 * Each clickable view is also kept in a private field so unbind can remove its listener after
 * nulling the fragment's fields. unbind may be called only once, and a second call throws
 * IllegalStateException.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.emoji.EmojiView;
import com.ralrizo.video.base.ui.viewpager.VerticalViewPager;
import com.ralrizo.video.video.view.TrueLinearLayout;
import com.rey.material.widget.ProgressView;

public class BaseShortVideoFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null marks the bindings as already cleared.
   */
  private BaseShortVideoFragment target;

  private View viewActivityShortVideoBackIv;

  private View viewIvClose;

  private View viewTvCommentEdit;

  private View viewLayoutTinyComment;

  /**
   * Every id is required, so a layout missing any of them, or holding a view of another type,
   * makes binding throw with the quoted field description.
   */
  @UiThread
  public BaseShortVideoFragment_ViewBinding(final BaseShortVideoFragment target, View source) {
    this.target = target;

    View view;
    // The vertical pager is bound first, but it gets no click handling from this class.
    target.shortVideoViewPager = Utils.findRequiredViewAsType(source, R.id.short_video_view_pager, "field 'shortVideoViewPager'", VerticalViewPager.class);
    view = Utils.findRequiredView(source, R.id.activity_short_video_back_iv, "field 'activityShortVideoBackIv' and method 'onViewClicked'");
    target.activityShortVideoBackIv = Utils.castView(view, R.id.activity_short_video_back_iv, "field 'activityShortVideoBackIv'", ImageView.class);
    viewActivityShortVideoBackIv = view;
    // All four listeners call the same handler, which has to tell the views apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fragmentShortVideoShadowIv = Utils.findRequiredViewAsType(source, R.id.fragment_short_video_shadow_iv, "field 'fragmentShortVideoShadowIv'", ImageView.class);
    target.tvCommentTotalnum = Utils.findRequiredViewAsType(source, R.id.tv_comment_totalnum, "field 'tvCommentTotalnum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The comment list, its loading indicator, the empty layout and the failure layout are bound
    // only as fields, with no click handling.
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'recyclerViewComment'", RecyclerView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.layNoComment = Utils.findRequiredViewAsType(source, R.id.lay_no_comment, "field 'layNoComment'", TrueLinearLayout.class);
    target.layCommentRequestFail = Utils.findRequiredViewAsType(source, R.id.lay_comment_request_fail, "field 'layCommentRequestFail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_edit, "field 'tvCommentEdit' and method 'onViewClicked'");
    target.tvCommentEdit = Utils.castView(view, R.id.tv_comment_edit, "field 'tvCommentEdit'", TextView.class);
    viewTvCommentEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvResetTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reset_text_num, "field 'tvResetTextNum'", TextView.class);
    // txtSend is bound as a TextView without a listener here, so any click handling for it must be
    // set up elsewhere.
    target.txtSend = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txtSend'", TextView.class);
    target.llCommentRootView = Utils.findRequiredViewAsType(source, R.id.ll_comment_root_view, "field 'llCommentRootView'", LinearLayout.class);
    // Tapping the tiny comment layout goes to onViewClicked like the back, close and edit views.
    view = Utils.findRequiredView(source, R.id.layout_tiny_comment, "field 'layoutTinyComment' and method 'onViewClicked'");
    target.layoutTinyComment = Utils.castView(view, R.id.layout_tiny_comment, "field 'layoutTinyComment'", RelativeLayout.class);
    viewLayoutTinyComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shortVideoCommentCl = Utils.findRequiredViewAsType(source, R.id.short_video_comment_cl, "field 'shortVideoCommentCl'", CoordinatorLayout.class);
    // Bound as a required field, so the layout must contain an EmojiView with this id even if the
    // fragment never uses it.
    target.nouseView = Utils.findRequiredViewAsType(source, R.id.nouseView, "field 'nouseView'", EmojiView.class);
  }

  /**
   * Subclasses overriding unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseShortVideoFragment target = this.target;
    // A second call finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled first, so from here on listeners can be reached only
    // through this binding's own saved references.
    target.shortVideoViewPager = null;
    target.activityShortVideoBackIv = null;
    target.fragmentShortVideoShadowIv = null;
    target.tvCommentTotalnum = null;
    target.ivClose = null;
    target.recyclerViewComment = null;
    target.progressLoading = null;
    target.layNoComment = null;
    target.layCommentRequestFail = null;
    target.tvCommentEdit = null;
    target.tvResetTextNum = null;
    target.txtSend = null;
    target.llCommentRootView = null;
    target.layoutTinyComment = null;
    target.shortVideoCommentCl = null;
    target.nouseView = null;

    // Detaches the four click listeners, which would otherwise keep calling into the fragment
    // after unbind.
    viewActivityShortVideoBackIv.setOnClickListener(null);
    viewActivityShortVideoBackIv = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvCommentEdit.setOnClickListener(null);
    viewTvCommentEdit = null;
    viewLayoutTinyComment.setOnClickListener(null);
    viewLayoutTinyComment = null;
  }
}
