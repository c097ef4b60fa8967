/*
 * Wraps two promotion-tracking calls. One fetches a video's info by vid through a VidRequest
 * factory. The other sends share type and channel and parses the reply into a SpreadShareInfo.
 * Both pass the caller's callback straight to execute.
 */
package com.ralrizo.video.home.api;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.home.entity.SpreadShareInfo;
import com.ralrizo.video.home.http.VidRequest;

/**
 * 推广跟踪接口
 */
public class SpreadApi {

    public void loadVideoInfo(String vid, ResponseCallback callback) {
        HttpRequest request = VidRequest.create();
        // vid is the only parameter. Parsing is left to whatever VidRequest.create returns.
        request.addParam("vid", vid);
        request.execute(callback);
    }

    public void loadSpreadShare(String stype, String schannel, ResponseCallback callback) {
        SpreadShareRequest request = new SpreadShareRequest();
        // stype and schannel are sent as given, with no checks for empty values.
        request.addParam("stype", stype);
        request.addParam("schannel", schannel);
        request.execute(callback);
    }

    class SpreadShareRequest extends UserApiRequest {
        @Override
        public String getUrl() {
            return ApiUrls.SPREAD_SHARE;
        }

        @Override
        public Object parseResponse(String response) {
            return JsonUtils.parseObject(response, SpreadShareInfo.class);
        }
    }


}
