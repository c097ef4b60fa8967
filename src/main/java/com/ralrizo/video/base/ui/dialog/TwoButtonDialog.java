/*
 * Two-button confirm/cancel dialog with a title and content, built from one layout. Button clicks
 * are forwarded by id to a TwoButtonListener and never dismiss the dialog themselves. It replaces
 * BaseDialog's window setup with a version that also sets the owner Activity and a Back key
 * listener that dismisses unless keepOnBack is set. BaseDialog's constructor still runs
 * setupListeners right after this setupWindow.
 */
package com.ralrizo.video.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralrizo.video.base.ui.R;

public class TwoButtonDialog extends BaseDialog {
    protected TwoButtonListener listener;
    /**
     * Read by the key listener set in setupWindow only at key time, so it can be changed after
     * construction; true makes that listener skip its dismiss.
     */
    protected boolean keepOnBack = false;

    public interface TwoButtonListener {
        void onConfirm(TwoButtonDialog dialog);

        void onCancel(TwoButtonDialog dialog);
    }

    /**
     * 标题内容
     */
    protected TextView titleView;

    protected TextView contentView;

    /**
     * 取消按钮
     */
    protected Button cancelButton;
    /**
     * 确认按钮
     */
    protected Button confirmButton;

    public TwoButtonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog);

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.txt_content);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void setKeepOnBack(boolean keepOnBack) {
        this.keepOnBack = keepOnBack;
    }

    @Override
    protected void setupWindow(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // isShowing is checked up front, so Back on a dialog that is already closed does
                // nothing here.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && TwoButtonDialog.this.isShowing()) {
                    if (!keepOnBack) {
                        dialog.dismiss();
                    }
                }
                // Unconsumed, so the Dialog's own Back handling runs afterwards.
                return false;
            }
        });
    }

    /**
     * Builds but does not show; show() is then limited by BaseDialog to live Activity contexts.
     */
    public static TwoButtonDialog create(Context context){
        return new TwoButtonDialog(context);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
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

    public void setConfirmTextColor(int color){
        confirmButton.setTextColor(color);
    }

    public void setConfirmText(String str) {
        confirmButton.setText(str);
    }

    public void setOnBtnClickListener(TwoButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (listener != null) {
                // Without a listener a click has no effect and the dialog stays open.
                listener.onCancel(this);
            }
        } else if (id == R.id.btn_confirm) {
            if (listener != null) {
                listener.onConfirm(this);
            }
        }
    }
}
