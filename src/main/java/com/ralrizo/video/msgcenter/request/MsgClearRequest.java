/*
 * Defines a login POST request to ApiUrls.CLEAR_MESSAGES; MsgCenterService.clearMessages sends it
 * without parameters.
 */
package com.ralrizo.video.msgcenter.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

public class MsgClearRequest extends LoginPostRequest {
    public static MsgClearRequest newInstance() {
        return new MsgClearRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.CLEAR_MESSAGES;
    }

}
