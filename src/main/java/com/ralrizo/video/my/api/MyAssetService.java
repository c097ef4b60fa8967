package com.ralrizo.video.my.api;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.LoginApiRequest;
import com.ralrizo.video.user.User;

/**
 * Fetches ApiUrls.MY_INFO as a LoginApiRequest and parses the JSON reply into a User object.
 * EmptyParams declares no query keys.
 */
public class MyAssetService extends LoginApiRequest {

    public static HttpRequest create() {
        return new MyAssetService();
    }

    @Override
    public String getUrl() {
        return ApiUrls.MY_INFO;
    }

    @Override
    public Object parseResponse(String jsonString) {
        return JsonUtils.fromJson(jsonString, User.class);
    }

    public static class EmptyParams {
    }

}
