package com.ralrizo.video.msgcenter.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

/**
 * POST request to ApiUrls.CLEAR_MESSAGES. It carries no request-specific parameters.
 */
public class MsgListRequest extends LoginPostRequest {
    public static MsgListRequest newInstance() {
        return new MsgListRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.CLEAR_MESSAGES;
    }

}
