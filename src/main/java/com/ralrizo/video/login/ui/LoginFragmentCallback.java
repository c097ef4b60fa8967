/*
 * Contract a login fragment fulfils so its host can drive it; MainLoginActivity calls
 * autoLoginBySms with a code read from an incoming SMS.
 */
package com.ralrizo.video.login.ui;

import com.ralrizo.video.home.entity.EveryDayAccessEntity;

public interface LoginFragmentCallback {
    void showMessage(String message);

    void showDailyAccess(EveryDayAccessEntity amount);

    void autoLoginBySms(String code);

    void showLoading();

    void hideLoading();

    String getPhoneNumber();

    String getSmsCode();

    void onSmsCodeSent();

    void clearInputs();
    void switchToPhoneLogin();
    void showPictureCaptcha();
}
