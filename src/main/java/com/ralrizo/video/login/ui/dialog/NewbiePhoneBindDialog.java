/*
 * Collects a phone number and an SMS verification code in a dialog that cannot be cancelled, then
 * passes them to a UserBindPresenter for binding. Two text watchers keep phoneValid and codeValid
 * in step with the input fields and enable the confirm view only when both are true. The click
 * handler checks the input again before it calls the presenter. The presenter answers through the
 * LoginView methods, and an EventBus subscriber also reacts to SmsCodeSentEvent. initView
 * registers with EventBus and creates the presenter; onDismiss unregisters, clears any pending Rx
 * timer and notifies the PhoneBindListener.
 */
package com.ralrizo.video.login.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.DefaultValues;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.units.PhoneUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.view.InkeCountDownTextViewWithCheck;
import com.ralrizo.video.login.event.SmsCodeSentEvent;
import com.ralrizo.video.login.presenter.UserBindPresenter;
import com.ralrizo.video.login.ui.LoginView;
import com.rey.material.widget.ProgressView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public class NewbiePhoneBindDialog extends BindingDialog
        implements DialogInterface.OnDismissListener,
        InkeCountDownTextViewWithCheck.PhoneNumChecker, LoginView {
    /**
     * Default value put into both tip strings in initView. setTipDuration replaces it with any
     * positive value.
     */
    protected static final int tipDuration = 300;
    @BindView(R.id.bind_phone_clear_identifying_code_iv)
    ImageView bindPhoneClearIdentifyingCodeIv;
    @BindView(R.id.bind_phone_clear_num_iv)
    ImageView bindPhoneClearNumIv;
    @BindView(R.id.bind_phone_identifying_code_et)
    EditText bindPhoneIdentifyingCodeEt;
    @BindView(R.id.bind_phone_identifying_code_time_tv)
    InkeCountDownTextViewWithCheck bindPhoneIdentifyingCodeTimeTv;
    @BindView(R.id.bind_phone_now_get_tv)
    TextView bindPhoneNowGetTv;
    @BindView(R.id.bind_phone_num_et)
    EditText bindPhoneNumEt;
    @BindView(R.id.bind_phone_skip_tv)
    TextView bindPhoneSkipTv;
    /**
     * Called when the dialog dismisses for any reason, and separately when binding succeeds.
     */
    protected PhoneBindListener listener;
    @BindView(R.id.dialog_bind_phone_tv_tip)
    TextView dialogBindPhoneTvTip;
    @BindView(R.id.dialog_bind_top_tv)
    TextView dialogBindTopTv;
    protected UserBindPresenter presenter;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    /**
     * Holds the delayed focus timer from prefillPhoneNumber so onDismiss can cancel it. clear,
     * unlike unsubscribe, leaves the composite usable for later additions.
     */
    protected rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Read only in initView, where true changes the skip view's text to the common skip string.
     */
    protected boolean skippable = false;
    /**
     * The watchers set these flags from length alone: the phone must be exactly 11 characters and
     * the code at least 4. Both must be true for the confirm view to be enabled.
     */
    protected boolean phoneValid = false;
    protected boolean codeValid = false;
    /**
     * Sent to the presenter with every bind or code request. It becomes 1 once the user confirms
     * the agreement dialog and stays 1 after that.
     */
    private int agreementClicks = 0;

    public NewbiePhoneBindDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_bind_phone;
    }

    @Override
    protected void setupWindow(Context context) {
        // Removing the decor view's padding lets the width and height set below size the content
        // directly.
        setCanceledOnTouchOutside(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);


        // Changes to this attribute object take effect only when it is passed back through
        // setAttributes below.
        getWindow().getAttributes().width = (int) context.getResources().getDimension(R.dimen.dimen_312dp);
        getWindow().getAttributes().height = (int) context.getResources().getDimension(R.dimen.dimen_377dp);
        getWindow().getAttributes().y = 0;

        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());

        // The dialog listens for its own dismissal so it can run the cleanup in onDismiss.
        setOnDismissListener(this);
    }

    @Override
    protected void setupListeners(Context context) {
        setCanceledOnTouchOutside(false);
        // With both turned off, neither the back key nor an outside tap can close the dialog. Only
        // a dismiss call closes it, for example from skip or a successful bind.
        setCancelable(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initData() {
        // Passes the countdown length to the countdown view before any countdown starts.
        this.bindPhoneIdentifyingCodeTimeTv.setTime(60);


        bindPhoneNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: at the 11th character, focus jumps to the code field, and the confirm
                // view turns on if a code of 4 or more characters is already there. Deleting one
                // character sends focus back to the number field and turns the confirm view off.
                if (!TextUtils.isEmpty(s) && s.length() == 11) {
                    bindPhoneNumEt.clearFocus();
                    phoneValid = true;
                    bindPhoneIdentifyingCodeEt.requestFocus();
                    if (codeValid) {
                        setGetCodeEnabled(true);
                    }
                } else {
                    phoneValid = false;
                    bindPhoneIdentifyingCodeEt.clearFocus();
                    bindPhoneNumEt.requestFocus();
                    setGetCodeEnabled(false);
                }

                // The clear icon is visible only while the field has text.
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
                // Example: the code "123" leaves the confirm view off; "1234" turns it on only if
                // phoneValid is already true.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    if (s.length() >= 4) {
                        codeValid = true;
                        if (phoneValid) {
                            setGetCodeEnabled(true);
                        } else {
                            setGetCodeEnabled(false);
                        }
                    } else {
                        codeValid = false;
                        setGetCodeEnabled(false);
                    }

                    if (bindPhoneClearIdentifyingCodeIv.getVisibility() == View.GONE) {
                        bindPhoneClearIdentifyingCodeIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bindPhoneClearIdentifyingCodeIv.getVisibility() == View.VISIBLE) {
                        bindPhoneClearIdentifyingCodeIv.setVisibility(View.GONE);
                    }

                    codeValid = false;
                    setGetCodeEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDismiss. onDataSynEvent receives events only between the
        // two calls.
        EventBusHelper.register(this);
        // The dialog passes itself as the LoginView that the presenter reports back to.
        this.presenter = new UserBindPresenter(this);

        this.dialogBindTopTv.setText(AppUtils.getFormattedString(R.string.dialog_bind_tip, String.valueOf(tipDuration)));
        this.dialogBindPhoneTvTip.setText(AppUtils.getFormattedString(R.string.dialog_phone_bind_middle_tip, String.valueOf(tipDuration)));

        if (skippable) {
            bindPhoneSkipTv.setText(R.string.common_skip);
        }
    }

    /**
     * Returns this so the setters can be chained after construction.
     */
    public NewbiePhoneBindDialog setSkippable(boolean skippable) {
        this.skippable = skippable;
        return this;
    }

    public NewbiePhoneBindDialog setActionListener(PhoneBindListener listener) {
        this.listener = listener;
        return this;
    }

    public NewbiePhoneBindDialog setTipDuration(int duration) {
        // A value of zero or less keeps the current text. The tip views must already be bound,
        // because they are used here without a null check.
        if (duration > 0) {
            dialogBindTopTv.setText(AppUtils.getFormattedString(R.string.dialog_bind_tip, String.valueOf(duration)));
            dialogBindPhoneTvTip.setText(AppUtils.getFormattedString(R.string.dialog_phone_bind_middle_tip, String.valueOf(duration)));
        }
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onDialogDismiss();
        }
        // Clearing cancels a pending focus timer so it cannot fire after the dialog is dismissed.
        if (this.subscriptions != null) {
            this.subscriptions.clear();
        }

        EventBusHelper.unregister(this);
    }

    @Override
    public void show() {
        super.show();

        // The number is prefilled every time the dialog is shown, after the base class has
        // displayed it.
        prefillPhoneNumber();
    }

    @OnClick({R.id.bind_phone_skip_tv, R.id.bind_phone_now_get_tv, R.id.bind_phone_clear_num_iv, R.id.bind_phone_clear_identifying_code_iv, R.id.bind_phone_identifying_code_time_tv})
    public void onViewClicked(View view) {
        // One handler serves all five clickable views and tells them apart by id. Any other id
        // returns without doing anything.
        switch (view.getId()) {
            default:
                return;
            case R.id.bind_phone_clear_identifying_code_iv:
                // Clearing the text fires the code watcher, which resets codeValid and disables
                // the confirm view.
                bindPhoneIdentifyingCodeEt.setText("");
                bindPhoneNumEt.clearFocus();
                bindPhoneIdentifyingCodeEt.requestFocus();
                bindPhoneNowGetTv.setSelected(false);
                break;
            case R.id.bind_phone_clear_num_iv:
                // Clearing the number fires the phone watcher first, then the code is cleared as
                // well, so both flags end up false.
                bindPhoneNumEt.setText("");
                bindPhoneIdentifyingCodeEt.setText("");
                bindPhoneIdentifyingCodeEt.clearFocus();
                bindPhoneNumEt.requestFocus();
                bindPhoneNowGetTv.setSelected(false);
                break;
            // A tap on the countdown view asks for a code.
            case R.id.bind_phone_identifying_code_time_tv:
                requestSmsCode();
                break;
            case R.id.bind_phone_now_get_tv:
                // This check also uses PhoneUtils, not just the length the watcher counts. Each
                // failed check shows a toast and stops.
                if (!isPhoneValid()) {
                    ToastHelper.show(AppUtils.getString(R.string.input_valid_phone));
                    break;
                }

                if (!isCodeValid()) {
                    ToastHelper.show(AppUtils.getString(R.string.input_valid_identifying_code));
                    break;
                }

                if (this.presenter != null) {
                    this.presenter.bindPhone(getPhone(), getCode(), agreementClicks);
                }
                break;
            case R.id.bind_phone_skip_tv:
                dismiss();
                break;
        }
    }

    /**
     * Only the phone number is checked here. The presenter's reply comes back through this
     * dialog's LoginView methods.
     */
    private void requestSmsCode() {
        if (!isPhoneValid()) {
            ToastHelper.show(AppUtils.getString(R.string.input_valid_phone));
            return;
        }

        if (this.presenter != null) {
            this.presenter.bindPhoneWithoutCode(getPhone(), agreementClicks);
        }
    }

    /**
     * Sets both the selected look and the enabled state of the confirm view, and changes each one
     * only when it differs from the requested state.
     */
    private void setGetCodeEnabled(boolean available) {
        if (available) {
            if (!bindPhoneNowGetTv.isSelected()) {
                bindPhoneNowGetTv.setSelected(true);
            }
            if (!bindPhoneNowGetTv.isEnabled()) {
                bindPhoneNowGetTv.setEnabled(true);
            }
        } else {
            if (bindPhoneNowGetTv.isSelected()) {
                bindPhoneNowGetTv.setSelected(false);
            }
            if (bindPhoneNowGetTv.isEnabled()) {
                bindPhoneNowGetTv.setEnabled(false);
            }
        }
    }

    /**
     * 预填充手机号，一秒后聚焦到验证码输入框
     */
    private void prefillPhoneNumber() {
        // Does nothing if there is no stored default number or the view is no longer bound.
        if (bindPhoneNumEt != null && !TextUtils.isEmpty(DefaultValues.phoneNumber)) {
            bindPhoneNumEt.setText(DefaultValues.phoneNumber);
            // 光标移到最后
            bindPhoneNumEt.setSelection(bindPhoneNumEt.getText().length());
            // Setting an 11-character number fires the phone watcher, which may move focus. Focus
            // is cleared here and then given to the code field by a one-second timer on the main
            // thread.
            bindPhoneNumEt.clearFocus();
            Subscription sub = rx.Observable.timer(1L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                    new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // The null check covers a timer that fires after the views have been
                            // unbound.
                            if (bindPhoneIdentifyingCodeEt != null) {
                                bindPhoneIdentifyingCodeEt.requestFocus();
                            }
                        }
                    });
            // Added to the composite so onDismiss can cancel it.
            subscriptions.add(sub);
        }
    }

    private boolean isPhoneValid() {
        if (bindPhoneNumEt != null && bindPhoneNumEt.getText() != null) {
            String str = bindPhoneNumEt.getText().toString();
            // Example: a 10-character entry fails the length check before PhoneUtils is called.
            return !TextUtils.isEmpty(str)
                    && str.length() >= 11
                    && PhoneUtils.isValidPhone(str);
        }
        return false;
    }

    private boolean isCodeValid() {
        if (bindPhoneIdentifyingCodeEt != null && bindPhoneIdentifyingCodeEt.getText() != null) {
            String str = bindPhoneIdentifyingCodeEt.getText().toString();
            // Only the length matters: "1234" passes and "123" fails.
            return !TextUtils.isEmpty(str)
                    && str.length() >= 4;
        }
        return false;
    }

    public String getPhone() {
        // Returns an empty string, not null, once the views are unbound.
        return bindPhoneNumEt == null ? "" : bindPhoneNumEt.getText().toString();
    }

    public String getCode() {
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
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.show(message);
        }
    }

    @Override
    public boolean check() {
        // Uses the same rules as isPhoneValid but shows a toast on failure. An unbound field or
        // one with null text gets the enter-number message; an invalid number gets the
        // valid-number message.
        if (bindPhoneNumEt != null && bindPhoneNumEt.getText() != null) {
            String str = bindPhoneNumEt.getText().toString();
            if (!TextUtils.isEmpty(str)
                    && str.length() >= 11
                    && PhoneUtils.isValidPhone(str)) {
                return true;
            } else {
                ToastHelper.show(AppUtils.getString(R.string.input_valid_phone));
            }
        } else {
            ToastHelper.show(AppUtils.getString(R.string.input_phonenum));
        }
        return false;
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
        // The countdown stops before the picture check opens. Nothing happens if the countdown
        // view is unbound.
        if (bindPhoneIdentifyingCodeTimeTv != null) {
            // 停止倒计时
            bindPhoneIdentifyingCodeTimeTv.stopCountDown();

            showPicCheckDialog();
        }
    }

    @Override
    public void onBindFinished(boolean success) {
        // On failure the dialog stays open and the listener is not called.
        if (success) {

            if (listener != null) {
                listener.onBindSuccess();
            }

            dismiss();
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {

    }

    @Override
    public void showAgreementDialog(String message) {
        // Shown only for a non-empty message when the context is an Activity that is not
        // finishing.
        if (context != null && !TextUtils.isEmpty(message)
                && context instanceof Activity && !((Activity) context).isFinishing()) {
            TwoButtonDialog dialog = new TwoButtonDialog(context);
            dialog.setContent(message);
            dialog.setConfirmText(AppUtils.getApplication().getString(R.string.common_agreement));
            dialog.setOnBtnClickListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onCancel(TwoButtonDialog btnDialog) {
                    btnDialog.dismiss();
                }

                @Override
                public void onConfirm(TwoButtonDialog btnDialog) {
                    // Both branches leave the count at 1: 0 becomes 1, and any other value is
                    // reset to 1.
                    if (agreementClicks == 0) {
                        agreementClicks++;
                    } else {
                        agreementClicks = 1;
                    }
                    btnDialog.dismiss();
                    // Once the user agrees, the code request is sent again.
                    requestSmsCode();
                }
            });
            dialog.show();
        }
    }

    private void showPicCheckDialog() {
        // The picture check needs an Activity context and receives the current phone text.
        if (context != null && bindPhoneNumEt != null && context instanceof Activity) {
            String phone = bindPhoneNumEt.getText().toString();
            new PicSmsCheckDialog().setUseAlternateUrl(true).showDialog((Activity) context, phone);
        }
    }

    /**
     * 验证码发送成功后开始倒计时，并聚焦到验证码输入框
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SmsCodeSentEvent event) {
        // Does the same as onSmsCodeSent but with a long toast, for code-sent events that EventBus
        // delivers on the main thread.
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

}
