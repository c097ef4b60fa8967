/*
 * Requests the logged-in user's video list and parses the JSON reply into a NiceVideoList after
 * passing it through its transform step.
 */
package com.ralrizo.video.upload.api;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginApiRequest;
import com.ralrizo.video.home.entity.NiceVideoList;

public class VideoUploadRequest extends LoginApiRequest {

    @Override
    public String getUrl() {
        return ApiUrls.MY_VIDEOS;
    }

    @Override
    public Object parseResponse(String response) {
        NiceVideoList videoList = JsonUtils.fromJson(response, NiceVideoList.class);
        videoList = videoList.transform(videoList);
        return videoList;
    }

    /**
     * clear params
     */
    public void clearCache() {
        // Drops every param, including any paging offset, so the next execute asks for the first
        // page.
        params.clear();
    }

}
