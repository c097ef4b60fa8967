/*
 * Binds MyPostsActivity's title text view and routes back-button clicks to its no-argument
 * onViewClicked(). The one-argument constructor uses the window's decor view as the lookup root.
 * unbind clears the field and detaches the listener, and throws if called twice.
 */
package com.ralrizo.video.my.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class MyPostsActivity_ViewBinding implements Unbinder {
  private MyPostsActivity target;

  /**
   * The back button has no field on the activity; it is held here only so unbind can detach its
   * listener.
   */
  private View backBtnView;

  @UiThread
  public MyPostsActivity_ViewBinding(MyPostsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPostsActivity_ViewBinding(final MyPostsActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    View view;
    // The description names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.title_back_btn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPostsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
