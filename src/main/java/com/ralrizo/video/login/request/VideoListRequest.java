/*
 * Fetches the OTHER_UPLOADS video list, parses it as a NiceVideoList and wraps each NiceVideo in
 * an InKeHolderModel from the recycleview helper package. create() returns the request typed as
 * HttpRequest.
 */
package com.ralrizo.video.login.request;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.LoginApiRequest;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;

import java.util.ArrayList;
import java.util.List;

public class VideoListRequest extends LoginApiRequest{
    @Override
    public String getUrl() {
        return ApiUrls.OTHER_UPLOADS;
    }

    @Override
    public Object parseResponse(String data) {
        // Order is preserved: the i-th video becomes the i-th model, and an empty list yields an
        // empty result.
        List<NiceVideo> list = JsonUtils.fromJson(data, NiceVideoList.class).getList();
        List<InKeHolderModel> recommedModelList = new ArrayList<>();
        for (NiceVideo niceVideo: list) {
            InKeHolderModel appModel = new InKeHolderModel(niceVideo);
            recommedModelList.add(appModel);
        }
        return recommedModelList;
    }

    public static HttpRequest create() {
        return new VideoListRequest();
    }

    /**
     * Parameter names that callers pass to addParam for this request.
     */
    public static class VideoListKeys {
        public static final String OUID_KEY = "ouid";
        public static final String OFFSET_KEY = "offset";
    }
}
