/*
 * One-button tip dialog with a title, content, a divider line and a confirm button, each set
 * through small setters. A confirm click goes to the ConfirmListener when one is set, and the
 * dialog then stays open until the listener closes it; with no listener the click simply
 * dismisses.
 */
package com.ralrizo.video.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrizo.video.base.ui.R;

public class TipDialog extends BaseDialog implements View.OnClickListener {
    /**
     * 标题内容
     */
    protected TextView titleView;
    protected TextView contentView;
    /**
     * 确认按钮
     */
    protected Button confirmButton;

    protected ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm(Dialog dialog);
    }

    protected View line;


    public TipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip_onebutton);
        // Repeats what BaseDialog.setupListeners already set, so Back and outside touch still
        // cancel.
        setCancelable(true);
        // 点击弹窗空白区域关闭
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.txt_content);

        confirmButton =  findViewById(R.id.btn_confirm);
        // line is the divider that hideTitle hides together with the title.
        line = findViewById(R.id.line_first);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Same as the constructor; the dialog is built but not shown.
     */
    public static TipDialog create(Context context){
        return new TipDialog(context);
    }


    public void setOnConfirmListener(ConfirmListener confirmListener){
        this.confirmListener = confirmListener;
    }

    public void setTitleText(String content) {
        titleView.setText(content);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    public void hideLine() {
        line.setVisibility(View.GONE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setButtonText(String str) {
        confirmButton.setText(str);
    }

    public void setButtonTextColor(int color){
        confirmButton.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is matched; clicks from any other view are ignored.
        if (v.getId() == R.id.btn_confirm) {
            if (confirmListener != null){
                // The dialog is passed so the listener can dismiss it; nothing in this branch
                // closes it.
                confirmListener.onConfirm(TipDialog.this);
            }else {
                dismiss();
            }
        }
    }
}
