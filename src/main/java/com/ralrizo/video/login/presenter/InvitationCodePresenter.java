/*
 * Submits an invitation code and passes the returned amount to an AmountCallback view. A success
 * result that is not a Double is ignored, and errors only appear as a toast.
 */
package com.ralrizo.video.login.presenter;

import android.text.TextUtils;

import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.login.api.ApprenticeApi;
import com.ralrizo.video.login.ui.AmountCallback;

public class InvitationCodePresenter {
    private ApprenticeApi api = new ApprenticeApi();
    private AmountCallback view;

    public InvitationCodePresenter(AmountCallback view) {
        this.view = view;
    }

    public void submitInvitationCode(String code) {
        api.submitInviter(code, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // The instanceof test also rules out null, so a null or non-Double payload such as
                // an Integer leaves the view untouched. The cast unboxes the value to a primitive
                // double.
                if(object != null
                        && object instanceof Double
                        && view != null) {
                    view.onAmountChanged((double)object);
                }
            }

            @Override
            public void onError(int code, String message) {
                // A null or empty message shows no toast, so that failure is silent.
                if(!TextUtils.isEmpty(message)) {
                    ToastHelper.show(message);
                }
            }
        });
    }
}
