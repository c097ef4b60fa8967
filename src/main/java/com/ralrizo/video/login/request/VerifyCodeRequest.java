/*
 * Sends a phone number and code to the LOGIN_SMS endpoint; the response body is discarded and the
 * parsed result is 0.
 */
package com.ralrizo.video.login.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;

public class VerifyCodeRequest extends UserApiRequest {
    
    @Override
    public String getUrl() {
        return ApiUrls.LOGIN_SMS;
    }

    @Override
    public Object parseResponse(String data) {
        return 0;
    }

    public static HttpRequest create() {
        return new VerifyCodeRequest();
    }

    public static class VerifyCodeKeys {
        /**
         * These names match PhoneLoginRequest.PhoneLoginKeys, so both requests use the same
         * parameter names.
         */
        public static final String PHONE_KEY = "phone";
        public static final String CODE_KEY = "code";
    }
}
