/*
 * Shows a fixed-size dialog where the user types an SMS verification code for a given phone
 * number, then logs in through a LoginPresenter for which the dialog itself is the
 * LoginFragmentCallback. Loading, the switch to phone login and the picture check are forwarded to
 * the owning MainLoginFragmentV2. The send countdown is kept both on the get-code button and in
 * the shared CountdownManager, so a dialog reopened while the countdown runs resumes it instead of
 * requesting another code. The dialog is registered on EventBus from construction until dismissal,
 * and an AccountSettings event in that time is treated as a sent code.
 */
package com.ralrizo.video.login.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.emoji.util.EmojiKeyboardHelper;
import com.ralrizo.video.base.ui.emoji.widget.KPSwitchFSPanelRelativeLayout;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.units.PhoneUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.common.view.InkeCountDownTextViewWithCheck;
import com.ralrizo.video.common.view.VerificationCodeView;
import com.ralrizo.video.home.entity.EveryDayAccessEntity;
import com.ralrizo.video.login.CountdownManager;
import com.ralrizo.video.login.account.AccountSettings;
import com.ralrizo.video.login.fragment.MainLoginFragmentV2;
import com.ralrizo.video.login.presenter.LoginPresenter;
import com.ralrizo.video.login.ui.LoginFragmentCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmsInputDialog extends BindingDialog
        implements DialogInterface.OnDismissListener, InkeCountDownTextViewWithCheck.PhoneNumChecker, LoginFragmentCallback {
    /**
     * Length of the resend countdown in seconds, applied to both the button and CountdownManager
     * in onSmsSent.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.tv_num_check)
    TextView tvNumCheck;

    @BindView(R.id.verificationcodeview)
    VerificationCodeView verificationcodeview;

    @BindView(R.id.btnGetIdentifyingcode)
    InkeCountDownTextViewWithCheck btnGetIdentifyingcode;

    @BindView(R.id.lay_panel)
    KPSwitchFSPanelRelativeLayout layPanel;

    private String phoneNumber;
    private String smsCode;
    private LoginPresenter presenter;
    private MainLoginFragmentV2 loginFragment;

    /**
     * initViews reads the bound view fields, so they must already be set when super(context)
     * returns; the EventBus registration made here is undone in onDismiss.
     */
    public SmsInputDialog(Context context, MainLoginFragmentV2 loginFragment, String phoneNumber) {
        super(context);
        this.phoneNumber = phoneNumber;
        this.loginFragment = loginFragment;
        EventBusHelper.register(this);
        initViews();
    }

    private void initViews() {
        presenter = new LoginPresenter(this);
        btnGetIdentifyingcode.setPhoneNumChecker(this);
        // Once all digits are entered, the code is stored before loginWithPhone is called, so any
        // getSmsCode call during that login sees the new code.
        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.CodeFinishListener() {
            @Override
            public void onCodeFinish(String code) {
                smsCode = code;
                presenter.loginWithPhone();
            }
        });

        // A countdown still running from an earlier send is resumed rather than sending again:
        // with 42 seconds left the button restarts at 42. Otherwise skipVerify is called at once,
        // the same call the get-code button makes.
        if (CountdownManager.getInstance().isCounting()) {
            int remainingSeconds = CountdownManager.getInstance().getRemainingSeconds();
            showSentHint();
            btnGetIdentifyingcode.setTime(remainingSeconds);
            btnGetIdentifyingcode.startCountDown();
        } else {
            presenter.skipVerify();
        }
    }

    public void showSentHint() {
        tvNumCheck.setText(String.format(ResourceUtil.getString(R.string.sms_have_send), phoneNumber));
    }

    public void resendSms() {
        onSmsSent();
    }

    @Override
    protected void setupWindow(Context context) {
        // Tapping outside does not close the dialog; width and height come from fixed dimension
        // resources and the window is centred.
        setCanceledOnTouchOutside(false);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // layout
        getWindow().getAttributes().width = (int) context.getResources().getDimension(R.dimen.dimen_312dp);
        getWindow().getAttributes().height = (int) context.getResources().getDimension(R.dimen.dimen_250dp);
        getWindow().getAttributes().y = 0;
        // 设置位置
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        getWindow().setAttributes(getWindow().getAttributes());
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window take the soft keyboard, and
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE keeps it shown for code entry.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Routes dismissal to onDismiss, which undoes the EventBus registration.
        setOnDismissListener(this);
    }

    @Override
    protected void setupListeners(Context context) {
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // The owner activity is set only for an Activity context; initData passes getOwnerActivity
        // to EmojiKeyboardHelper, so any other context gives it null.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * Returns the result of showSoftInput with SHOW_FORCED, or false when getting or calling the
     * input method service throws.
     */
    public boolean showKeyboard(Context context, View view) {
        boolean res = false;
        try {
            res = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Does nothing for a null activity or when no view in it has focus; exceptions are printed and
     * swallowed.
     */
    public void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts both countdowns at COUNTDOWN_SECONDS: the button's for display and the singleton
     * CountdownManager's, which initViews reads when a new dialog opens.
     */
    public void onSmsSent() {
        showSentHint();
        ToastHelper.showLong(getContext(), getContext().getResources().getString(R.string.smscode_send_success));
        btnGetIdentifyingcode.setTime(COUNTDOWN_SECONDS);
        btnGetIdentifyingcode.startCountDown();
        CountdownManager.getInstance().start(COUNTDOWN_SECONDS);
        CountdownManager.getInstance().resume();
    }

    /**
     * Runs on the main thread for each AccountSettings event posted while the dialog is
     * registered, treating it as a successful send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountSettings event) {
        onSmsSent();
    }

    @Override
    protected void initData() {
        // Attaches the keyboard panel helper to layPanel; the listener ignores keyboard visibility
        // changes.
        EmojiKeyboardHelper.attach(getOwnerActivity(), layPanel, new EmojiKeyboardHelper.EmojiKeyboardListener() {
            @Override
            public void onKeyboardShowing(boolean isCustomKeyboardShow) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_sms_input;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBusHelper.unregister(this);
        hideKeyboard((Activity) context);
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getSmsCode() {
        return smsCode;
    }

    @Override
    public void hideLoading() {
        loginFragment.hideLoading();
    }

    @Override
    public void showLoading() {
        loginFragment.showLoading();
    }

    @Override
    public void switchToPhoneLogin() {
        dismiss();
        loginFragment.switchToPhoneLogin();
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.show(message);
        dismiss();
    }

    /**
     * Called when the server asks for a picture check: stop the countdown button and move on to
     * the picture check dialog.
     */
    @Override
    public void showPictureCaptcha() {
        btnGetIdentifyingcode.stopCountDown();
        loginFragment.showPicSmsCheckDialog();
    }

    @Override
    public void onSmsCodeSent() {
        resendSms();
    }

    @Override
    public void clearInputs() {
        verificationcodeview.clear();
    }

    @Override
    public boolean check() {
        return phoneNumber!=null && phoneNumber.length()>=11 && PhoneUtils.isPhoneNumber(phoneNumber);
    }

    @Override
    public void showDailyAccess(EveryDayAccessEntity accessEntity) {

    }

    @Override
    public void autoLoginBySms(String smsCode) {
        this.smsCode = smsCode;
        presenter.loginWithPhone();
    }

    @OnClick({R.id.iv_close, R.id.btnGetIdentifyingcode})
    public void onViewClicked(View view) {
        // Closing goes through dismiss and so reaches onDismiss; the get-code button asks the
        // presenter again with skipVerify.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btnGetIdentifyingcode:
                presenter.skipVerify();
                break;
        }
    }
}
