/*
 * Binds FollowMainFragment's container and title views by id. Clicks on the right title image and
 * on the title root view are routed to the fragment's onViewClicked(View), with the clicked view
 * passed so the fragment can switch on its id. unbind nulls the four fields, then detaches both
 * listeners, and throws if it is called a second time.
 */
package com.ralrizo.video.follow.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class FollowMainFragment_ViewBinding implements Unbinder {
  private FollowMainFragment target;

  private View titleRightImageView;
  /**
   * There is no fragment field for this view; it is held only so unbind can detach its listener.
   */
  private View rootView;

  @UiThread
  public FollowMainFragment_ViewBinding(final FollowMainFragment target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleBackBtn = Utils.findRequiredViewAsType(source, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
    // The single lookup both fills titleRightImage, after castView checks it is an ImageView, and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.title_right_image, "field 'titleRightImage' and method 'onViewClicked'");
    target.titleRightImage = Utils.castView(view, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    titleRightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The label names only the method because no field is bound to this id; a missing view still
    // makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.title_fl_root_view, "method 'onViewClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind stops at the check above.
    this.target = null;

    target.container = null;
    target.titleTv = null;
    target.titleBackBtn = null;
    target.titleRightImage = null;

    titleRightImageView.setOnClickListener(null);
    titleRightImageView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
