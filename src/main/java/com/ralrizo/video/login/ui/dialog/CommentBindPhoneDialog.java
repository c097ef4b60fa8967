/*
 * Centered dialog that asks the user to bind a phone number; confirm opens PhoneBindActivity and
 * cancel just closes it. It fills in BindingDialog's hooks for the layout, the window size and the
 * tip text, which configured text can replace.
 */
package com.ralrizo.video.login.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.login.ui.PhoneBindActivity;

public class CommentBindPhoneDialog extends BindingDialog {

    @BindView(R.id.comment_bind_phone_tip_tv)
    TextView commentBindPhoneTipTv;
    @BindView(R.id.comment_bind_phone_cancel_btn)
    TextView commentBindPhoneCancelBtn;
    @BindView(R.id.comment_bind_phone_confirm_btn)
    TextView commentBindPhoneConfirmBtn;

    public CommentBindPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.dialog_comment_bind_phone;
    }

    @Override
    protected void setupWindow(Context context) {
        setCanceledOnTouchOutside(false);
        // Zero decor padding lets the content fill exactly the width and height set below.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = ((int) (context.getResources().getDimension(R.dimen
                .dimen_312dp)));
        getWindow().getAttributes().height = ((int) (context.getResources().getDimension(R.dimen
                .dimen_135dp)));
        // y is an offset from the gravity position, so 0 keeps the window exactly centred.
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        // Changes to the attributes object take effect only once they are passed back through
        // setAttributes.
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // An empty or null configured text keeps the layout's default tip.
        if(!TextUtils.isEmpty(AppConfigManager.getInstance().getCommentBindPhoneText())){
            commentBindPhoneTipTv.setText(AppConfigManager.getInstance().getCommentBindPhoneText());
        }

    }

    @OnClick({R.id.comment_bind_phone_cancel_btn, R.id.comment_bind_phone_confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.comment_bind_phone_cancel_btn:
                dismiss();
                break;
            case R.id.comment_bind_phone_confirm_btn:
                // context comes from BindingDialog; when it is null the dialog still closes,
                // without navigating.
                if(context != null){
                    PhoneBindActivity.start(context);
                }

                dismiss();
                break;
        }
    }

}
