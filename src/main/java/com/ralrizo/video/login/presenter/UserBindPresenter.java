/*
 * Handles account binding from a LoginView: linking Weixin through Umeng's platform-info flow,
 * binding a phone with or without an SMS code, and querying bind state. Each flow wraps one
 * AccountApi call in a ResponseCallback and maps the outcome onto the view's loading, message,
 * agreement-dialog and picture-captcha methods. A positive integer result is shown as a coin
 * reward through CoinPraiseHelper, and zero as a plain success toast. The view may be null, and
 * most callbacks check it first.
 */
package com.ralrizo.video.login.presenter;

import android.app.Activity;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.StatusCodes;
import com.ralrizo.video.common.view.bounty.CoinPraiseHelper;
import com.ralrizo.video.login.account.AccountInfo;
import com.ralrizo.video.login.api.AccountApi;
import com.ralrizo.video.login.ui.LoginView;
import com.ralrizo.video.my.entity.BindStatus;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

public class UserBindPresenter {

    private static final String TAG = "UserBindPresent";

    private LoginView view;

    private AccountApi bindService;

    public UserBindPresenter(LoginView view){
        this.view = view;
        bindService = new AccountApi();
    }

    /**
     * A non-empty info map goes on to bindWeixinInfo. A null or empty map only shows the failure
     * toast. Unlike error and cancel, this path never calls hideLoading or setLoadingVisible.
     */
    public void bindWeixin(Activity activity, final int loginType) {

        // The Umeng API is obtained with the application context. The activity is passed
        // separately to run the Weixin authorization.
        UMShareAPI umShareAPI = UMShareAPI.get(AppUtils.getAppContext());
        umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if(view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null && map.size() > 0) {
                    bindWeixinInfo(map,loginType);
                } else {
                    ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_fail));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if(view != null) {
                    view.hideLoading();
                    view.setLoadingVisible(false);
                }
                ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_cancel));
                if(view != null) {
                    view.hideLoading();
                    view.setLoadingVisible(false);
                }
            }
        });
    }

    /**
     * Sends every Weixin auth entry as a JSON object string, together with the login type. On
     * success setLoadingVisible(true) runs whether or not a reward follows. For example, a result
     * of 5 shows the Weixin bind bounty with the text "5", while 0 shows the success toast.
     */
    public void bindWeixinInfo(Map<String, String> authValue, int loginType){
        JSONObject weixinJSON = new JSONObject(authValue);

        ResponseCallback callback = new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (view != null) {
                    // A null result fails this test and takes the failure branch, which hides the
                    // loading view and shows the bind-failed toast.
                    if(integer instanceof Integer){
                        int value = integer;
                        view.setLoadingVisible(true);

                        if(value == 0){
                            ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_success));
                        }else{
                            CoinPraiseHelper.show(AppUtils.getString(R.string.personal_wx_bind_bounty),String.valueOf(value));
                        }
                    }else{
                        view.setLoadingVisible(false);
                        ToastHelper.show(AppUtils.getString(R.string.common_bind_weixin_fail));
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if(view != null) {
                    view.hideLoading();
                    // Codes 1145 and default both call showMessage. Only 1152 calls
                    // showAgreementDialog instead.
                    switch(code){
                        case 1145:
                            view.showMessage(message);
                            break;
                        case StatusCodes.WX_BIND_NEEDS_AGREEMENT:
                            view.showAgreementDialog(message);
                            break;
                        default:
                            view.showMessage(message);
                            break;
                    }
                }
            }
        };
        bindService.bindWeixin(weixinJSON.toString(), loginType, callback);
    }

    /**
     * 查询绑定关系并更新界面
     */
    public void checkBindStatus() {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (view != null) {
                    if(object instanceof Integer){
                        if(((Integer) object).intValue() == 0){
                            view.setLoadingVisible(false);
                        }
                    }else{
                        view.setLoadingVisible(true);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if(view != null) {
                    view.setLoadingVisible(false);
                }
            }
        };
        bindService.fetchString(callback);
    }

    /**
     * 绑定手机
     *
     * @param phone
     * @param phoneCode
     * @param bountyBalance
     */
    public void bindPhone(String phone, String phoneCode, final int bountyBalance) {
        // As in LoginPresenter, showLoading runs before the request and hideLoading runs on each
        // completion.
        if(view != null) {
            view.showLoading();
        }

        // bountyBalance is passed to verifyPhone as the third argument. On success the AccountInfo
        // event is posted even when the view is null.
        ResponseCallback callback = new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (view != null) {
                    view.hideLoading();
                    view.onBindFinished(true);
                }

                EventBusHelper.post(new AccountInfo());

                // A null result fails this test, so the view receives onBindFinished(true) above
                // and then onBindFinished(false) here. For a value such as 10, the phone bind
                // bounty is shown with "10".
                if(integer instanceof Integer){
                    int value = integer;
                    if(value == 0){
                        ToastHelper.show(AppUtils.getString(R.string.common_bind_phone_success));
                    }else{
                        CoinPraiseHelper.show(AppUtils.getString(R.string.personal_phone_bind_bounty),String.valueOf(value));
                    }
                }else {
                    view.onBindFinished(false);
                    ToastHelper.show(AppUtils.getString(R.string.common_bind_phone_fail));
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(message);
                }
            }
        };

        bindService.verifyPhone(phone, phoneCode, bountyBalance, callback);
    }

    /**
     * 不带验证码的绑定手机
     *
     * @param phone
     * @param bounty
     */
    public void bindPhoneWithoutCode(String phone, int bounty) {
        String phoneCode = "";
        unbindPhone(phone, phoneCode, bounty);
    }

    /**
     * Requests with the given code and forwards bounty as the third argument. Errors 292, 1145 and
     * default call showMessage, 294 calls showPictureCaptcha, and 1155 calls showAgreementDialog.
     */
    public void unbindPhone(String phone, String phoneCode, int bounty) {
        ResponseCallback<Object> callback = new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (view != null) {
                    view.onSmsCodeSent();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view != null) {
                    switch (code) {
                        case 292:
                            view.showMessage(message);
                            break;
                        case StatusCodes.NEED_PIC_CAPTCHA:
                            view.showPictureCaptcha();
                            break;
                        case 1145:
                            view.showMessage(message);
                            break;
                        case StatusCodes.PHONE_BIND_NEEDS_AGREEMENT:
                            view.showAgreementDialog(message);
                            break;
                        default:
                            view.showMessage(message);
                            break;
                    }
                }
            }
        };
        // This is the same AccountApi call that BindDialogPresenter.bindPhoneWithCode makes, where
        // the third parameter holds a login type; here it carries bounty.
        bindService.requestPhoneCode(phone, phoneCode, bounty, callback);
    }

    public void fetchBindStatus() {
        ResponseCallback<BindStatus> callback = new ResponseCallback<BindStatus>() {
            @Override
            public void onSuccess(BindStatus object) {

            }

            @Override
            public void onError(int code, String message) {

            }
        };

        bindService.getBindStatus(callback);
    }

}
