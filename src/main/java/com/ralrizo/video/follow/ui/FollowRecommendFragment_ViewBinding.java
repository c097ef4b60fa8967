/*
 * Connects the fragment's fields to the views of its inflated layout and sends clicks on three of
 * those views to onViewClicked. The constructor looks up each view by id, failing if one is absent
 * or of the wrong type. It keeps the three clickable views so that unbind can detach their
 * listeners. unbind clears every field and listener and may run only once, because a second call
 * throws.
 */
package com.ralrizo.video.follow.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.follow.view.TitleLayout;
import com.rey.material.widget.ProgressView;

public class FollowRecommendFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as released.
   */
  private FollowRecommendFragment target;

  /**
   * Kept only so that unbind can remove the click listener from this same view.
   */
  private View viewFollowNum;

  private View viewJumpToFollowList;

  private View viewFollowSearch;

  @UiThread
  public FollowRecommendFragment_ViewBinding(final FollowRecommendFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error ButterKnife raises when the view is missing or
    // has another type.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", TitleLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.layNoResult = Utils.findRequiredViewAsType(source, R.id.lay_no_result, "field 'layNoResult'", LinearLayout.class);
    target.layRequestFail = Utils.findRequiredViewAsType(source, R.id.lay_request_fail, "field 'layRequestFail'", LinearLayout.class);
    // Looked up as a plain View first, because the same view both fills tvFollowNum and receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_follow_num, "field 'tvFollowNum' and method 'onViewClicked'");
    target.tvFollowNum = Utils.castView(view, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    viewFollowNum = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_jump_to_follow_list, "field 'tvJumpToFollowList' and method 'onViewClicked'");
    target.tvJumpToFollowList = Utils.castView(view, R.id.tv_jump_to_follow_list, "field 'tvJumpToFollowList'", TextView.class);
    viewJumpToFollowList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_follow_search, "field 'rlFollowSearch' and method 'onViewClicked'");
    target.rlFollowSearch = Utils.castView(view, R.id.ll_follow_search, "field 'rlFollowSearch'", LinearLayout.class);
    viewFollowSearch = view;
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
    FollowRecommendFragment target = this.target;
    // Guards against a second unbind; target is cleared before the fields, so any repeated call
    // fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.recyclerView = null;
    target.progressLoading = null;
    target.layNoResult = null;
    target.layRequestFail = null;
    target.tvFollowNum = null;
    target.tvSearch = null;
    target.tvJumpToFollowList = null;
    target.rlBottomBar = null;
    target.rlFollowSearch = null;

    // Removing the listeners means the views no longer hold the fragment through the anonymous
    // listener objects.
    viewFollowNum.setOnClickListener(null);
    viewFollowNum = null;
    viewJumpToFollowList.setOnClickListener(null);
    viewJumpToFollowList = null;
    viewFollowSearch.setOnClickListener(null);
    viewFollowSearch = null;
  }
}
