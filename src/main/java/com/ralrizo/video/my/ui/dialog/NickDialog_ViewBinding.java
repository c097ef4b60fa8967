/*
 * Looks up the text field and confirm button in a NickDialog's layout and assigns them to its
 * fields. Debounced confirm clicks go to onViewClicked, which subclasses may override. unbind
 * detaches the listener and nulls the fields, and a second call throws.
 */
package com.ralrizo.video.my.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class NickDialog_ViewBinding implements Unbinder {
  private NickDialog target;

  /**
   * Held so unbind can remove the listener. A subclass binding binds the same id again for its own
   * listener.
   */
  private View viewTxtConfirm;

  @UiThread
  public NickDialog_ViewBinding(final NickDialog target, View source) {
    this.target = target;

    View view;
    // Utils throws if the id is absent or the view is not an EditText, so the layout must provide
    // it.
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onViewClicked'");
    target.txtConfirm = Utils.castView(view, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    viewTxtConfirm = view;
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
    NickDialog target = this.target;
    // A second unbind finds target null and throws rather than touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editContent = null;
    target.txtConfirm = null;

    viewTxtConfirm.setOnClickListener(null);
    viewTxtConfirm = null;
  }
}
