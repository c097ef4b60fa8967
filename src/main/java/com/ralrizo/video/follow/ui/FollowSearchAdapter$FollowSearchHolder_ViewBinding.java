/*
 * Wires a FollowSearchHolder to its inflated row. The constructor finds the required content view,
 * stores it in the holder and sends its clicks, through a debouncing listener, to onViewClicked.
 * unbind undoes this and may run only once per binding.
 */
package com.ralrizo.video.follow.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class FollowSearchAdapter$FollowSearchHolder_ViewBinding implements Unbinder {
  private FollowSearchAdapter.FollowSearchHolder target;

  /**
   * Kept so unbind can still detach the click listener after the holder's field has been nulled.
   */
  private View viewContent;

  @UiThread
  public FollowSearchAdapter$FollowSearchHolder_ViewBinding(FollowSearchAdapter.FollowSearchHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks R.id.content, so a wrong layout fails when the row is bound
    // rather than on the first click.
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onViewClicked'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", TextView.class);
    viewContent = view;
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
    FollowSearchAdapter.FollowSearchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;

    viewContent.setOnClickListener(null);
    viewContent = null;
  }
}
