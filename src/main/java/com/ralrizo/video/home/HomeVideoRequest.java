/*
 * Request whose response body is a single NiceVideo in JSON, returned wrapped in an
 * InKeHolderModel.
 */
package com.ralrizo.video.home;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.home.entity.NiceVideo;

public class HomeVideoRequest extends UserApiRequest {

    public static HttpRequest create() {
        return new HomeVideoRequest();
    }

    public static class HomeVideoParams {
        public static final String TAB_ID = "tabid";
        public static final String AREA = "area";
    }

    @Override
    public Object parseResponse(String response) {
        NiceVideo video = JsonUtils.fromJson(response, NiceVideo.class);
        // The parsed video is tagged with 2 in its holder model, and the URL comes from
        // ApiUrls.HEADER_PROCLAIM.
        return new InKeHolderModel<NiceVideo>(2, video);
    }

    @Override
    public String getUrl() {
        return ApiUrls.HEADER_PROCLAIM;
    }

}
