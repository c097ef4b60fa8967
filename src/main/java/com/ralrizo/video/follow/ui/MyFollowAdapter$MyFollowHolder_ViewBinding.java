/*
 * Connects a MyFollowHolder to its row layout. The constructor looks up four required views by id
 * and assigns them to the holder's fields. Clicks on the avatar and on the root layout go, each
 * through a debouncing listener, to the holder's onViewClicked. unbind clears those fields and
 * listeners, and throws if it is called again after the first time.
 */
package com.ralrizo.video.follow.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyFollowAdapter$MyFollowHolder_ViewBinding implements Unbinder {
  private MyFollowAdapter.MyFollowHolder target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the holder's
   * references are cleared.
   */
  private View viewSvHead;

  private View viewLlRootView;

  @UiThread
  public MyFollowAdapter$MyFollowHolder_ViewBinding(MyFollowAdapter.MyFollowHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sv_head, "field 'svHead' and method 'onViewClicked'");
    target.svHead = Utils.castView(view, R.id.sv_head, "field 'svHead'", SimpleDraweeView.class);
    viewSvHead = view;
    // The debouncing listener drops a click that comes in quick succession after another, so a
    // double tap does not open the author page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views get no listener, so they are only looked up and cast.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgHeadVip = Utils.findRequiredViewAsType(source, R.id.img_head_vip, "field 'imgHeadVip'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.ll_root_view, "field 'llRootView' and method 'onViewClicked'");
    target.llRootView = Utils.castView(view, R.id.ll_root_view, "field 'llRootView'", RelativeLayout.class);
    viewLlRootView = view;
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
    MyFollowAdapter.MyFollowHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svHead = null;
    target.tvName = null;
    target.imgHeadVip = null;
    target.llRootView = null;

    viewSvHead.setOnClickListener(null);
    viewSvHead = null;
    viewLlRootView.setOnClickListener(null);
    viewLlRootView = null;
  }
}
