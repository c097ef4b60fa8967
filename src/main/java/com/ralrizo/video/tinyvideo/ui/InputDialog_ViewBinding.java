/*
 * ButterKnife view binding for InputDialog that finds the input field, send label and counter in
 * the dialog's view tree and writes them into the dialog's fields. Clicks on the field and the
 * label are forwarded to onViewClicked. unbind nulls the fields and click listeners, and a second
 * unbind throws IllegalStateException.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class InputDialog_ViewBinding implements Unbinder {
  private InputDialog target;

  private View etInputView;
  private View txtSendView;

  @UiThread
  public InputDialog_ViewBinding(InputDialog target) {
    // With no source view given, lookups start at the window's decor view, so the dialog's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputDialog_ViewBinding(final InputDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. Clicks pass through ButterKnife's debouncing
    // listener before reaching onViewClicked.
    view = Utils.findRequiredView(source, R.id.edt_input_comment, "field 'etInput' and method 'onViewClicked'");
    target.etInput = Utils.castView(view, R.id.edt_input_comment, "field 'etInput'", EditText.class);
    etInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onViewClicked'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
    txtSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvResetTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reset_text_num, "field 'tvResetTextNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.txtSend = null;
    target.tvResetTextNum = null;

    etInputView.setOnClickListener(null);
    etInputView = null;
    txtSendView.setOnClickListener(null);
    txtSendView = null;
  }
}
