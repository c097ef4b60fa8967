/*
 * Binds the comment dialog's views and click handlers from a view hierarchy onto the dialog's
 * fields, and clears them again on unbind. The constructor looks up each required view by id and
 * casts it to the field's type. For the close, edit and send views it also installs a debouncing
 * click listener that passes the clicked view to the dialog's onViewClicked. Those three views are
 * kept here so unbind can detach their listeners, and unbind may run only once per binding.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.rey.material.widget.ProgressView;

public class ShortVideoCommentDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ShortVideoCommentDialog target;

  /**
   * Kept only so unbind can remove the listener installed on this view, as are the two view fields
   * below.
   */
  private View commentCloseView;

  private View commentEditView;

  private View sendView;

  @UiThread
  public ShortVideoCommentDialog_ViewBinding(ShortVideoCommentDialog target) {
    // Uses the dialog window's decor view as the search root, so the window must already exist
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoCommentDialog_ViewBinding(final ShortVideoCommentDialog target, View source) {
    this.target = target;

    View view;
    target.commentTotalCountTv = Utils.findRequiredViewAsType(source, R.id.comment_total_count_tv, "field 'commentTotalCountTv'", TextView.class);
    // Fails with an exception that names the field and method if the layout has no view with this
    // id, rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.comment_close_iv, "field 'commentCloseIv' and method 'onViewClicked'");
    target.commentCloseIv = Utils.castView(view, R.id.comment_close_iv, "field 'commentCloseIv'", ImageView.class);
    commentCloseView = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views share this one handler, and the dialog tells them apart by the
        // view passed in.
        target.onViewClicked(v);
      }
    });
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'commentRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_edit, "field 'tvCommentEdit' and method 'onViewClicked'");
    target.tvCommentEdit = Utils.castView(view, R.id.tv_comment_edit, "field 'tvCommentEdit'", TextView.class);
    commentEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvResetTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reset_text_num, "field 'tvResetTextNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onViewClicked'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.layNoComment = Utils.findRequiredViewAsType(source, R.id.lay_no_comment, "field 'layNoComment'", LinearLayout.class);
    target.layCommentRequestFail = Utils.findRequiredViewAsType(source, R.id.lay_comment_request_fail, "field 'layCommentRequestFail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoCommentDialog target = this.target;
    // Clearing target first makes any repeated call throw here instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentTotalCountTv = null;
    target.commentCloseIv = null;
    target.commentRecyclerView = null;
    target.tvCommentEdit = null;
    target.tvResetTextNum = null;
    target.txtSend = null;
    target.progressLoading = null;
    target.layNoComment = null;
    target.layCommentRequestFail = null;

    // Detaching the listeners drops their references to the dialog, so these views no longer keep
    // it reachable.
    commentCloseView.setOnClickListener(null);
    commentCloseView = null;
    commentEditView.setOnClickListener(null);
    commentEditView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
