/*
 * Defines a login provider. authorize starts a third-party sign-in and reports its progress
 * through ThirdPartyListener, while phoneLogin and verifyCode each send two string values and
 * answer through a response callback.
 */
package com.ralrizo.video.login.api;

import android.app.Activity;

import com.ralrizo.video.common.http.ResponseCallback;

public interface ThirdPartyLogin {

    void authorize(Activity context, ThirdPartyListener listener);
    void phoneLogin(String key1, String key2, ResponseCallback<String> callback);
    void verifyCode(String key1, String key2, ResponseCallback<Object> callback);

    interface ThirdPartyListener {
        void onStart(String platform);
        void onComplete(String platform, int action, Object result);
        void onError(String platform, int action, String errMsg);
        void onCancel(String platform, int action);
    }
    
}
