/*
 * Binds the input dialog's edit box, counter and send button from a view hierarchy onto its
 * fields, and routes send clicks to onViewClicked. Unbind clears those fields again. Only the send
 * view is kept here so unbind can remove its listener, and unbind may be called only once.
 */
package com.ralrizo.video.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class ShortVideoInputDialog_ViewBinding implements Unbinder {
  private ShortVideoInputDialog target;

  private View sendView;

  @UiThread
  public ShortVideoInputDialog_ViewBinding(ShortVideoInputDialog target) {
    // Searches from the dialog window's decor view, so the window must already exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoInputDialog_ViewBinding(final ShortVideoInputDialog target, View source) {
    this.target = target;

    View view;
    target.edtInputComment = Utils.findRequiredViewAsType(source, R.id.edt_input_comment, "field 'edtInputComment'", EditText.class);
    target.tvResetTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reset_text_num, "field 'tvResetTextNum'", TextView.class);
    // Throws with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onViewClicked'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
    sendView = view;
    // Debounced, so a rapid second tap is ignored until the first click has been handled.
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
    ShortVideoInputDialog target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtInputComment = null;
    target.tvResetTextNum = null;
    target.txtSend = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
