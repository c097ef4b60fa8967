/*
 * Binds seven views from NewBaseHomeFragment's layout to its fields: the list, the pull-to-refresh
 * container, two tip texts, the loading view, and the no-result and request-failure layouts. No
 * click listeners are attached. unbind nulls the same fields, so the fragment stops holding those
 * views, and a second call to it throws.
 */
package com.ralrizo.video.home.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.ralrizo.video.home.view.ErhaProgressView;

public class NewBaseHomeFragment_ViewBinding implements Unbinder {
    private NewBaseHomeFragment target;

    @UiThread
    public NewBaseHomeFragment_ViewBinding(NewBaseHomeFragment target, View source) {
        this.target = target;

        // Each required lookup throws, with the quoted field name, if the layout lacks the id or
        // the view is not of the given class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.homePageNvPullToRefresh = Utils.findRequiredViewAsType(source, R.id.home_page_nv_pull_to_refresh, "field 'homePageNvPullToRefresh'", NvPullToRefresh.class);
        target.homePageRefreshTip = Utils.findRequiredViewAsType(source, R.id.home_page_refresh_tip, "field 'homePageRefreshTip'", TextView.class);
        target.commonNetChangeTipTv = Utils.findRequiredViewAsType(source, R.id.common_net_change_tip_tv, "field 'commonNetChangeTipTv'", TextView.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ErhaProgressView.class);
        target.layNoResult = Utils.findRequiredViewAsType(source, R.id.lay_no_result, "field 'layNoResult'", LinearLayout.class);
        target.layRequestFail = Utils.findRequiredViewAsType(source, R.id.lay_request_fail, "field 'layRequestFail'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewBaseHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared before the fields, so a repeat unbind throws instead of running
        // again.
        this.target = null;

        target.recyclerView = null;
        target.homePageNvPullToRefresh = null;
        target.homePageRefreshTip = null;
        target.commonNetChangeTipTv = null;
        target.progressLoading = null;
        target.layNoResult = null;
        target.layRequestFail = null;
    }
}
