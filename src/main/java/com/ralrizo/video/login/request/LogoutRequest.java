/*
 * Sends a logout call to the LOGOUT endpoint, ignores the response body and returns 0. create()
 * returns the request typed as HttpRequest.
 */
package com.ralrizo.video.login.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.LoginApiRequest;

public class LogoutRequest extends LoginApiRequest {

    @Override
    public String getUrl() {
        return ApiUrls.LOGOUT;
    }

    @Override
    public Object parseResponse(String data) {
        return 0;
    }

    public static HttpRequest create() {
        return new LogoutRequest();
    }
    
    public static class LogoutParams {
    }
}
