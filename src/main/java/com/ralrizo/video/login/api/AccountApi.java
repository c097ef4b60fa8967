/*
 * Builds and sends account-binding requests. Each public method creates a LoginApiRequest
 * subclass, adds string parameters and executes it with the caller's callback. The nested request
 * classes differ only in the ApiUrls endpoint they target and in how they parse the response body:
 * a BindStatus via JsonUtils, the raw string, or an Integer.
 */
package com.ralrizo.video.login.api;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginApiRequest;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.my.entity.BindStatus;

public class AccountApi {

    public void bindWeixin(String wxdata, int urge, ResponseCallback callback) {
        WeixinBindRequest request = new WeixinBindRequest();
        request.addParam("wxdata", wxdata);
        // urge is sent as its decimal text, so 1 becomes "1".
        request.addParam("urge", String.valueOf(urge));
        request.execute(callback);
    }

    public void fetchString(ResponseCallback callback) {
        new StringRequest().execute(callback);
    }

    public void verifyPhone(String phone, String sms, int urge, ResponseCallback callback) {
        VerifyPhoneRequest request = new VerifyPhoneRequest();
        request.addParam("phone", phone);
        request.addParam("code", sms);
        request.addParam("urge", String.valueOf(urge));
        request.execute(callback);
    }
    
    public void requestPhoneCode(String phone, String type, int urge, ResponseCallback callback) {
        SmsCodeRequest request = new SmsCodeRequest();
        request.addParam("phone", phone);
        request.addParam("urge", String.valueOf(urge));
        // The type argument travels under the "code" key, whereas in verifyPhone the same key
        // carries the SMS code.
        request.addParam("code", type);
        request.execute(callback);
    }

    public void getBindStatus(ResponseCallback callback) {
        new BindStatusRequest().execute(callback);
    }

    /**
     * Being static, unlike its sibling request classes, it can be created without an AccountApi
     * instance.
     */
    public static class BindStatusRequest extends LoginApiRequest {


        @Override
        public String getUrl() {
            return ApiUrls.BIND_STATUS;
        }

        @Override
        public Object parseResponse(String data) {
            return JsonUtils.fromJson(data, BindStatus.class);
        }
    }

    class SmsCodeRequest extends LoginApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.PHONE_BIND_SMS;
        }

        @Override
        public Object parseResponse(String data) {
            return data;
        }
    }

    class VerifyPhoneRequest extends LoginApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.PHONE_BIND;
        }

        @Override
        public Object parseResponse(String data) {
            // A body such as "1" becomes 1, while an empty or non-numeric body makes parseInt
            // throw NumberFormatException.
            return parseInteger(data);
        }

        public Integer parseInteger(String data) {
            return Integer.parseInt(data);
        }
    }

    class WeixinBindRequest extends LoginApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.WEIXIN_BIND;
        }

        @Override
        public Object parseResponse(String data) {
            return parseInteger(data);
        }

        public Integer parseInteger(String data) {
            return Integer.parseInt(data);
        }
    }

    class StringRequest extends LoginApiRequest {


        @Override
        public String getUrl() {
            // Targets the WEIXIN_STATUS endpoint and passes the response body through unchanged.
            return ApiUrls.WEIXIN_STATUS;
        }

        @Override
        public Object parseResponse(String data) {
            return asString(data);
        }

        public String asString(String data) {
            return data;
        }
    }
}
