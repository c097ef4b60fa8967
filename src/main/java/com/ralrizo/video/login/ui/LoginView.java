package com.ralrizo.video.login.ui;

/**
 * Operations a login screen exposes to update its phone input, button and loading state.
 */
public interface LoginView {
    void onViewAttached();
    void showCodeSent();
    void onPhoneFilled(String phoneNumber);
    void setButtonEnabled(boolean enabled);
    void setLoadingVisible(boolean visible);
    void showLoading();
    void hideLoading();
    void setPhoneText(String phoneNumber);
}
