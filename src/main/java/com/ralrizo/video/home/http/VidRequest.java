/*
 * Request to the share endpoint, keyed by a video id through VID, whose parseResponse returns the
 * raw response string unchanged and leaves parsing to the caller.
 */
package com.ralrizo.video.home.http;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;

public class VidRequest extends UserApiRequest {

    public static HttpRequest create() {
        return new VidRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.WX_SHARE;
    }

    @Override
    public Object parseResponse(String response) {
        return response;
    }

    public static class Params {
        public static final String VID = "vid";
    }
}
