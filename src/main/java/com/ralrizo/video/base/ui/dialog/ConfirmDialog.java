/*
 * Single-button dialog that shows a message; a confirm press calls an optional
 * TipDialog.ConfirmListener and then always dismisses the dialog.
 */
package com.ralrizo.video.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrizo.video.base.ui.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 内容
     */
    private TextView messageView;
    /**
     * 确认按钮
     */
    private Button confirmButton;

    private TipDialog.ConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.inke_confirm_dialog);
        setCancelable(true);
        // 点击弹窗空白区域关闭
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        messageView = findViewById(R.id.tv_content);

        confirmButton = findViewById(R.id.btn_confirm);

        // Only the confirm button is wired, so every click that reaches onClick is a confirm.
        confirmButton.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnConfirmListener(TipDialog.ConfirmListener confirmListener){
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        if (confirmListener != null){
            confirmListener.onConfirm(ConfirmDialog.this);
        }
        // Dismisses whether or not a listener is set, so the listener does not need to close the
        // dialog.
        dismiss();
    }
}
