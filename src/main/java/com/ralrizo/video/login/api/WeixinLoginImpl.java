/*
 * Implements ThirdPartyLogin on top of WeChat. authorize asks Umeng's UMShareAPI for the WeChat
 * profile, serializes the returned map to JSON and posts it to OPEN_LOGIN as "opendata" with type
 * "weixin". The reply is parsed into a User by WeixinUserRequest, and the outcome is reported
 * through ThirdPartyListener. Umeng errors, cancellations and an empty profile map become onError
 * or onCancel. phoneLogin and verifyCode bypass Umeng and send a phone number plus a code to the
 * login and SMS endpoints.
 */
package com.ralrizo.video.login.api;

import android.app.Activity;
import android.text.TextUtils;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.login.request.PhoneLoginRequest;
import com.ralrizo.video.login.request.VerifyCodeRequest;
import com.ralrizo.video.user.User;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

public class WeixinLoginImpl implements ThirdPartyLogin {
    
    /**
     * This name is passed to every listener callback and is also sent as the "type" parameter.
     */
    private static final String PLATFORM_WEIXIN = "weixin";

    @Override
    public void phoneLogin(String key1, String key2, ResponseCallback callback) {
        // key1 is sent as the phone number and key2 as the code.
        HttpRequest request = PhoneLoginRequest.create();
        request.addParam(PhoneLoginRequest.PhoneLoginKeys.PHONE_KEY, key1);
        request.addParam(PhoneLoginRequest.PhoneLoginKeys.CODE_KEY, key2);
        request.execute(callback);
    }

    @Override
    public void verifyCode(String key1, String key2, ResponseCallback callback) {
        HttpRequest request = VerifyCodeRequest.create();
        request.addParam(VerifyCodeRequest.VerifyCodeKeys.PHONE_KEY, key1);
        request.addParam(VerifyCodeRequest.VerifyCodeKeys.CODE_KEY, key2);
        request.execute(callback);
    }

    @Override
    public void authorize(Activity context, final ThirdPartyListener listener) {
        // UMShareAPI is obtained with the application context from AppUtils, while the Activity
        // itself is passed to getPlatformInfo.
        UMShareAPI api = UMShareAPI.get(AppUtils.getContext());
        api.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onStart(PLATFORM_WEIXIN);
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                // A null or empty profile map is reported as a cancellation rather than as an
                // error.
                if (map != null && map.size() > 0) {
                    // new JSONObject(map) turns {openid=x, name=y} into {"openid":"x","name":"y"}.
                    String smap = new JSONObject(map).toString();
                    submitWeixinData(smap, listener, PLATFORM_WEIXIN);
                } else if (listener != null) {
                    listener.onCancel(PLATFORM_WEIXIN, action);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                if (listener != null) {
                    // Only the throwable's message is forwarded, and that message may be null.
                    listener.onError(PLATFORM_WEIXIN, action, throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                if (listener != null) {
                    listener.onCancel(PLATFORM_WEIXIN, action);
                }
            }
        });

    }

    public void submitWeixinData(String info, final ThirdPartyListener listener, final String platform) {
        // An empty info or platform returns without sending a request or calling the listener, so
        // the caller gets no callback at all.
        if (TextUtils.isEmpty(info) || TextUtils.isEmpty(platform)) {
            return;
        }
        WeixinUserRequest request = new WeixinUserRequest();

        request.addParam("opendata", info);
        request.addParam("type", platform);
        request.execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if (listener != null) {
                    // Action 0 marks a successful server login.
                    listener.onComplete(platform, 0 , data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (listener != null) {
                    // The request's error code is reported in the action position.
                    listener.onError(platform, code, errorMsg);
                }
            }
        });
    }
    
    class WeixinUserRequest extends UserApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.OPEN_LOGIN;
        }

        @Override
        public Object parseResponse(String data) {
            return parseUser(data);
        }
        
        public User parseUser(String data) {
            return JsonUtils.fromJson(data, User.class);
        }
    }

    
}
