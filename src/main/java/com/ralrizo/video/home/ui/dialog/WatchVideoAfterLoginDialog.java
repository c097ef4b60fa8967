/*
 * Prompts the user to sign in, using WeChat login when that app is installed and the login screen
 * otherwise. shouldShowLoginDialog and recordShowTime share a stored timestamp, so callers can
 * limit the prompt to once a day; show() records the time only after the dialog really appears. As
 * the LoginFragmentCallback for its own LoginPresenter, it shows the spinner during login. On
 * switchToPhoneLogin it closes itself, toasts a success tip and posts a FeedState event.
 */
package com.ralrizo.video.home.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.AppInstallUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.dialog.BindingDialog;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.home.entity.EveryDayAccessEntity;
import com.ralrizo.video.home.event.FeedState;
import com.ralrizo.video.login.presenter.LoginPresenter;
import com.ralrizo.video.login.ui.LoginFragmentCallback;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.rey.material.widget.ProgressView;

import java.util.concurrent.TimeUnit;

public class WatchVideoAfterLoginDialog extends BindingDialog implements LoginFragmentCallback {

    @BindView(R.id.watch_video_after_login_title_tv)
    TextView watchVideoAfterLoginTitleTv;
    @BindView(R.id.watch_video_after_login_close_iv)
    ImageView watchVideoAfterLoginCloseIv;
    @BindView(R.id.watch_video_after_login_content_tv)
    TextView watchVideoAfterLoginContentTv;
    @BindView(R.id.watch_video_after_login_ll)
    LinearLayout watchVideoAfterLoginLl;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    private LoginPresenter loginPresenter;

    public WatchVideoAfterLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_watch_video_after_login;
    }

    @Override
    protected void setupWindow(Context context) {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Outside touches never close the dialog, and setupListeners also blocks the back key
        // through setCancelable(false).
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().width = (int) context.getResources().getDimension(R.dimen.dimen_240dp);
        getWindow().getAttributes().height = (int) context.getResources().getDimension(R.dimen.dimen_220dp);
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
    }

    @Override
    protected void setupListeners(Context context) {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void initView() {
        // The presenter reports back through this dialog's LoginFragmentCallback methods.
        loginPresenter = new LoginPresenter(WatchVideoAfterLoginDialog.this);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.watch_video_after_login_close_iv, R.id.watch_video_after_login_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.watch_video_after_login_close_iv:
                dismiss();
                break;
            case R.id.watch_video_after_login_ll:
                // Nothing happens for a non-Activity context. On the WeChat path the dialog stays
                // open so the presenter callbacks can still reach it.
                if (context != null && context instanceof Activity) {
                    // WeChat login when WeChat is installed, otherwise the regular login screen
                    if (AppInstallUtils.isInstalled("com.tencent.mm")) {
                        loginPresenter.loginWithWeixin((Activity) context);
                    } else {
                        MainLoginActivity.startLoginIfNeeded(context);
                        dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public void show() {
        // Shows only for an Activity that is not finishing, is not destroyed (checked on API 17
        // and later, where isDestroyed exists), and is not already showing this dialog.
        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isDestroyed() && !isShowing()) {
                        super.show();
                        recordShowTime();
                    }
                } else {
                    if (!isShowing()) {
                        super.show();
                        recordShowTime();
                    }
                }
            }
        }
    }

    public static boolean shouldShowLoginDialog() {
        // With nothing stored, the default 0 makes the gap the full current epoch time, so the
        // first check is true.
        long lastShowTime = PreferenceUtils.get("is_show_login_dialog_time", 0L);
        // True once at least 24 hours have passed since the last recorded show. Example: a show 23
        // hours ago gives 23 hours, less than one day, so false; after 24 hours it becomes true. A
        // clock set back behind the stored time gives a negative gap and false.
        return (System.currentTimeMillis() - lastShowTime) >= TimeUnit.DAYS.toMillis(1);
    }

    public void recordShowTime() {
        // Overwrites the timestamp, so each real show restarts the one-day window.
        PreferenceUtils.put("is_show_login_dialog_time", System.currentTimeMillis());
    }

    @Override
    public String getPhoneNumber() {
        return "";
    }

    @Override
    public String getSmsCode() {
        return "";
    }

    @Override
    public void hideLoading() {
        // The null check keeps spinner calls that arrive after the view fields were cleared from
        // failing.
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

    @Override
    public void clearInputs() {

    }

    @Override
    public void showDailyAccess(EveryDayAccessEntity dailyAccess) {

    }

    @Override
    public void switchToPhoneLogin() {
        // Acts as the login-success path: it closes the dialog, toasts the tip through the
        // application context, then posts FeedState.
        dismiss();
        ToastHelper.showShort(AppUtils.getContext(), AppUtils.getString(R.string.login_success_tip));
        EventBusHelper.post(new FeedState());
    }

    @Override
    public void onSmsCodeSent() {

    }

    @Override
    public void showMessage(String message) {
        // Passes every message, empty or not, to the toast helper.
        ToastHelper.show(message);
    }

    @Override
    public void autoLoginBySms(String message) {

    }

    @Override
    public void showPictureCaptcha() {

    }
}
