/*
 * Drives a phone-number login screen. A text watcher checks the typed number on every edit and
 * keeps the login and clear buttons in step with it. Tapping login with a valid number opens the
 * SMS input dialog, while the two other clickable views start loginWithWeixin through the
 * presenter. The presenter gets this fragment as its LoginFragmentCallback, and those callbacks
 * show loading, messages, the picture check dialog and the daily access tip. A code handed to
 * autoLoginBySms is kept in picCode and returned by getSmsCode before a phone login starts. Views
 * and event-bus registration are set up in onCreateView and released in onDestroyView.
 */
package com.ralrizo.video.login.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.recycleview.helper.DefaultValues;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.units.PhoneUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.http.H5Urls;
import com.ralrizo.video.common.view.InkeCountDownTextViewWithCheck;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.home.entity.EveryDayAccessEntity;
import com.ralrizo.video.login.account.AccountSettings;
import com.ralrizo.video.login.presenter.LoginPresenter;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.login.ui.LoginFragmentCallback;
import com.ralrizo.video.login.ui.dialog.PicSmsCheckDialog;
import com.ralrizo.video.login.ui.dialog.SmsInputDialog;
import com.ralrizo.video.webkit.MainWebActivity;
import com.rey.material.widget.ProgressView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

public class MainLoginFragmentV2 extends TtkBaseFragment implements
        InkeCountDownTextViewWithCheck.PhoneNumChecker,
        LoginFragmentCallback {

    /**
     * Set by ButterKnife.bind in onCreateView. Its unbind nulls every bound view field, so view
     * fields must not be used after onDestroyView without a null check.
     */
    Unbinder unbinder;
    @BindView(R.id.edt_phonenum)
    EditText edtPhonenum;
    @BindView(R.id.btn_clear_number)
    ImageButton btnClearNumber;

    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.main_login_agreement)
    TextView mainLoginAgreement;
    @BindView(R.id.main_login_wx_layout)
    RelativeLayout mainLoginWxLayout;
    @BindView(R.id.main_login_phone_tv)
    TextView mainLoginPhoneTv;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.main_login_description_tv)
    TextView mainLoginDescriptionTv;
    @BindView(R.id.main_login_tip_ll)
    LinearLayout mainLoginTipLl;
    /**
     * Created in initData with this fragment as its callback. onViewClicked and autoLoginBySms
     * call it without a null check.
     */
    private LoginPresenter loginPresenter;

    /**
     * clear() on the clear-number tap drops the current subscriptions but leaves the composite
     * usable. unsubscribe() in onDestroyView ends it for good.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Runs after each edit of the phone field, including the setText in initViews, so a prefilled
     * valid number enables login without typing.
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
            // Selected and enabled state follow the same silent test as check(): the text must be
            // 11 or more characters and PhoneUtils.isValidPhone must accept it.
            if (isPhoneValid()) {
                updateLoginButton(true);
            } else {
                updateLoginButton(false);
            }
            // The clear button is shown only while there is text. A button that is INVISIBLE
            // rather than GONE or VISIBLE is left as it is by both branches.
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
     * Opens the agreement page in MainWebActivity. The underline is turned off, so only the colour
     * span marks the link.
     */
    ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            MainWebActivity.start(getContext(), H5Urls.AGREEMENT_URL);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    //短信验证码
    private String picCode = new String("");

    public MainLoginFragmentV2() {
    }

    public static MainLoginFragmentV2 newInstance() {
        MainLoginFragmentV2 fragment = new MainLoginFragmentV2();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_login_v2, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so onDataSynEvent is only delivered while
        // the view exists.
        EventBusHelper.register(this);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops focus from the phone field whenever the screen stops.
        edtPhonenum.clearFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, as the binding class shows. The later null checks on views
        // depend on this.
        unbinder.unbind();
        EventBusHelper.unregister(this);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (edtPhonenum != null && phoneTextWatcher != null) {
            edtPhonenum.removeTextChangedListener(phoneTextWatcher);
        }

    }

    @Override
    protected void initViews() {
        // The tip stays hidden until showDailyAccess decides to show it.
        mainLoginTipLl.setVisibility(View.GONE);
        // buildAgreementText reads the text the layout gave this view, so it must run after
        // binding and before anything else sets the text.
        mainLoginAgreement.setText(buildAgreementText());
        mainLoginAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/ttk.ttf");
        edtPhonenum.setTypeface(type);

        // Starts disabled; the watcher added next is what enables it.
        btnLogin.setEnabled(false);
        edtPhonenum.addTextChangedListener(phoneTextWatcher);
        // The watcher is attached before this setText, so a remembered number is checked at once.
        // setSelection then places the cursor after the last character.
        if (!TextUtils.isEmpty(DefaultValues.phoneNumber)) {
            edtPhonenum.setText(DefaultValues.phoneNumber);
            edtPhonenum.setSelection(edtPhonenum.getText().length());
            edtPhonenum.clearFocus();
        }
    }

    @Override
    protected void initData() {
        loginPresenter = new LoginPresenter(this);
        loginPresenter.loadEverydayAccess();

        UMShareConfig umShareConfig = new UMShareConfig();
        // Asks the share SDK to authorize before it fetches user info. The config is applied only
        // while the host activity is usable.
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        if (isActivityAvailable()) {
            UMShareAPI.get(activity).setShareConfig(umShareConfig);
        }
    }

    /**
     * Keeps the login button's selected and enabled flags equal. Each setter is called only when
     * its flag actually changes.
     */
    private void updateLoginButton(boolean enabled) {
        if (enabled) {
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
     * Delivered on the main thread, so touching the field here is allowed. The null check covers a
     * field that has been cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountSettings event) {
        if (edtPhonenum != null) {
            edtPhonenum.clearFocus();
        }
    }

    @OnClick({R.id.btn_clear_number, R.id.btn_login, R.id.main_login_wx_layout, R.id.main_login_phone_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_number:
                // Emptying the field makes the watcher disable login and hide this button.
                edtPhonenum.setText("");
                subscriptions.clear();
                edtPhonenum.requestFocus();
                break;
            case R.id.btn_login:
                // An invalid number gets its toast inside checkPhoneWithToast and stops here. The
                // dialog opens only after the number passes and the activity is usable.
                if (!checkPhoneWithToast()) {
                    break;
                }
                if (!isActivityAvailable()) {
                    break;
                }
                hideKeyboard(activity);
                showSmsInputDialog();
                break;
            // Both views share one branch: each hides the keyboard and starts loginWithWeixin.
            case R.id.main_login_wx_layout:
            case R.id.main_login_phone_tv:
                if (isActivityAvailable()) {
                    hideKeyboard(activity);
                    loginPresenter.loginWithWeixin(activity);
                }
                break;

        }
    }

    /**
     * Passes this fragment as the callback and the field text as typed.
     */
    private void showSmsInputDialog() {
        if (!isActivityAvailable()) {
            return;
        }
        SmsInputDialog smsInputDialog = new SmsInputDialog(activity, this, getPhoneNumber());
        smsInputDialog.show();
    }

    private boolean containsAppName(String s) {
        return s.contains("天天看视频");
    }

    protected boolean canSubmit() {
        return checkPhoneWithToast();
    }

    /**
     * Returns true only for text of 11 or more characters that PhoneUtils.isValidPhone accepts.
     * For example, a 10-character entry fails the length test and shows the valid-phone toast for
     * 3000 ms. A null field or null text shows the enter-number toast instead.
     */
    public boolean checkPhoneWithToast() {
        boolean suc = false;
        String phoneStr;
        if ((edtPhonenum == null) || (edtPhonenum.getText() == null)) {
            suc = false;
            ToastHelper.show(AppUtils.getString(R.string.input_phonenum));
        } else {
            phoneStr = edtPhonenum.getText().toString();
            if (TextUtils.isEmpty(phoneStr)
                    || (phoneStr.length() < 11)
                    || !PhoneUtils.isValidPhone(phoneStr)) {
                ToastHelper.showCustom(getActivity(), AppUtils.getString(R.string.input_valid_phone), 3000);
            } else {
                suc = true;
            }
        }
        return suc;
    }

    /**
     * Same test as checkPhoneWithToast but without toasts, so the watcher can call it on every
     * keystroke.
     */
    public boolean isPhoneValid() {
        boolean suc = false;
        String phoneStr;
        if ((edtPhonenum == null) || (edtPhonenum.getText() == null)) {
            suc = false;
        } else {
            phoneStr = edtPhonenum.getText().toString();
            if ((phoneStr == null)
                    || (phoneStr.length() < 11)
                    || !PhoneUtils.isValidPhone(phoneStr)) {
                suc = false;
            } else {
                suc = true;
            }
        }
        return suc;
    }


    /**
     * Answers PhoneNumChecker with the same silent test as isPhoneValid.
     */
    @Override
    public boolean check() {
        boolean suc = false;
        String phoneStr;
        if ((edtPhonenum == null) || (edtPhonenum.getText() == null)) {
            suc = false;
        } else {
            phoneStr = edtPhonenum.getText().toString();
            if ((phoneStr == null)
                    || (phoneStr.length() < 11)
                    || !PhoneUtils.isValidPhone(phoneStr)) {
                suc = false;
            } else {
                suc = true;
            }
        }
        return suc;
    }

    /**
     * Colours the last 8 characters of the layout's text and makes them clickable. For a
     * 20-character text both spans cover indexes 12 to 20. The text must be at least 8 characters
     * long, because a shorter one gives a negative start that setSpan rejects.
     */
    private CharSequence buildAgreementText() {
        CharSequence agreementText = mainLoginAgreement.getText();
        SpannableString span = new SpannableString(agreementText.toString());

        int len = agreementText.length();
        int agreementStartIndex = len - 8;
        int agreementEndIndex = len;
        span.setSpan(agreementSpan, agreementStartIndex, agreementEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(
                new ForegroundColorSpan(Color.parseColor("#4a90e2")),
                agreementStartIndex,
                agreementEndIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }

    @Override
    public String getPhoneNumber() {
        // Reads the field each time it is called, so it reflects edits made after a dialog opened.
        // The binding must still be in place.
        return edtPhonenum.getText().toString();
    }

    @Override
    public String getSmsCode() {
        // Empty until autoLoginBySms stores a code.
        return picCode;
    }

    /**
     * The null check here and in showLoading turns calls that arrive after the bindings are
     * cleared into no-ops.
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
     * Hides the keyboard. When the host is MainLoginActivity it also hides the keyboard through
     * the decor view's window token and finishes that activity. Any other host stays open.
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
    public void showMessage(String msg) {
        ToastHelper.show(msg);
    }

    /**
     * Called when the server asks for a picture check: the picture check dialog opens for the
     * current number.
     */
    @Override
    public void showPictureCaptcha() {
        showPicSmsCheckDialog();
    }

    @Override
    public void onSmsCodeSent() {
        ToastHelper.showLong(getContext(), getContext().getResources().getString(R.string.smscode_send_success));
    }

    @Override
    public void clearInputs() {

    }

    /**
     * Builds a new dialog on each call, using the number currently in the field.
     */
    public void showPicSmsCheckDialog() {
        String phoneNum = edtPhonenum.getText().toString();
        new PicSmsCheckDialog().showDialog(getActivity(), phoneNum);
    }

    /**
     * Acts only while the reward system is off. With a non-null access, a usable activity and a
     * non-empty loginpagetxt, the tip shows that text. Otherwise the tip is shown with its
     * existing text unless getRedpShowType() returns 2, in which case it stays hidden.
     */
    @Override
    public void showDailyAccess(EveryDayAccessEntity access) {
        if (!AppConfigManager.getInstance().isRewardSystemOn()) {
            if (access != null && isActivityAvailable() && !TextUtils.isEmpty(access.loginpagetxt)) {
                mainLoginDescriptionTv.setText(access.loginpagetxt);
                mainLoginTipLl.setVisibility(View.VISIBLE);
            } else if (AppConfigManager.getInstance().getRedpShowType() != 2) {
                mainLoginTipLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The code is stored first, so getSmsCode returns it from the moment loginWithPhone runs.
     */
    @Override
    public void autoLoginBySms(String smscode) {
        picCode = smscode;
        loginPresenter.loginWithPhone();
    }
}
