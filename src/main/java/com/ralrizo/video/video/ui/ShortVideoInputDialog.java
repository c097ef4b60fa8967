/*
 * Bottom dialog with a comment input box, a text counter and a send button, laid out from
 * common_tiny_comment_2. Its views are bound onto the annotated fields in initViews, and a click
 * on the send button is routed to onViewClicked.
 */
package com.ralrizo.video.video.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.dialog.BaseBottomDialog;

public class ShortVideoInputDialog extends BaseBottomDialog {

    @BindView(R.id.edt_input_comment)
    EditText edtInputComment;

    @BindView(R.id.tv_reset_text_num)
    TextView tvResetTextNum;

    @BindView(R.id.txt_send)
    TextView txtSend;


    public ShortVideoInputDialog(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.common_tiny_comment_2;
    }

    @Nullable
    @Override
    protected EditText getFocusedEditText() {
        // Returns null until initViews has bound the views.
        return edtInputComment;
    }


    @Override
    protected void initViews() {
        if (getWindow() != null) {
            // Without a window no binding happens, and all three view fields stay null.
            ButterKnife.bind(ShortVideoInputDialog.this, getWindow().getDecorView());
        }
    }

    @Override
    protected void initData() {

    }


    @OnClick(R.id.txt_send)
    public void onViewClicked() {

    }
}
