package com.ralrizo.video.home.presenter;

/**
 * Contract for a screen that can show and hide a loading indicator.
 */
public interface LoadingView {
    void showLoading();
    void hideLoading();
}
