/*
 * Two-button dialog that reports cancel, confirm and dismissal to one DialogActionListener. The
 * constructor registers the dialog as its own dismiss listener, so onDismissed fires on every
 * dismiss, including when a button handler dismisses the dialog. Button clicks arrive through
 * onClick and are told apart by view id.
 */
package com.ralrizo.video.webkit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;

public class OptionDialog extends TwoButtonDialog implements DialogInterface.OnDismissListener {

    protected DialogActionListener actionListener;

    public OptionDialog(Context context) {
        super(context);
        setOnDismissListener(this);
    }

    public void setmOnClickListener(DialogActionListener listener) {
        this.actionListener = listener;
    }

    public interface DialogActionListener {
        void onCancel(TwoButtonDialog dialog);

        void onConfirm(TwoButtonDialog dialog);

        void onDismissed(TwoButtonDialog dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (actionListener != null) {
            actionListener.onDismissed(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (actionListener != null) {
                    actionListener.onCancel(OptionDialog.this);
                }
                break;

            case R.id.btn_confirm:
                if (actionListener != null) {
                    actionListener.onConfirm(OptionDialog.this);
                }
                break;
        }
    }
}
