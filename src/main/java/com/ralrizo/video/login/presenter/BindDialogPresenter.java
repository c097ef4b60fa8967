/*
 * Drives an SMS-code dialog for binding a phone: each public method sends one request and turns
 * its callback into calls on the SmsDialogCallback given to the constructor. Success on either
 * path calls onRetry and posts an AccountSettings event on the default EventBus so subscribers can
 * refresh account data. Errors drive the dialog through onStart, onFinish, onError and onTimeout
 * in that fixed order. The only state is the dialog reference and two service objects created with
 * each presenter.
 */
package com.ralrizo.video.login.presenter;

import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.StatusCodes;
import com.ralrizo.video.login.account.AccountSettings;
import com.ralrizo.video.login.api.AccountApi;
import com.ralrizo.video.login.api.ThirdPartyLogin;
import com.ralrizo.video.login.api.WeixinLoginImpl;
import com.ralrizo.video.login.ui.dialog.SmsDialogCallback;

import org.greenrobot.eventbus.EventBus;

public class BindDialogPresenter {

    SmsDialogCallback bindDialog;
    ThirdPartyLogin loginService;
    AccountApi bindService;

    public BindDialogPresenter(SmsDialogCallback bindDialog) {
        this.bindDialog = bindDialog;
        loginService = new WeixinLoginImpl();
        bindService = new AccountApi();
    }

    public void bindPhone(String phone, String code) {
        // Sends the phone and code through the login service's verifyCode rather than AccountApi,
        // so this path carries no login type.
        loginService.verifyCode(phone, code, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                bindDialog.onRetry();
                EventBus.getDefault().post(new AccountSettings());
            }

            @Override
            public void onError(int code, String message) {
                bindDialog.onStart();
                bindDialog.onFinish();
                bindDialog.onError(code, message);
                bindDialog.onTimeout();
            }
        });
    }


    /**
     * Uses the same success handling as bindPhone, but the request goes through
     * AccountApi.requestPhoneCode with the caller's loginType.
     */
    public void bindPhoneWithCode(String phone, String code, int loginType) {
        bindService.requestPhoneCode(phone, code, loginType, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                bindDialog.onRetry();
                EventBus.getDefault().post(new AccountSettings());
            }

            @Override
            public void onError(int code, String message) {
                if (bindDialog != null) {
                    switch (code) {
                        // For this code the server message goes to onSuccess instead of onError,
                        // and onTimeout is skipped. The dialog receives onSuccess(message), then
                        // onStart(), then onFinish().
                        case StatusCodes.PHONE_BIND_NEEDS_AGREEMENT:
                            bindDialog.onSuccess(message);
                            bindDialog.onStart();
                            bindDialog.onFinish();
                            break;
                        // Any other code gets the same four-call sequence as the error path of
                        // bindPhone.
                        default:
                            bindDialog.onStart();
                            bindDialog.onFinish();
                            bindDialog.onError(code, message);
                            bindDialog.onTimeout();
                            break;
                    }
                }
            }
        });
    }

}
