/*
 * Contract implemented by PersonalDataActivity, which hands itself to ProfileEditPresenter as this
 * view.
 */
package com.ralrizo.video.my.ui;

import com.ralrizo.video.my.entity.BindStatus;
import com.ralrizo.video.user.User;

public interface PersonalDataView {
    void showUserInfo();

    void showBindStatus(BindStatus status);

    void showUser(User user);

    void showAvatar(String path);

    void showWxBound(boolean bound);

    void showAgreementDialog(String agreement);
}
