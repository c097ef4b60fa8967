/*
 * Turns every dismissal into a confirmation. The constructor registers the dialog as its own
 * dismiss listener, so any dismiss, including back press or an outside tap, calls the inherited
 * confirmListener's onConfirm with this dialog.
 */
package com.ralrizo.video.webkit;

import android.content.Context;
import android.content.DialogInterface;

import com.ralrizo.video.base.ui.dialog.TipDialog;

public class ConfirmDialog extends TipDialog implements DialogInterface.OnDismissListener {

    public ConfirmDialog(Context context) {
        super(context);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog != null && confirmListener != null) {
            confirmListener.onConfirm(this);
        }
    }

}
