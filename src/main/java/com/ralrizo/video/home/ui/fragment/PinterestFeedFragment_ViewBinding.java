/*
 * Connects the fragment's view fields to views in its inflated layout and later releases them. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it
 * straight into the fragment; unbind nulls the same fields.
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
import com.rey.material.widget.ProgressView;

public class PinterestFeedFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a second unbind finds null and throws.
     */
    private PinterestFeedFragment target;

    @UiThread
    public PinterestFeedFragment_ViewBinding(PinterestFeedFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type.
        target.commonNetChangeTipTv = Utils.findRequiredViewAsType(source, R.id.common_net_change_tip_tv, "field 'commonNetChangeTipTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.homePageNvPullToRefresh = Utils.findRequiredViewAsType(source, R.id.home_page_nv_pull_to_refresh, "field 'homePageNvPullToRefresh'", NvPullToRefresh.class);
        target.homePageRefreshTip = Utils.findRequiredViewAsType(source, R.id.home_page_refresh_tip, "field 'homePageRefreshTip'", TextView.class);

        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
        target.layNoResult = Utils.findRequiredViewAsType(source, R.id.lay_no_result, "field 'layNoResult'", LinearLayout.class);
        target.layRequestFail = Utils.findRequiredViewAsType(source, R.id.lay_request_fail, "field 'layRequestFail'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        PinterestFeedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are nulled, so the binding holds no reference to
        // the fragment afterward.
        this.target = null;

        // After this the fragment's view fields are null, which the fragment's null checks guard
        // against.
        target.commonNetChangeTipTv = null;
        target.recyclerView = null;
        target.homePageNvPullToRefresh = null;
        target.homePageRefreshTip = null;

        target.progressLoading = null;
        target.layNoResult = null;
        target.layRequestFail = null;

    }
}
