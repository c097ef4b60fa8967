/*
 * Defines a login POST request to ApiUrls.READ_MESSAGE, created through newInstance, with its
 * offset parameter name kept in Params.
 */
package com.ralrizo.video.msgcenter.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

public class MsgMarkReadRequest extends LoginPostRequest {
    public static MsgMarkReadRequest newInstance() {
        return new MsgMarkReadRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.READ_MESSAGE;
    }

    public static class Params {
        public static final String PARAM_OFFSET = "offset";
    }
}
