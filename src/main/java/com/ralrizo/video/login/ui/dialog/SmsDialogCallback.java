/*
 * Declares callbacks for an SMS step's start, error, success with a code, timeout, retry and
 * finish.
 */
package com.ralrizo.video.login.ui.dialog;

public interface SmsDialogCallback {
    void onStart();

    void onError(int errorCode, String errMsg);

    void onSuccess(String smsCode);

    void onTimeout();

    void onRetry();

    void onFinish();
}
