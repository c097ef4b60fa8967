/*
 * Runs the phone-number and SMS-code login screen. Two text watchers re-check both inputs on every
 * edit: they enable the login button only when both are valid, and they show or hide each clear
 * button. Tapping get-code validates the phone, showing a toast on failure, and then calls the
 * LoginPresenter, which reads the inputs back through getPhoneNumber and getSmsCode. An
 * AccountSettings event from the bus then starts the 60-second countdown and moves focus to the
 * code box. Views and the bus registration are bound in onCreateView and released in
 * onDestroyView; presenter exists only after initData runs.
 */
package com.ralrizo.video.login.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.recycleview.helper.DefaultValues;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.units.PhoneUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.http.H5Urls;
import com.ralrizo.video.common.view.InkeCountDownTextViewWithCheck;
import com.ralrizo.video.home.entity.EveryDayAccessEntity;
import com.ralrizo.video.login.account.AccountSettings;
import com.ralrizo.video.login.presenter.LoginPresenter;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.login.ui.PhoneLoginActivity;
import com.ralrizo.video.login.ui.LoginFragmentCallback;
import com.ralrizo.video.login.ui.dialog.PicSmsCheckDialog;
import com.ralrizo.video.webkit.MainWebActivity;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Also acts as the countdown button's phone checker through check(), and as the presenter's
 * callback for toasts, captcha and auto-login.
 */
