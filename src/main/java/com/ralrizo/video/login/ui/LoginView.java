package com.ralrizo.video.login.ui;

/**
 * Callbacks through which UserBindPresenter reports the results of binding a phone or WeChat
 * account: the SMS code was sent, a picture check is needed, a message to show, the bind finished,
 * or the agreement that must be accepted first.
 */
public interface LoginView {
    void onSmsCodeSent();
    void showPictureCaptcha();
    void showMessage(String message);
    void onBindFinished(boolean success);
    void setLoadingVisible(boolean visible);
    void showLoading();
    void hideLoading();
    void showAgreementDialog(String text);
}
