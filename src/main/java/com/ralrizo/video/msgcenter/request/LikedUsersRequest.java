/*
 * Defines a login POST request whose URL is ApiUrls.LIKE_USERS; MsgCenterService creates it
 * through newInstance, adds the vid, cid and offset parameters named in Params, and executes it.
 */
package com.ralrizo.video.msgcenter.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

public class LikedUsersRequest extends LoginPostRequest {
    public static LikedUsersRequest newInstance() {
        return new LikedUsersRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.LIKE_USERS;
    }

    /**
     * Parameter names used by MsgCenterService.requestLikedUsers for video, comment and page
     * offset.
     */
    public static class Params {
        public static final String PARAM_CID = "cid";
        public static final String PARAM_VID = "vid";
        public static final String PARAM_OFFSET = "offset";
    }
}
