/*
 * Connects a FollowListFragment to its inflated layout. The constructor looks up ten required
 * views by id and stores them in the fragment's fields. It also attaches a debounced click
 * listener to the all-follow text view that calls the fragment's onViewClicked(). unbind reverses
 * this by nulling the same ten fields and detaching that listener. It can run once per binding; a
 * second call finds target already null and throws IllegalStateException.
 */
package com.ralrizo.video.follow.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.refresh.NvPullToRefreshFollow;
import com.rey.material.widget.ProgressView;

public class FollowListFragment_ViewBinding implements Unbinder {
  private FollowListFragment target;

  /**
   * Kept apart from the fragment's tvAllFollow field so unbind can still remove the listener after
   * that field has been nulled.
   */
  private View tvAllFollowView;

  @UiThread
  public FollowListFragment_ViewBinding(final FollowListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.homePageNvPullToRefresh = Utils.findRequiredViewAsType(source, R.id.home_page_nv_pull_to_refresh, "field 'homePageNvPullToRefresh'", NvPullToRefreshFollow.class);
    target.homePageRefreshTip = Utils.findRequiredViewAsType(source, R.id.home_page_refresh_tip, "field 'homePageRefreshTip'", TextView.class);
    target.commonNetChangeTipTv = Utils.findRequiredViewAsType(source, R.id.common_net_change_tip_tv, "field 'commonNetChangeTipTv'", TextView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.layNoResult = Utils.findRequiredViewAsType(source, R.id.lay_no_result, "field 'layNoResult'", LinearLayout.class);
    target.layRequestFail = Utils.findRequiredViewAsType(source, R.id.lay_request_fail, "field 'layRequestFail'", LinearLayout.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    // Fetched untyped because this one view both fills a field and carries the click binding;
    // castView then checks its type for the field alone.
    view = Utils.findRequiredView(source, R.id.tv_all_follow, "field 'tvAllFollow' and method 'onViewClicked'");
    target.tvAllFollow = Utils.castView(view, R.id.tv_all_follow, "field 'tvAllFollow'", TextView.class);
    tvAllFollowView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so onViewClicked is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvFollowAuthor = Utils.findRequiredViewAsType(source, R.id.rv_follow_author, "field 'rvFollowAuthor'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the check above rather than
    // nulling again.
    this.target = null;

    target.recyclerView = null;
    target.homePageNvPullToRefresh = null;
    target.homePageRefreshTip = null;
    target.commonNetChangeTipTv = null;
    target.progressLoading = null;
    target.layNoResult = null;
    target.layRequestFail = null;
    target.llHead = null;
    target.tvAllFollow = null;
    target.rvFollowAuthor = null;

    tvAllFollowView.setOnClickListener(null);
    tvAllFollowView = null;
  }
}
