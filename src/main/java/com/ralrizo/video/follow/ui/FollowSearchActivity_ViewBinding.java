/*
 * Connects the activity's view fields to the views in its layout, and its click handler to five of
 * them. The constructor finds each required view by id under a root view, casts it and assigns it
 * to the matching activity field. Each clickable view gets a debouncing listener that forwards to
 * onViewClicked. unbind clears every field, removes the five listeners and marks the binding as
 * cleared, so a second call fails.
 */
package com.ralrizo.video.follow.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.rey.material.widget.ProgressView;

public class FollowSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which uses that as the sign that bindings are already cleared.
   */
  private FollowSearchActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View titleBackView;
  private View layRequestFailView;
  private View titleRightView;
  private View clearHistoryView;
  private View clearEditView;

  @UiThread
  public FollowSearchActivity_ViewBinding(FollowSearchActivity target) {
    // The one-argument form binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowSearchActivity_ViewBinding(final FollowSearchActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method in the error raised if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
    target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    titleBackView = view;
    // The debouncing listener ignores repeat clicks in quick succession and forwards one to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.homePageNvPullToRefresh = Utils.findRequiredViewAsType(source, R.id.home_page_nv_pull_to_refresh, "field 'homePageNvPullToRefresh'", NvPullToRefresh.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.layNoResult = Utils.findRequiredViewAsType(source, R.id.lay_no_result, "field 'layNoResult'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_request_fail, "field 'layRequestFail' and method 'onViewClicked'");
    target.layRequestFail = Utils.castView(view, R.id.lay_request_fail, "field 'layRequestFail'", LinearLayout.class);
    layRequestFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.llFollowSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_follow_search_history, "field 'llFollowSearchHistory'", LinearLayout.class);
    // This view is bound to onViewClicked too, although that method has no case for its id.
    view = Utils.findRequiredView(source, R.id.title_right_image, "field 'titleRightImage' and method 'onViewClicked'");
    target.titleRightImage = Utils.castView(view, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_search_history, "field 'ivClearSearchHistory' and method 'onViewClicked'");
    target.ivClearSearchHistory = Utils.castView(view, R.id.iv_clear_search_history, "field 'ivClearSearchHistory'", ImageView.class);
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edt_clear, "field 'btn_edt_clear' and method 'onViewClicked'");
    target.btn_edt_clear = Utils.castView(view, R.id.btn_edt_clear, "field 'btn_edt_clear'", ImageButton.class);
    clearEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowSearchActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackBtn = null;
    target.titleTv = null;
    target.recyclerView = null;
    target.rvSearchHistory = null;
    target.homePageNvPullToRefresh = null;
    target.progressLoading = null;
    target.layNoResult = null;
    target.layRequestFail = null;
    target.llFollowSearchHistory = null;
    target.titleRightImage = null;
    target.etSearch = null;
    target.ivClearSearchHistory = null;
    target.btn_edt_clear = null;

    // Each listener holds the activity, so it is detached before the view reference is dropped.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    layRequestFailView.setOnClickListener(null);
    layRequestFailView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    clearEditView.setOnClickListener(null);
    clearEditView = null;
  }
}
