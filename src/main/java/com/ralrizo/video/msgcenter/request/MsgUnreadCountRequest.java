/*
 * Defines a login POST request to ApiUrls.UNREAD_COUNT, created through newInstance and declaring
 * no parameter names.
 */
package com.ralrizo.video.msgcenter.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

public class MsgUnreadCountRequest extends LoginPostRequest {
    public static MsgUnreadCountRequest newInstance() {
        return new MsgUnreadCountRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.UNREAD_COUNT;
    }

}
