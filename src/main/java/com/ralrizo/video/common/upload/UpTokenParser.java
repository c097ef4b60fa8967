/*
 * Requests the upload-token endpoint through LoginApiRequest and turns the JSON response body into
 * an UpTokenInfo via JsonUtils. parseResponse just delegates to parseUpTokenInfo.
 */
package com.ralrizo.video.common.upload;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginApiRequest;

public class UpTokenParser extends LoginApiRequest {
    @Override
    public Object parseResponse(String block) {
        return parseUpTokenInfo(block);
    }

    @Override
    public String getUrl() {
        return ApiUrls.UPLOAD_VIDEO_TOKEN;
    }

    public UpTokenInfo parseUpTokenInfo(String responseText) {
        return JsonUtils.fromJson(responseText, UpTokenInfo.class);
    }

}
