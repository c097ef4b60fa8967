/*
 * Binds the activity's view fields by id and routes clicks on the back button, the error view and
 * the right image to onViewClicked; unbind undoes both. Views are looked up once in the
 * constructor, and each click view is kept in its own field so unbind can remove its listener.
 */
package com.ralrizo.video.my.ui;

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
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.rey.material.widget.ProgressView;

public class AbstractFollowActivity_ViewBinding implements Unbinder {
  private AbstractFollowActivity target;

  private View titleBackView;
  private View requestFailView;
  private View titleRightView;

  @UiThread
  public AbstractFollowActivity_ViewBinding(AbstractFollowActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractFollowActivity_ViewBinding(final AbstractFollowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
    target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    titleBackView = view;
    // The debouncing listener drops a click that follows another before it is handled, so a double
    // tap does not run finish or open the recommend screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast to their field type in one step.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.homePageNvPullToRefresh = Utils.findRequiredViewAsType(source, R.id.home_page_nv_pull_to_refresh, "field 'homePageNvPullToRefresh'", NvPullToRefresh.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressView.class);
    target.layNoResult = Utils.findRequiredViewAsType(source, R.id.lay_no_result, "field 'layNoResult'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_request_fail, "field 'layRequestFail' and method 'onViewClicked'");
    target.layRequestFail = Utils.castView(view, R.id.lay_request_fail, "field 'layRequestFail'", LinearLayout.class);
    requestFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_image, "field 'titleRightImage' and method 'onViewClicked'");
    target.titleRightImage = Utils.castView(view, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.abnormalFollowNoResultTextAbove = Utils.findRequiredViewAsType(source, R.id.abnormal_follow_no_result_text_above, "field 'abnormalFollowNoResultTextAbove'", TextView.class);
    target.abnormalFollowNoResulTextBelow = Utils.findRequiredViewAsType(source, R.id.abnormal_follow_no_result_text_below, "field 'abnormalFollowNoResulTextBelow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractFollowActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException(("Bindings already cleared."));
    this.target = null;

    // Clears every bound field so the activity no longer refers to its views after unbinding.
    target.titleBackBtn = null;
    target.titleTv = null;
    target.recyclerView = null;
    target.homePageNvPullToRefresh = null;
    target.progressLoading = null;
    target.layNoResult = null;
    target.layRequestFail = null;
    target.titleRightImage = null;
    target.abnormalFollowNoResultTextAbove = null;
    target.abnormalFollowNoResulTextBelow = null;

    // Listeners are removed before the views are dropped, since each listener holds target and
    // would keep the activity reachable from the view.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    requestFailView.setOnClickListener(null);
    requestFailView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
