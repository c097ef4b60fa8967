/*
 * Drives a screen that binds a phone number to the account using a texted code. Two TextWatchers
 * keep phoneValid and codeValid in step with the input fields, and the submit view is enabled only
 * when both hold. Clicks go through onViewClicked to UserBindPresenter, which reports back through
 * the LoginView callbacks below. A user-agreement dialog can raise agreementStep and resend the
 * code request, and an EventBus event restarts the countdown the same way onSmsCodeSent does.
 * initViews uses the bound views without null checks, so it relies on onCreateView having bound
 * them, and onDestroyView unregisters, cancels the timer and unbinds the views, in that order.
 */
package com.ralrizo.video.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.base.BaseFragment;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.ui.recycleview.helper.DefaultValues;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.units.PhoneUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.view.InkeCountDownTextViewWithCheck;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.login.account.AccountSettings;
import com.ralrizo.video.login.presenter.UserBindPresenter;
import com.ralrizo.video.login.ui.LoginView;
import com.ralrizo.video.login.ui.dialog.PicSmsCheckDialog;
import com.rey.material.widget.ProgressView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public class PhoneBindFragment extends BaseFragment implements InkeCountDownTextViewWithCheck.PhoneNumChecker, LoginView {

    protected UserBindPresenter presenter;
    @BindView(R.id.bind_phone_num_et)
    EditText bindPhoneNumEt;
    @BindView(R.id.bind_phone_clear_num_iv)
    ImageButton bindPhoneClearNumIv;
    @BindView(R.id.dialog_phone_bind_login_ll)
    LinearLayout dialogPhoneBindLoginLl;
    @BindView(R.id.bind_phone_identifying_code_et)
    EditText bindPhoneIdentifyingCodeEt;
    @BindView(R.id.bind_phone_clear_identifying_code_iv)
    ImageButton bindPhoneClearIdentifyingCodeIv;
    @BindView(R.id.bind_phone_identifying_code_time_tv)
    InkeCountDownTextViewWithCheck bindPhoneIdentifyingCodeTimeTv;
    @BindView(R.id.dialog_phone_bind_identifying_code_ll)
    LinearLayout dialogPhoneBindIdentifyingCodeLl;
    @BindView(R.id.bind_phone_now_get_tv)
    TextView bindPhoneNowGetTv;
    @BindView(R.id.dialog_phone_bind_login_tip)
    TextView dialogPhoneBindLoginTip;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    Unbinder unbinder;
    /**
     * Sent with every bind and code request. It starts at 0 and becomes 1 once the agreement
     * dialog is confirmed, so every later request carries 1.
     */
    private int agreementStep = 0;

    /**
     * Holds the delayed-focus timer from restorePhoneNumber so that onDestroyView can cancel it
     * before the views are unbound.
     */
    protected rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    //手机号是否有效
    protected boolean phoneValid = false;
    //验证码是否有效
    protected boolean codeValid = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        // Kept for onDestroyView, which calls unbind and so sets every bound view field back to
        // null; that is why the callbacks below check the views for null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        // Shows the configured tip text, or hides the tip view entirely when the config gives null
        // or empty text.
        if (!TextUtils.isEmpty(AppConfigManager.getInstance().getCommentBindPhoneText())) {
            dialogPhoneBindLoginTip.setText(AppConfigManager.getInstance().getCommentBindPhoneText());
        } else {
            dialogPhoneBindLoginTip.setVisibility(View.GONE);
        }
        // Passes 60 to the countdown view; the view itself decides what that value means.
        bindPhoneIdentifyingCodeTimeTv.setTime(60);
        bindPhoneNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked here. Exactly 11 characters counts as valid and moves
                // focus to the code field. Submit is enabled only if the code is already valid;
                // otherwise the submit state is left untouched.
                if (!TextUtils.isEmpty(s) && s.length() == 11) {
                    bindPhoneNumEt.clearFocus();
                    phoneValid = true;
                    bindPhoneIdentifyingCodeEt.requestFocus();
                    if (codeValid) {
                        updateGetButton(true);
                    }
                } else {
                    phoneValid = false;
                    bindPhoneIdentifyingCodeEt.clearFocus();
                    bindPhoneNumEt.requestFocus();
                    updateGetButton(false);
                }

                // The clear icon follows emptiness, not validity: any text shows it and empty text
                // hides it.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    if (bindPhoneClearNumIv.getVisibility() == View.GONE) {
                        bindPhoneClearNumIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bindPhoneClearNumIv.getVisibility() == View.VISIBLE) {
                        bindPhoneClearNumIv.setVisibility(View.GONE);
                    }
                }

            }
        });

        bindPhoneIdentifyingCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code of four or more characters is valid. For example, "123" keeps submit
                // disabled, while "1234" enables it only if phoneValid is also set.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    if (s.length() >= 4) {
                        codeValid = true;
                        if (phoneValid) {
                            updateGetButton(true);
                        } else {
                            updateGetButton(false);
                        }
                    } else {
                        codeValid = false;
                        updateGetButton(false);
                    }

                    if (bindPhoneClearIdentifyingCodeIv.getVisibility() == View.GONE) {
                        bindPhoneClearIdentifyingCodeIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bindPhoneClearIdentifyingCodeIv.getVisibility() == View.VISIBLE) {
                        bindPhoneClearIdentifyingCodeIv.setVisibility(View.GONE);
                    }
                    codeValid = false;
                    updateGetButton(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Registers for onDataSynEvent. It is paired with the unregister call in onDestroyView.
        EventBusHelper.register(this);
        // presenter stays null until this line runs. The click paths check for null and skip the
        // request in that case.
        presenter = new UserBindPresenter(this);
        restorePhoneNumber();
    }

    @OnClick({R.id.bind_phone_clear_identifying_code_iv, R.id.bind_phone_identifying_code_time_tv, R.id.bind_phone_now_get_tv, R.id.bind_phone_clear_num_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind_phone_clear_identifying_code_iv:
                //清除验证码text
                bindPhoneIdentifyingCodeEt.setText("");
                bindPhoneNumEt.clearFocus();
                bindPhoneIdentifyingCodeEt.requestFocus();
                bindPhoneNowGetTv.setSelected(false);
                break;
            case R.id.bind_phone_clear_num_iv:
                //清楚手机号text
                bindPhoneNumEt.setText("");
                bindPhoneIdentifyingCodeEt.setText("");
                bindPhoneIdentifyingCodeEt.clearFocus();
                bindPhoneNumEt.requestFocus();
                bindPhoneNowGetTv.setSelected(false);
                break;
            case R.id.bind_phone_identifying_code_time_tv:
                //请求验证码
                requestSmsCode();
                break;
            case R.id.bind_phone_now_get_tv:
                //提交并获取
                if (!isPhoneNumberValid()) {
                    ToastHelper.show(AppUtils.getString(R.string.input_valid_phone));
                    return;
                }

                if (!isCodeValid()) {
                    ToastHelper.show(AppUtils.getString(R.string.input_valid_identifying_code));
                    return;
                }

                if (presenter != null) {
                    // Sends the number, the code and the current agreementStep to the presenter.
                    // The result comes back through the LoginView callbacks.
                    presenter.bindPhone(getPhoneNumber(), getIdentifyingCode(), agreementStep);
                }
                break;
        }
    }

    /**
     * Called both by the countdown view click and by the agreement dialog's confirm. When the
     * number fails validation it shows a toast instead of calling the presenter.
     */
    private void requestSmsCode() {
        if (!isPhoneNumberValid()) {
            ToastHelper.show(AppUtils.getString(R.string.input_valid_phone));
            return;
        }

        if (presenter != null) {
            presenter.bindPhoneWithoutCode(getPhoneNumber(), agreementStep);
        }
    }


    /**
     * Sets the submit view's selected and enabled states to match the argument. Callers pass the
     * combined phone-and-code result. Each setter runs only when the current state differs.
     */
    private void updateGetButton(boolean isPhoneNumValid) {
        //判断获取按钮是否选中
        if (isPhoneNumValid) {
            //选中
            if (!bindPhoneNowGetTv.isSelected()) {
                bindPhoneNowGetTv.setSelected(true);
            }

            if (!bindPhoneNowGetTv.isEnabled()) {
                bindPhoneNowGetTv.setEnabled(true);
            }
        } else {
            //未选中
            if (bindPhoneNowGetTv.isSelected()) {
                bindPhoneNowGetTv.setSelected(false);
            }

            if (bindPhoneNowGetTv.isEnabled()) {
                bindPhoneNowGetTv.setEnabled(false);
            }
        }
    }

    /**
     * Prefills the number from DefaultValues.phoneNumber when one is set. setText fires the phone
     * watcher, which moves focus to the code field when there are 11 characters. The cursor is
     * then put at the end and focus is cleared. One second later, focus is requested on the code
     * field on the main thread.
     */
    private void restorePhoneNumber() {
        if (bindPhoneNumEt != null && !TextUtils.isEmpty(DefaultValues.phoneNumber)) {
            bindPhoneNumEt.setText(DefaultValues.phoneNumber);
            bindPhoneNumEt.setSelection(bindPhoneNumEt.getText().length());
            bindPhoneNumEt.clearFocus();
            // move focus to the code field after a short delay
            Subscription subscription = rx.Observable.timer(1L, TimeUnit.SECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // The timer can fire after onDestroyView has unbound the views, so
                            // this field may be null.
                            if (bindPhoneIdentifyingCodeEt != null) {
                                bindPhoneIdentifyingCodeEt.requestFocus();
                            }
                        }
                    });
            // Added to the composite so that onDestroyView can cancel a timer that has not fired
            // yet.
            subscriptions.add(subscription);
        }
    }

    /**
     * Returns false for a null field or null text, for fewer than 11 characters, or for a string
     * that PhoneUtils rejects.
     */
    private boolean isPhoneNumberValid() {

        if (bindPhoneNumEt == null || bindPhoneNumEt.getText() == null) {
            return false;
        }

        String phones = bindPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phones) || phones.length() < 11 || !PhoneUtils.isPhoneNumber(phones)) {
            return false;
        }
        return true;
    }

    /**
     * Only the length is checked: four or more characters passes.
     */
    private boolean isCodeValid() {
        if (bindPhoneIdentifyingCodeEt == null || bindPhoneIdentifyingCodeEt.getText() == null) {
            return false;
        }

        String code = bindPhoneIdentifyingCodeEt.getText().toString();
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            return false;
        }

        return true;
    }

    public String getPhoneNumber() {
        // Returns an empty string once the views have been unbound.
        return bindPhoneNumEt == null ? "" : bindPhoneNumEt.getText().toString();
    }

    public String getIdentifyingCode() {
        return bindPhoneIdentifyingCodeEt == null ? "" : bindPhoneIdentifyingCodeEt.getText().toString();
    }

    @Override
    public void showLoading() {
        if (progressLoading != null) {
            progressLoading.start();
        }
    }

    @Override
    public void hideLoading() {
        if (progressLoading != null) {
            progressLoading.stop();
        }
    }

    @Override
    public void showMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            ToastHelper.show(text);
        }
    }

    @Override
    public boolean check() {
        if (bindPhoneNumEt == null || bindPhoneNumEt.getText() == null) {
            ToastHelper.show(AppUtils.getString(R.string.input_phonenum));
            return false;
        }

        String phone = bindPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() < 11 || !PhoneUtils.isPhoneNumber(phone)) {
            ToastHelper.show(AppUtils.getString(R.string.input_valid_phone));
            return false;
        }
        return true;
    }

    @Override
    public void onSmsCodeSent() {
        ToastHelper.show(AppUtils.getString(R.string.smscode_send_success));
        if (bindPhoneIdentifyingCodeTimeTv != null) {
            bindPhoneIdentifyingCodeTimeTv.startCountDown();
        }

        if (bindPhoneNumEt != null) {
            bindPhoneNumEt.clearFocus();
        }

        if (bindPhoneIdentifyingCodeEt != null) {
            bindPhoneIdentifyingCodeEt.requestFocus();
        }
    }

    @Override
    public void showPictureCaptcha() {
        if (bindPhoneIdentifyingCodeTimeTv != null) {
            bindPhoneIdentifyingCodeTimeTv.stopCountDown();
            showPicCheckDialog();
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {

    }

    @Override
    public void onBindFinished(boolean success) {
        if (success && isActivityAvailable()) {
            hideKeyboard(activity);
            activity.finish();
        }
    }

    @Override
    public void showAgreementDialog(String text) {
        // Does nothing for empty text, or when the activity is unavailable or finishing.
        if (!TextUtils.isEmpty(text) && isActivityAvailable() && !activity.isFinishing()) {
            TwoButtonDialog dialog = new TwoButtonDialog(activity);
            dialog.setContent(text);
            dialog.setConfirmText(AppUtils.getResources().getString(R.string.common_agreement));
            dialog.setOnBtnClickListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onCancel(TwoButtonDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(TwoButtonDialog dialog) {
                    // Both branches leave agreementStep at 1: 0 becomes 1, and any other value is
                    // set to 1. The code request is then retried with that value.
                    if (agreementStep == 0) {
                        agreementStep++;
                    } else {
                        agreementStep = 1;
                    }
                    dialog.dismiss();
                    requestSmsCode();
                }
            });
            dialog.show();
        }
    }

    private void showPicCheckDialog() {
        // Opens the picture check dialog on the host activity, passing the current text of the
        // number field.
        if (bindPhoneNumEt != null && isActivityAvailable()) {
            String phone = bindPhoneNumEt.getText().toString();
            PicSmsCheckDialog dialog = new PicSmsCheckDialog().setUseAlternateUrl(true);
            dialog.showDialog(activity, phone);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountSettings accountSettings) {
        ToastHelper.showLong(getContext(), getContext().getResources().getString(R.string.smscode_send_success));
        if (bindPhoneIdentifyingCodeTimeTv != null) {
            bindPhoneIdentifyingCodeTimeTv.startCountDown();
        }
        if (bindPhoneNumEt != null) {
            bindPhoneNumEt.clearFocus();
        }
        if (bindPhoneIdentifyingCodeEt != null) {
            bindPhoneIdentifyingCodeEt.requestFocus();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters first so no event reaches the fragment during teardown, then cancels the
        // timer, then unbinds, which sets every view field to null.
        super.onDestroyView();
        EventBusHelper.unregister(this);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
