/*
 * Fetches ApiUrls.MY_PAGE as a UserApiRequest and parses the whole JSON reply into one MyAsset
 * object. EmptyParams marks that no query keys are defined.
 */
package com.ralrizo.video.my.api;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.my.entity.MyAsset;

public class MyAssetRequest extends UserApiRequest {

    public static HttpRequest create() {
        return new MyAssetRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.MY_PAGE;
    }

    @Override
    public Object parseResponse(String jsonString) {
        return JsonUtils.fromJson(jsonString, MyAsset.class);
    }

    public static class EmptyParams {
    }

}
