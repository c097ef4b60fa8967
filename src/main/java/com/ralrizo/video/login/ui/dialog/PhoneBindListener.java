package com.ralrizo.video.login.ui.dialog;

/**
 * Told by NewbiePhoneBindDialog when the phone was bound and when the dialog closes.
 */
public interface PhoneBindListener {
    void onBindSuccess();

    void onDialogDismiss();
}