public class PhoneLoginFragment extends TtkBaseFragment
        implements InkeCountDownTextViewWithCheck.PhoneNumChecker, LoginFragmentCallback {


    private static final int COUNTDOWN_SECONDS = 60;//60秒倒计时
    LoginPresenter presenter;
    /**
     * Holds the one-second focus timer. clear() in the clear-number handler cancels it but keeps
     * the set usable, while unsubscribe() in onDestroyView ends it for good; anything added after
     * that is unsubscribed at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    Unbinder unbinder;
    @BindView(R.id.edt_phonenum)
    EditText edtPhonenum;
    @BindView(R.id.btn_clear_number)
    ImageButton btnClearNumber;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.edt_input_identifyingcode)
    EditText edtInputIdentifyingcode;
    @BindView(R.id.btn_clear_identifyingcode)
    ImageButton btnClearIdentifyingcode;
    @BindView(R.id.btn_get_identifyingcode)
    InkeCountDownTextViewWithCheck btnGetIdentifyingcode;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.txt_consent_agreement)
    TextView txtConsentAgreement;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;


    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both checks run because login needs both inputs. For example, a valid 11-digit phone
            // with a 3-character code leaves the button disabled.
            if (isPhoneNumberValid() && isIdentifyingCodeValid()) {
                setLoginButtonState(true);
            } else {
                setLoginButtonState(false);
            }
            // Focus jumps to the code box whenever an edit leaves exactly 11 characters, even if
            // PhoneUtils rejects the number.
            if(edtPhonenum.getText().toString().length()==11){
                edtInputIdentifyingcode.requestFocus();
            }
            // The clear button is visible only while the field has text; the visibility checks
            // skip setVisibility calls that would change nothing.
            if (TextUtils.isEmpty(s) || s.length() <= 0) {
                if (btnClearNumber.getVisibility() == View.VISIBLE) {
                    btnClearNumber.setVisibility(View.GONE);
                }
            } else {
                if (btnClearNumber.getVisibility() == View.GONE) {
                    btnClearNumber.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Same enable rule as phoneTextWatcher, but it never moves focus.
     */
    TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isPhoneNumberValid() && isIdentifyingCodeValid()) {
                setLoginButtonState(true);
            } else {
                setLoginButtonState(false);
            }
            // 设置清空按钮是否可用
            if (TextUtils.isEmpty(s) || s.length() <= 0) {
                if (btnClearIdentifyingcode.getVisibility() == View.VISIBLE) {
                    btnClearIdentifyingcode.setVisibility(View.GONE);
                }
            } else {
                if (btnClearIdentifyingcode.getVisibility() == View.GONE) {
                    btnClearIdentifyingcode.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Fills the @BindView fields and wires the @OnClick handler; the Unbinder is kept so
        // onDestroyView can null them again.
        unbinder = ButterKnife.bind(this, view);
        // Registers so that onDataSynEvent receives AccountSettings events while the view exists.
        EventBusHelper.register(this);
        return view;
    }


    @Override
    public void onStop() {
        super.onStop();
        edtInputIdentifyingcode.clearFocus();
        edtPhonenum.clearFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is why the timer callback and the event
        // handler null-check them.
        unbinder.unbind();
        EventBusHelper.unregister(this);
        if (subscriptions != null) {
            // Cancels a pending focus timer so it cannot fire after the view is gone.
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        txtConsentAgreement.setText(buildConsentAgreementText());
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        txtConsentAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        btnGetIdentifyingcode.setTime(COUNTDOWN_SECONDS);
        btnGetIdentifyingcode.setPhoneNumChecker(this);
        // Login stays disabled until a watcher finds both inputs valid.
        btnLogin.setEnabled(false);
        // Watchers are attached before the prefill below, so setText fires them: this shows the
        // clear button and, for an 11-character number, moves focus to the code box.
        edtPhonenum.addTextChangedListener(phoneTextWatcher);
        edtInputIdentifyingcode.addTextChangedListener(codeTextWatcher);
        if(!TextUtils.isEmpty(DefaultValues.phoneNumber)){

            edtPhonenum.setText(DefaultValues.phoneNumber);
            // Puts the cursor after the prefilled number.
            edtPhonenum.setSelection(edtPhonenum.getText().length());
            edtPhonenum.clearFocus();
            // 一秒后让验证码输入框获取焦点
            Subscription subscription = Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override public void call(Long v) {

                    // The timer can fire after unbind nulled the field.
                    if (edtInputIdentifyingcode != null) {
                        edtInputIdentifyingcode.requestFocus();
                    }

                }
            });
            subscriptions.add(subscription);
        }

    }

    @Override
    protected void initData() {
        // The presenter gets this fragment as its callback and reads the inputs through it.
        presenter = new LoginPresenter(this);
    }

    /**
     * Keeps the selected and enabled flags in step, changing a flag only when its value differs.
     */
    private void setLoginButtonState(boolean enabled) {
        if (enabled) {
            if (!btnLogin.isSelected()) btnLogin.setSelected(true);
            if (!btnLogin.isEnabled()) btnLogin.setEnabled(true);
        } else {
            if (btnLogin.isSelected()) btnLogin.setSelected(false);
            if (btnLogin.isEnabled()) btnLogin.setEnabled(false);
        }
    }

    /**
     * Any AccountSettings event posted on the bus is treated as "code sent": it shows a toast,
     * starts the countdown and focuses the code box. It is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountSettings event) {
        ToastHelper.showLong(getContext(), getContext().getResources().getString(R.string.smscode_send_success));
        btnGetIdentifyingcode.startCountDown();

        if (edtPhonenum != null) {
            edtPhonenum.clearFocus();
        }
        if (edtInputIdentifyingcode != null) {
            edtInputIdentifyingcode.requestFocus();
        }
    }

    @OnClick({R.id.btn_clear_number, R.id.btn_clear_identifyingcode, R.id.btn_get_identifyingcode, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_identifyingcode:
                // The presenter is only called when the phone passes; otherwise a toast explains
                // why.
                if (validatePhoneNumberWithToast()) {

                    presenter.skipVerify();
                }
                break;
            case R.id.btn_login:
                // Short-circuits, so an invalid phone shows a single toast and the code is not
                // checked.
                if (isLoginReady()) {
                    presenter.loginWithPhone();
                    hideKeyboard(getActivity());
                }
                break;
            case R.id.btn_clear_identifyingcode:
                // 清空验证码
                edtInputIdentifyingcode.setText("");
                // Focus stays on the code box after it is emptied.
                edtPhonenum.clearFocus();
                edtInputIdentifyingcode.requestFocus();
                break;

            case R.id.btn_clear_number:
                // 清空手机号输入框
                edtPhonenum.setText("");
                // Cancels the prefill focus timer so it cannot pull focus away from the emptied
                // phone field.
                subscriptions.clear();
                edtPhonenum.requestFocus();
                edtInputIdentifyingcode.clearFocus();
                break;
        }
    }

    protected boolean isLoginReady() {
        return validatePhoneNumberWithToast() &&
                checkIdentifyingCode();
    }

    /**
     * The code must be exactly 4 characters. For example, "12345" fails and shows a toast for 3000
     * ms; an unbound field returns false with no toast.
     */
    private boolean checkIdentifyingCode() {
        boolean result = false;
        if (edtInputIdentifyingcode != null && edtInputIdentifyingcode.getText() != null) {
            String identifingCode = edtInputIdentifyingcode.getText().toString();
            if (identifingCode == null || identifingCode.length() != 4) {
                ToastHelper.showCustom(getActivity(), "请输入正确的验证码", 3
                        * 1000);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * The silent form of checkIdentifyingCode, used by the watchers on every keystroke.
     */
    private boolean isIdentifyingCodeValid() {
        boolean result = false;
        if (edtInputIdentifyingcode != null && edtInputIdentifyingcode.getText() != null) {
            String identifingCode = edtInputIdentifyingcode.getText().toString();
            if (identifingCode == null || identifingCode.length() != 4) {
            } else {
                result = true;
            }
        }
        return result;
    }
    /**
     * Fewer than 11 characters shows a toast without calling PhoneUtils. For example, a 10-digit
     * entry is rejected here; 11 or more characters go to PhoneUtils.isPhoneNumber.
     */
    public boolean validatePhoneNumberWithToast() {
        boolean result = false;
        if (edtPhonenum != null && edtPhonenum.getText() != null) {
            String phone = edtPhonenum.getText().toString();
            if (phone == null) {
                ToastHelper.showCustom(getActivity(), "请输入正确的手机号", 3 * 1000);
            } else if (phone.length() < 11) {
                ToastHelper.showCustom(getActivity(), "请输入正确的手机号", 3 * 1000);
            } else {
                if (PhoneUtils.isPhoneNumber(phone)) {
                    result = true;
                }else {
                    ToastHelper.showCustom(getActivity(), "请输入正确的手机号", 3 * 1000);
                }

            }
        }
        return result;
    }

    /**
     * Same rules as validatePhoneNumberWithToast but with no toast, so the watchers can call it
     * freely.
     */
    public boolean isPhoneNumberValid() {
        boolean result = false;
        if (edtPhonenum != null && edtPhonenum.getText() != null) {
            String phone = edtPhonenum.getText().toString();
            if (phone == null) {
            } else if (phone.length() < 11) {
            } else {
                if (PhoneUtils.isPhoneNumber(phone)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Called by btnGetIdentifyingcode through PhoneNumChecker; it uses the same rules as
     * isPhoneNumberValid.
     */
    @Override public boolean check() {
        boolean result = false;
        if (edtPhonenum != null && edtPhonenum.getText() != null) {
            String phone = edtPhonenum.getText().toString();
            if (phone == null) {
            } else if (phone.length() < 11) {
            } else {
                if (PhoneUtils.isPhoneNumber(phone)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Styles the last 11 characters of the layout's agreement text as a blue clickable link, so
     * the text must be at least 11 characters long. For example, with 30 characters the span
     * covers indices 19 to 30.
     */
    private CharSequence buildConsentAgreementText() {
        CharSequence text = txtConsentAgreement.getText();
        // Copies only the plain string, so any styling from the layout is dropped before the spans
        // are added.
        SpannableString spannableString = new SpannableString(text.toString());
        // 最后 11 个字符为可点击的链接
        int endIdx = text.length();
        int startIdx = endIdx - 11;
        spannableString.setSpan(consentSpan, startIdx, endIdx, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4a90e2")), startIdx, endIdx,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Tapping the link opens the agreement page in MainWebActivity.
     */
    ClickableSpan consentSpan = new ClickableSpan() {
        @Override public void onClick(View widget) {
            MainWebActivity.start(getContext(), H5Urls.AGREEMENT_URL);
        }

        // Not calling super skips the default link color and underline; the ForegroundColorSpan
        // supplies the color instead.
        @Override public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public String getPhoneNumber() {
        return edtPhonenum.getText().toString();
    }
    @Override
    public String getSmsCode() {
        return edtInputIdentifyingcode.getText().toString();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Hides the keyboard. Inside PhoneLoginActivity or MainLoginActivity it finishes the activity;
     * in any other host it only hides the soft input again through the decor view's window token.
     */
    @Override
    public void switchToPhoneLogin() {
        if (isActivityAvailable()) {
            hideKeyboard(activity);
            if (!(activity instanceof PhoneLoginActivity) && !(activity instanceof MainLoginActivity)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.show(message);
    }

    /**
     * Called when the server asks for a picture check: the countdown is stopped and the picture
     * check dialog opens for whatever phone is currently typed.
     */
    @Override
    public void showPictureCaptcha() {
        btnGetIdentifyingcode.stopCountDown();
        showPicSmsCheckDialog();
    }

    @Override
    public void onSmsCodeSent() {
        // Only shows a toast; the countdown itself is started in onDataSynEvent.
        ToastHelper.showLong(getContext(), getContext().getResources().getString(R.string.smscode_send_success));
    }

    @Override
    public void clearInputs() {
    }

    private void showPicSmsCheckDialog() {
        // The dialog gets the phone exactly as typed at this moment, without validation.
        String phoneNum = edtPhonenum.getText().toString();
        PicSmsCheckDialog dialog = new PicSmsCheckDialog();
        dialog.showDialog(getActivity(), phoneNum);
    }

    @Override
    public void showDailyAccess(EveryDayAccessEntity accessEntity) {

    }

    @Override
    public void autoLoginBySms(String smsCode) {
        // setText fires codeTextWatcher, then the same path as the login button runs. A code that
        // is not 4 characters shows a toast and does not log in.
        edtInputIdentifyingcode.setText(smsCode);
        if (isLoginReady()) {
            presenter.loginWithPhone();
            hideKeyboard(getActivity());
        }
    }
}
