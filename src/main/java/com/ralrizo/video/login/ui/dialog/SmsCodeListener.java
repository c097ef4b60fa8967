/*
 * Declares three callbacks for an SMS code step: shown, submitted and cancelled.
 */
package com.ralrizo.video.login.ui.dialog;

public interface SmsCodeListener {
    void onShow();

    void onSubmit();

    void onCancel();
}
