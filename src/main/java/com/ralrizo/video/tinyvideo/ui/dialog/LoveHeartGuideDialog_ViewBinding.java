/*
 * Binds LoveHeartGuideDialog's heart image from its decor view and makes the root layout call
 * onViewClicked through a debounced listener. unbind clears the field and the listener, and throws
 * if it is called a second time.
 */
package com.ralrizo.video.tinyvideo.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class LoveHeartGuideDialog_ViewBinding implements Unbinder {
  private LoveHeartGuideDialog target;

  private View loveHeartGuideRlView;

  @UiThread
  public LoveHeartGuideDialog_ViewBinding(LoveHeartGuideDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoveHeartGuideDialog_ViewBinding(final LoveHeartGuideDialog target, View source) {
    this.target = target;

    View view;
    target.dialogLoveHeartGuideIv = Utils.findRequiredViewAsType(source, R.id.dialog_love_heart_guide_iv, "field 'dialogLoveHeartGuideIv'", ImageView.class);
    // The root is bound only for its click and no field receives it, so only the view reference is
    // kept, for unbind to remove the listener.
    view = Utils.findRequiredView(source, R.id.dialog_love_heart_guide_rl, "method 'onViewClicked'");
    loveHeartGuideRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveHeartGuideDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogLoveHeartGuideIv = null;

    loveHeartGuideRlView.setOnClickListener(null);
    loveHeartGuideRlView = null;
  }
}
