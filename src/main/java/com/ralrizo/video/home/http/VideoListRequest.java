/*
 * POST request to the same main-tab videos endpoint that TabVideoRequest uses, with the same four
 * parameter names. parseVideoList is a plain helper rather than a parseResponse override, and it
 * returns the parsed NiceVideoList without calling transform.
 */
package com.ralrizo.video.home.http;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;
import com.ralrizo.video.home.entity.NiceVideoList;

public class VideoListRequest extends UserPostRequest{
    public static VideoListRequest create(){
        return new VideoListRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.MAIN_TAB_VIDEOS;
    }

    public Object parseVideoList(String response) {
        return JsonUtils.fromJson(response, NiceVideoList.class);
    }

    public static class Params{
        public static final String TAB_ID = "tabid";
        public static final String DIREC = "direc";
        public static final String AREA = "area";
        public static final String OFFSET = "offset";
    }
}
