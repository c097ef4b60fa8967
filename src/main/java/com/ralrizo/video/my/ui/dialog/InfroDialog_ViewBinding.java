/*
 * Extends the NickDialog binding. The parent binds the text field and confirm button, then this
 * class attaches its own debounced listener to the same confirm view, replacing the parent's, and
 * forwards clicks to InfroDialog's onViewClicked.
 */
package com.ralrizo.video.my.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class InfroDialog_ViewBinding extends NickDialog_ViewBinding {
  private InfroDialog target;

  private View viewTxtConfirm;

  @UiThread
  public InfroDialog_ViewBinding(final InfroDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onViewClicked'");
    viewTxtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Clears only this level's target and listener, then super.unbind clears the shared fields. A
    // repeated call throws here before reaching the parent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTxtConfirm.setOnClickListener(null);
    viewTxtConfirm = null;

    super.unbind();
  }
}
