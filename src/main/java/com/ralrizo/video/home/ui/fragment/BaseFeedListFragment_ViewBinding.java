/*
 * Binds the five view fields of a BaseFeedListFragment to views in an inflated layout. Each view
 * is looked up by id and type, and a missing or mismatched view fails the binding; unbind clears
 * all five fields again.
 */
package com.ralrizo.video.home.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.ralrizo.video.home.view.ErhaProgressView;

public class BaseFeedListFragment_ViewBinding implements Unbinder {
  private BaseFeedListFragment target;

  @UiThread
  public BaseFeedListFragment_ViewBinding(BaseFeedListFragment target, View source) {
    this.target = target;

    target.commonNetChangeTipTv = Utils.findRequiredViewAsType(source, R.id.common_net_change_tip_tv, "field 'commonNetChangeTipTv'", TextView.class);
    target.feedListRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_list_recyclerView, "field 'feedListRecyclerView'", RecyclerView.class);
    target.feedListPullToRefresh = Utils.findRequiredViewAsType(source, R.id.feed_list_pull_to_refresh, "field 'feedListPullToRefresh'", NvPullToRefresh.class);
    target.homePageRefreshTip = Utils.findRequiredViewAsType(source, R.id.home_page_refresh_tip, "field 'homePageRefreshTip'", TextView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ErhaProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFeedListFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's listeners detect an unbound view through their null
    // checks.
    target.commonNetChangeTipTv = null;
    target.feedListRecyclerView = null;
    target.feedListPullToRefresh = null;
    target.homePageRefreshTip = null;
    target.progressLoading = null;
  }
}
