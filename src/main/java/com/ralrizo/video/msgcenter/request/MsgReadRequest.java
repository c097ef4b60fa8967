package com.ralrizo.video.msgcenter.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

/**
 * POST request to ApiUrls.UNREAD_COUNT with no request-specific parameters.
 */
public class MsgReadRequest extends LoginPostRequest {
    public static MsgReadRequest newInstance() {
        return new MsgReadRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.UNREAD_COUNT;
    }

}
