/*
 * Loading dialog with a changeable subtitle that can be closed after a delay and reports every
 * dismiss() call to an optional DismissListener.
 */
package com.ralrizo.video.base.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.ralrizo.video.base.ui.R;

public class LoadingDialog extends BaseDialog {

    private TextView subtitleView;
    private Handler handler = null;
    private DismissListener dismissListener;

    public interface DismissListener {

        void onDismiss();
    }

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);

        subtitleView = findViewById(R.id.subtitle);
        // The Handler binds to the looper of the constructing thread, and dismissDelayed posts to
        // it.
        handler = new Handler();
    }

    public void setSubtitle(String message) {
        subtitleView.setText(message);
    }

    public void dismissDelayed(long delayTime) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guard so a dialog closed before the delay ends is not dismissed again.
                if (LoadingDialog.this.isShowing()) {
                    LoadingDialog.this.dismiss();
                }

            }
        }, delayTime);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss() on every call, including the delayed one.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setCustomDismissListener(DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }
}
