/*
 * Connects JumpToDetailGuideDialog's annotated fields and click handler to the views in its
 * layout, and disconnects them again. The one-argument constructor searches the dialog's decor
 * view. The views with ids dialog_love_heart_guide_iv and rl_click get debounced listeners that
 * call onViewClicked, and both views are kept so unbind can remove those listeners. unbind nulls
 * every bound field and may run only once.
 */
package com.ralrizo.video.tinyvideo.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class JumpToDetailGuideDialog_ViewBinding implements Unbinder {
  private JumpToDetailGuideDialog target;

  private View loveHeartGuideIvView;

  private View clickView;

  @UiThread
  public JumpToDetailGuideDialog_ViewBinding(JumpToDetailGuideDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JumpToDetailGuideDialog_ViewBinding(final JumpToDetailGuideDialog target, View source) {
    this.target = target;

    View view;
    target.dialogLoveHeartGuideRl = Utils.findRequiredViewAsType(source, R.id.dialog_love_heart_guide_rl, "field 'dialogLoveHeartGuideRl'", RelativeLayout.class);
    // If the view is missing, findRequiredView throws, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.dialog_love_heart_guide_iv, "field 'dialogLoveHeartGuideIv' and method 'onViewClicked'");
    target.dialogLoveHeartGuideIv = Utils.castView(view, R.id.dialog_love_heart_guide_iv, "field 'dialogLoveHeartGuideIv'", LinearLayout.class);
    loveHeartGuideIvView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // open the detail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_click, "field 'rl_click' and method 'onViewClicked'");
    target.rl_click = Utils.castView(view, R.id.rl_click, "field 'rl_click'", RelativeLayout.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rl_click_root = Utils.findRequiredViewAsType(source, R.id.rl_click_root, "field 'rl_click_root'", RelativeLayout.class);
    target.txtCommentNum = Utils.findRequiredViewAsType(source, R.id.txt_comment_num, "field 'txtCommentNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JumpToDetailGuideDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogLoveHeartGuideRl = null;
    target.dialogLoveHeartGuideIv = null;
    target.rl_click = null;
    target.rl_click_root = null;
    target.txtCommentNum = null;

    loveHeartGuideIvView.setOnClickListener(null);
    loveHeartGuideIvView = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
