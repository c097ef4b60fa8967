/*
 * Runs the phone-number login screen: the user types a phone number and a 4-character SMS code,
 * and the login button is enabled only while both pass the local checks. Network work is handed to
 * LoginPresenter, which is built with this fragment as its LoginFragmentCallback, so it reads the
 * inputs and drives the loading spinner, messages and captcha dialog through the overridden
 * methods below. Views are bound and the event bus registered in onCreateView, and both are
 * released in onDestroyView together with the Rx timers. initViews and initData both rely on the
 * bound views, so they must run after binding. An AccountSettings event arriving on the bus is
 * treated as a successful SMS send.
 */
package com.ralrizo.video.login.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.recycleview.helper.DefaultValues;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.units.PhoneUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.http.H5Urls;
import com.ralrizo.video.common.view.InkeCountDownTextViewWithCheck;
import com.ralrizo.video.home.entity.EveryDayAccessEntity;
import com.ralrizo.video.login.account.AccountSettings;
import com.ralrizo.video.login.presenter.LoginPresenter;
import com.ralrizo.video.login.ui.LoginFragmentCallback;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.login.ui.dialog.PicSmsCheckDialog;
import com.ralrizo.video.webkit.MainWebActivity;
import com.rey.material.widget.ProgressView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MainLoginFragment extends TtkBaseFragment implements InkeCountDownTextViewWithCheck.PhoneNumChecker, LoginFragmentCallback {

    /**
     * Handed to the get-code button through setTime in initViews.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    @BindView(R.id.edt_phonenum)
    EditText edtPhonenum;
    @BindView(R.id.btn_clear_number)
    ImageButton btnClearNumber;
    @BindView(R.id.edt_input_identifyingcode)
    EditText edtInputIdentifyingcode;
    @BindView(R.id.btn_clear_identifyingcode)
    ImageButton btnClearIdentifyingcode;
    @BindView(R.id.btn_get_identifyingcode)
    InkeCountDownTextViewWithCheck btnGetIdentifyingcode;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.main_login_wx_layout)
    LinearLayout mainLoginWxLayout;
    @BindView(R.id.main_login_phone_tv)
    TextView mainLoginPhoneTv;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.main_login_agreement)
    TextView mainLoginAgreement;

    @BindView(R.id.main_login_tip_ll)
    LinearLayout mainLoginTipLl;
    @BindView(R.id.main_login_description_tv)
    TextView mainLoginDescriptionTv;

    /**
     * Kept from ButterKnife.bind so onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    private LoginPresenter loginPresenter;
    /**
     * Holds the one-second autofocus timer; clear() in the clear-number click cancels it but
     * leaves the composite usable, while unsubscribe() in onDestroyView makes any later add
     * unsubscribe at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public static MainLoginFragment newInstance() {
        return new MainLoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is not attached here (false) because the fragment manager attaches the returned
        // root itself.
        final View root = inflater.inflate(R.layout.fragment_main_login, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Needed for onDataSynEvent to receive AccountSettings events; it is balanced by the
        // unregister in onDestroyView.
        EventBusHelper.register(this);
        return root;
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
        unbinder.unbind();
        EventBusHelper.unregister(this);
        // Cancels a pending focus timer so its callback cannot run against a destroyed view.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (edtPhonenum != null && phoneTextWatcher != null) {
            edtPhonenum.removeTextChangedListener(phoneTextWatcher);
        }
        if (edtInputIdentifyingcode != null && codeTextWatcher != null) {
            edtInputIdentifyingcode.removeTextChangedListener(codeTextWatcher);
        }
    }

    @Override
    protected void initViews() {
        // The tip row stays hidden until showDailyAccess decides to reveal it.
        mainLoginTipLl.setVisibility(View.GONE);
        mainLoginAgreement.setText(buildAgreementText());
        // Without LinkMovementMethod the ClickableSpan set in buildAgreementText would never
        // receive taps.
        mainLoginAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        btnGetIdentifyingcode.setTime(COUNTDOWN_SECONDS);
        btnGetIdentifyingcode.setPhoneNumChecker(this);
        // Starts disabled; only the two text watchers turn it on once both inputs pass.
        btnLogin.setEnabled(false);

        edtPhonenum.addTextChangedListener(phoneTextWatcher);
        edtInputIdentifyingcode.addTextChangedListener(codeTextWatcher);


        //是否自动填写电话号码
        if (!TextUtils.isEmpty(DefaultValues.phoneNumber)) {
            edtPhonenum.setText(DefaultValues.phoneNumber);
            // Puts the cursor after the last digit of the prefilled number.
            edtPhonenum.setSelection(edtPhonenum.getText().length());
            edtPhonenum.clearFocus();

            // After one second, on the main thread, moves focus to the code field; the timer emits
            // 0L, which is why the value is cast to Long, and the null check covers views already
            // unbound.
            Subscription subscription = Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    focusCodeInput((Long) o);
                }

                public void focusCodeInput(Long aLong) {
                    if (edtInputIdentifyingcode != null) {
                        edtInputIdentifyingcode.requestFocus();
                    }
                }
            });
            // Added so the clear-number click or onDestroyView can cancel the delayed focus.
            subscriptions.add(subscription);
        }
    }

    @Override
    protected void initData() {
        // The presenter takes this fragment as its callback, so it must be created before any
        // click handler or bus event reaches loginPresenter.
        loginPresenter = new LoginPresenter(this);
        loginPresenter.loadEverydayAccess();

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        // The share config is applied only while the host activity is usable.
        if (isActivityAvailable()) {
            UMShareAPI.get(activity).setShareConfig(config);
        }
    }

    /**
     * Recomputes the login button on every phone edit, because either field can flip overall
     * validity, then moves focus and toggles the clear icon.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isPhoneFormatValid() && isCodeLengthValid()) {
                updateLoginButton(true);
            } else {
                updateLoginButton(false);
            }
            // Only an exact length of 11 moves focus; pasting 12 characters leaves focus in the
            // phone field.
            if (edtPhonenum.getText().toString().length() == 11) {
                edtInputIdentifyingcode.requestFocus();
            }

            // isEmpty already covers length 0, so the second test never changes the outcome.
            if (!TextUtils.isEmpty(s) && s.length() > 0) {
                if (btnClearNumber.getVisibility() == View.GONE) {
                    btnClearNumber.setVisibility(View.VISIBLE);
                }
            } else {
                if (btnClearNumber.getVisibility() == View.VISIBLE) {
                    btnClearNumber.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Mirrors phoneTextWatcher for the code field, but without a focus jump.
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
            if (isPhoneFormatValid() && isCodeLengthValid()) {
                updateLoginButton(true);
            } else {
                updateLoginButton(false);
            }

            if (!TextUtils.isEmpty(s) && s.length() > 0) {
                if (btnClearIdentifyingcode.getVisibility() == View.GONE) {
                    btnClearIdentifyingcode.setVisibility(View.VISIBLE);
                }
            } else {
                if (btnClearIdentifyingcode.getVisibility() == View.VISIBLE) {
                    btnClearIdentifyingcode.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Keeps the selected and enabled states in step; each setter runs only when the state actually
     * changes.
     */
    private void updateLoginButton(boolean flag) {
        if (flag) {
            if (!btnLogin.isSelected()) {
                btnLogin.setSelected(true);
            }
            if (!btnLogin.isEnabled()) {
                btnLogin.setEnabled(true);
            }
        } else {
            if (btnLogin.isSelected()) {
                btnLogin.setSelected(false);
            }
            if (btnLogin.isEnabled()) {
                btnLogin.setEnabled(false);
            }
        }
    }

    /**
     * Delivered on the main thread so views can be touched; whatever the AccountSettings carries,
     * it shows the sent toast, starts the resend countdown and moves focus to the code field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountSettings settings) {
        ToastHelper.showLong(getContext(), getContext().getResources().getString(R.string.smscode_send_success));
        btnGetIdentifyingcode.startCountDown();
        if (edtPhonenum != null) {
            edtPhonenum.clearFocus();
        }
        if (edtInputIdentifyingcode != null) {
            edtInputIdentifyingcode.requestFocus();
        }
    }

    /**
     * The get-code branch validates the phone with a toast before calling skipVerify; login needs
     * both inputs and a live activity; the phone text and the WeChat row share one path.
     */
    @OnClick({R.id.btn_get_identifyingcode, R.id.btn_login, R.id.main_login_phone_tv, R.id.btn_clear_number, R.id.main_login_wx_layout, R.id.btn_clear_identifyingcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_identifyingcode:
                if (isPhoneValidWithToast()) {
                    loginPresenter.skipVerify();
                }
                break;
            case R.id.btn_login:
                if (canLogin() && isActivityAvailable()) {
                    hideKeyboard(activity);
                    loginPresenter.loginWithPhone();
                }
                break;
            case R.id.main_login_phone_tv:
            case R.id.main_login_wx_layout:
                if (isActivityAvailable()) {
                    hideKeyboard(activity);
                    loginPresenter.loginWithWeixin(activity);
                }
                break;
            case R.id.btn_clear_number:
                edtPhonenum.setText("");
                // Cancels the pending one-second autofocus so it cannot pull focus back to the
                // code field after the user starts a new number.
                subscriptions.clear();
                edtPhonenum.requestFocus();
                edtInputIdentifyingcode.clearFocus();
                break;

            case R.id.btn_clear_identifyingcode:
                edtInputIdentifyingcode.setText("");
                edtPhonenum.clearFocus();
                edtInputIdentifyingcode.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Short-circuits: with a bad phone only the phone toast appears, and the code is checked, with
     * its own toast, only once the phone passes.
     */
    protected boolean canLogin() {
        return isPhoneValidWithToast() && isCodeInputValid();
    }

    /**
     * Accepts exactly 4 characters; "123" or "12345" shows a toast and returns false, while a
     * missing field returns false silently.
     */
    private boolean isCodeInputValid() {
        boolean vaild = false;
        if (edtInputIdentifyingcode != null && edtInputIdentifyingcode.getText() != null) {
            String code = edtInputIdentifyingcode.getText().toString();
            if (code != null && code.length() == 4) {
                vaild = true;
            } else {
                ToastHelper.showCustom(getActivity(), "请输入正确的验证码", 3000);
            }
        }
        return vaild;
    }

    /**
     * Same length rule as isCodeInputValid without a toast, because it runs from the watchers on
     * every keystroke.
     */
    private boolean isCodeLengthValid() {
        boolean vaild = false;
        if (edtInputIdentifyingcode != null && edtInputIdentifyingcode.getText() != null) {
            String s = edtInputIdentifyingcode.getText().toString();
            if (s != null && s.length() == 4) {
                vaild = true;
            }
        }
        return vaild;
    }

    /**
     * Needs a non-empty value of at least 11 characters that PhoneUtils.isPhoneNumber accepts; a
     * bad value and a missing field show different toasts.
     */
    public boolean isPhoneValidWithToast() {
        boolean b = false;
        if (edtPhonenum != null && edtPhonenum.getText() != null) {
            String input = edtPhonenum.getText().toString();
            if (!TextUtils.isEmpty(input) && input.length() >= 11 && PhoneUtils.isPhoneNumber(input)) {
                b = true;
            } else {
                ToastHelper.showCustom(getActivity(), AppUtils.getString(R.string.input_valid_phone), 3000);
            }
        } else {
            ToastHelper.show(AppUtils.getString(R.string.input_phonenum));
        }
        return b;
    }

    /**
     * Same rule as isPhoneValidWithToast without any toast, for the per-keystroke watchers.
     */
    public boolean isPhoneFormatValid() {
        boolean flag = false;
        if (edtPhonenum != null && edtPhonenum.getText() != null) {
            String s = edtPhonenum.getText().toString();
            if (s != null && s.length() >= 11 && PhoneUtils.isPhoneNumber(s)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Called by the countdown button through PhoneNumChecker, using the same silent rule as
     * isPhoneFormatValid.
     */
    @Override
    public boolean check() {
        boolean b = false;
        if (edtPhonenum != null && edtPhonenum.getText() != null) {
            String input = edtPhonenum.getText().toString();
            if (input != null && input.length() >= 11 && PhoneUtils.isPhoneNumber(input)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Opens the agreement page, and its draw state drops the default link underline.
     */
    ClickableSpan agreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            MainWebActivity.start(getContext(), H5Urls.AGREEMENT_URL);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setUnderlineText(false);
        }
    };

    /**
     * Makes the last 8 characters of the layout's text a blue link: for a 20-character text the
     * span covers indices 12 to 20. The text must therefore have at least 8 characters, and
     * converting it to a String drops any spans it already had.
     */
    private CharSequence buildAgreementText() {
        CharSequence agreementText = mainLoginAgreement.getText();
        SpannableString ss = new SpannableString(agreementText.toString());
        int agreementBeginIndex = agreementText.length() - 8;
        int agreementEndIndex = agreementText.length();
        ss.setSpan(agreementClickSpan, agreementBeginIndex, agreementEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4a90e2")),
                agreementBeginIndex, agreementEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Read by the presenter when it logs in or requests a code, so it reflects the field at call
     * time.
     */
    @Override
    public String getPhoneNumber() {
        return edtPhonenum.getText().toString();
    }

    @Override
    public String getSmsCode() {
        return edtInputIdentifyingcode.getText().toString();
    }

    /**
     * Guarded because presenter callbacks can arrive after onDestroyView has unbound the views.
     */
    @Override
    public void hideLoading() {
        if (progressLoading != null) {
            progressLoading.stop();
        }
    }

    @Override
    public void showLoading() {
        if (progressLoading != null) {
            progressLoading.start();
        }
    }

    /**
     * Hides the keyboard through the helper and again directly through InputMethodManager with the
     * decor view's token, then finishes the host, but only when it is a MainLoginActivity.
     */
    @Override
    public void switchToPhoneLogin() {
        if (isActivityAvailable()) {
            hideKeyboard(activity);
            if (activity instanceof MainLoginActivity) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                }
                activity.finish();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.show(message);
    }

    /**
     * Called when the server asks for a picture check: the countdown stops and the picture check
     * dialog opens for the number currently typed.
     */
    @Override
    public void showPictureCaptcha() {
        btnGetIdentifyingcode.stopCountDown();
        showPicSmsCheckDialog();
    }

    @Override
    public void clearInputs() {

    }

    /**
     * Only shows the toast; the countdown is started in onDataSynEvent.
     */
    @Override
    public void onSmsCodeSent() {
        ToastHelper.showLong(getContext(), getContext().getResources().getString(R.string.smscode_send_success));
    }

    /**
     * The dialog receives the number as typed when it opens, so later edits do not reach it.
     */
    private void showPicSmsCheckDialog() {
        String phoneNumber = edtPhonenum.getText().toString();
        new PicSmsCheckDialog().showDialog(getActivity(), phoneNumber);
    }

    /**
     * Does nothing while the reward system is on; otherwise non-empty loginpagetxt replaces the
     * description and shows the row, and without it the row is still shown with its existing text
     * unless the red packet show type is 2.
     */
    @Override
    public void showDailyAccess(EveryDayAccessEntity everyDayAccess) {
        if (!AppConfigManager.getInstance().isRewardSystemOn()) {
            if (everyDayAccess != null && isActivityAvailable() && !TextUtils.isEmpty(everyDayAccess.loginpagetxt)) {
                mainLoginDescriptionTv.setText(everyDayAccess.loginpagetxt);
                mainLoginTipLl.setVisibility(View.VISIBLE);
            } else if (AppConfigManager.getInstance().getRedpShowType() != 2) {
                mainLoginTipLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * setText fires codeTextWatcher, then login follows the same checks as the button, so a code
     * that is not 4 characters long only produces the toast.
     */
    @Override
    public void autoLoginBySms(String verifyCode) {
        edtInputIdentifyingcode.setText(verifyCode);

        if (canLogin() && isActivityAvailable()) {
            hideKeyboard(activity);
            loginPresenter.loginWithPhone();
        }
    }
}
