/*
 * Binds PlayOverView's layout views and click handlers by hand, in the form ButterKnife uses. The
 * constructor finds each required view under source, casts it to its field type and assigns it to
 * the target. It routes the three buttons through DebouncingOnClickListener to onViewClicked.
 * unbind clears those fields and detaches the listeners, and may run only once per binding.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class PlayOverView_ViewBinding implements Unbinder {
  private PlayOverView target;

  /**
   * References to the three clickable views, kept so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewShareFriendcircle;

  private View viewShareWeixin;

  private View viewBack;

  @UiThread
  public PlayOverView_ViewBinding(PlayOverView target) {
    // Uses the target itself as the root in which the views are looked up.
    this(target, target);
  }

  @UiThread
  public PlayOverView_ViewBinding(final PlayOverView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.imgbtn_share_friendcircle, "field 'imgbtnShareFriendcircle' and method 'onViewClicked'");
    target.imgbtnShareFriendcircle = Utils.castView(view, R.id.imgbtn_share_friendcircle, "field 'imgbtnShareFriendcircle'", ImageButton.class);
    viewShareFriendcircle = view;
    // Clicks are debounced by the ButterKnife listener before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_share_weixin, "field 'imgbtnShareWeixin' and method 'onViewClicked'");
    target.imgbtnShareWeixin = Utils.castView(view, R.id.imgbtn_share_weixin, "field 'imgbtnShareWeixin'", ImageButton.class);
    viewShareWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two layouts are bound as fields only and get no click handling.
    target.layoutShareWx = Utils.findRequiredViewAsType(source, R.id.layout_share_wx, "field 'layoutShareWx'", LinearLayout.class);
    target.layoutShareFc = Utils.findRequiredViewAsType(source, R.id.layout_share_fc, "field 'layoutShareFc'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayOverView target = this.target;
    // The target is cleared before anything else, so a second unbind call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgbtnShareFriendcircle = null;
    target.imgbtnShareWeixin = null;
    target.imgBack = null;
    target.layoutShareWx = null;
    target.layoutShareFc = null;

    // Removing the listeners stops the views from holding anonymous classes that reference the old
    // target.
    viewShareFriendcircle.setOnClickListener(null);
    viewShareFriendcircle = null;
    viewShareWeixin.setOnClickListener(null);
    viewShareWeixin = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
