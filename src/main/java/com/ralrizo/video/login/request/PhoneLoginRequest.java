/*
 * Sends a phone number and code to the LOGIN endpoint and parses the reply into a User, logging
 * its uid.
 */
package com.ralrizo.video.login.request;

import android.util.Log;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.user.User;

public class PhoneLoginRequest extends UserApiRequest {

    @Override
    public String getUrl() {
        return ApiUrls.LOGIN;
    }

    @Override
    public Object parseResponse(String data) {
        User user =  JsonUtils.fromJson(data, User.class);
        Log.e("demologin","1024--user : "+user.getUid());
        return user;
    }

    public static HttpRequest create() {
        return new PhoneLoginRequest();
    }

    public static class PhoneLoginKeys {
        /**
         * These keys are the parameter names, and they hold the same values as
         * VerifyCodeRequest.VerifyCodeKeys.
         */
        public static final String PHONE_KEY = "phone";
        public static final String CODE_KEY = "code";
    }
}
