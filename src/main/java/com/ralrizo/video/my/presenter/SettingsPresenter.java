/*
 * Settings screen presenter whose logout sends a requestUserInfo call through UserInfoRepository,
 * ignores both outcomes of that call, and then logs out through LogoutHelper.
 */
package com.ralrizo.video.my.presenter;

import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.login.presenter.LogoutHelper;
import com.ralrizo.video.my.model.UserInfoRepository;
import com.ralrizo.video.my.ui.SettingView;

public class SettingsPresenter {
    SettingView view;
    UserInfoRepository settingsModel;

    public SettingsPresenter(SettingView settingView) {
        this.view = settingView;
        settingsModel = new UserInfoRepository();
    }

    public void logout() {
        settingsModel.requestUserInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
        // Called unconditionally after requestUserInfo is issued, so logout happens whether that
        // request succeeds or fails.
        LogoutHelper.logout();
    }
}
