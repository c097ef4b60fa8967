/*
 * Reuses NewbiePhoneBindDialog's phone-binding flow with its own layout, a 312dp by 325dp window,
 * a login tip and a close icon. initView replaces the parent's version: it registers with
 * EventBusHelper, creates the UserBindPresenter and writes the default tip for 300. The tip can be
 * changed by count through updateTipCount or setTipDuration, or replaced outright by setTipText.
 * Clicks go to the parent handler first, and then the close icon dismisses the dialog.
 */
package com.ralrizo.video.login.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.login.presenter.UserBindPresenter;

public class PhoneBindDialog extends NewbiePhoneBindDialog {
    @BindView(R.id.dialog_phone_bind_login_ll)
    LinearLayout dialogPhoneBindLoginLl;
    @BindView(R.id.dialog_phone_bind_identifying_code_ll)
    LinearLayout dialogPhoneBindIdentifyingCodeLl;
    @BindView(R.id.dialog_phone_bind_login_tip)
    TextView dialogPhoneBindLoginTip;
    @BindView(R.id.bind_phone_close_icon)
    ImageView bindPhoneCloseIcon;

    public PhoneBindDialog(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_phone_bind;
    }

    @Override
    protected void setupWindow(Context context) {
        // Outside touches do not close this dialog.
        setCanceledOnTouchOutside(false);
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().getAttributes().width = (int) context.getResources().getDimension(R.dimen.dimen_312dp);
        getWindow().getAttributes().height = (int) context.getResources().getDimension(R.dimen.dimen_325dp);
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        // Dismissals are delivered to the inherited onDismiss.
        setOnDismissListener(this);
    }


    @Override
    protected void initData() {
        // The parent's data setup runs first, and only then is the get-code control set to
        // unselected and disabled.
        super.initData();
        bindPhoneNowGetTv.setSelected(false);
        bindPhoneNowGetTv.setEnabled(false);
    }

    @Override
    protected void initView() {
        // super.initView is not called, so none of the parent's view setup runs; only these three
        // steps do.
        EventBusHelper.register(this);
        presenter = new UserBindPresenter(this);
        dialogPhoneBindLoginTip.setText(AppUtils.getString(R.string.login_bind_tip,String.valueOf(300)));
    }

    @Override
    public NewbiePhoneBindDialog setTipDuration(int count){
      // Redirected so that callers of the parent method update this dialog's login tip.
      return  updateTipCount(count);
    }

    public PhoneBindDialog updateTipCount(int count){
        // A count of zero or less leaves the tip unchanged.
        if(count>0){
            dialogPhoneBindLoginTip.setText(AppUtils.getString(R.string.login_bind_tip,String.valueOf(count)));
        }
        return this;
    }

    public PhoneBindDialog  setTipText(String text){
        // Null is ignored; an empty string clears the tip.
        if(text!=null) {
            dialogPhoneBindLoginTip.setText(text);
        }
        return this;
    }

    /**
     * Fills the number field with the given phone; the field's watcher then updates the controls.
     * An empty value leaves the field as it is.
     */
    public PhoneBindDialog setPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            bindPhoneNumEt.setText(phone);
            // Puts the cursor after the inserted number.
            bindPhoneNumEt.setSelection(bindPhoneNumEt.getText().length());
        }
        return this;
    }


    @Override
    @OnClick({R.id.bind_phone_close_icon})
    public void onViewClicked(View view) {
        // The parent handles its own ids first; the only case added here is the close icon, which
        // just dismisses.
        super.onViewClicked(view);
        switch (view.getId()) {
          case R.id.bind_phone_close_icon: dismiss();
               break;
        }
    }

}
