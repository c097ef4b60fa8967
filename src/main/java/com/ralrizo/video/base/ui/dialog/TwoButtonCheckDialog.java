/*
 * Two-button dialog with a title, content text and a checkbox whose state is handed to the
 * listener on confirm. Neither button closes the dialog; the CheckBoxListener callbacks must
 * dismiss it. Cancelable is turned off, so outside touches no longer cancel, while Back still
 * reaches the key listener that BaseDialog installs.
 */
package com.ralrizo.video.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrizo.video.base.ui.R;

public class TwoButtonCheckDialog extends BaseDialog {

    public interface CheckBoxListener {
        void onConfirm(TwoButtonCheckDialog dialog, boolean isChecked);
        void onCancel(TwoButtonCheckDialog dialog);
    }

    protected CheckBoxListener listener;
    protected TextView titleView;
    protected TextView contentView;
    protected LinearLayout checkBoxLayout;
    protected CheckBox checkBox;
    protected TextView checkBoxTextView;
    protected Button cancelButton;
    protected Button confirmButton;



    public TwoButtonCheckDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_checkbox_twobutton);
        // Overrides the true set by BaseDialog; BaseDialog's key listener still calls dismiss on
        // Back regardless.
        setCancelable(false);
        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        checkBoxLayout = (LinearLayout) findViewById(R.id.checkbox_layout);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBoxTextView = (TextView)findViewById(R.id.tv_checkbox);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        // onClick comes from BaseDialog, which implements View.OnClickListener, so both buttons
        // share it and are told apart by id.
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContent(String str) {
        contentView.setText(str);
    }

    public void setCancelText(String str) {
        cancelButton.setText(str);
    }

    public void setConfirmText(String str) {
        confirmButton.setText(str);
    }

    public void setConfirmTextColor(int color){
        confirmButton.setTextColor(color);
    }

    public void setCheckBoxText(String str) { checkBoxTextView.setText(str); }

    public void setChecked(boolean isChecked) { checkBox.setChecked(isChecked); }

    public void setOnBtnClickListener(CheckBoxListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (listener != null) {
                // Without a listener a click does nothing and the dialog stays open.
                listener.onCancel(this);
            }
        } else if (id == R.id.btn_confirm) {
            if (listener != null) {
                // The checkbox is read at click time, so the value reflects user toggles as well
                // as setChecked.
                listener.onConfirm(this, checkBox.isChecked());
            }
        }
    }

}
