/*
 * Defines a login POST request to ApiUrls.MY_MESSAGES; MsgCenterService.requestOffsetMessages sets
 * its offset parameter from Params and executes it.
 */
package com.ralrizo.video.msgcenter.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

public class OffsetMsgRequest extends LoginPostRequest {
    public static OffsetMsgRequest newInstance() {
        return new OffsetMsgRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.MY_MESSAGES;
    }

    public static class Params {
        public static final String PARAM_OFFSET = "offset";
    }
}
