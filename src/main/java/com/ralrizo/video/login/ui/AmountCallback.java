/*
 * One-method callback passing a new amount, implemented by InvitationCodeDialog.
 */
package com.ralrizo.video.login.ui;

public interface AmountCallback {
    void onAmountChanged(Double amount);
}
