/*
 * Logged-in request to the delete-comment endpoint with vid and cid keys. parseResponse drops the
 * server body and always returns an empty string, so callers learn only success or failure.
 */
package com.ralrizo.video.video.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.LoginApiRequest;

public class CommentDeleteRequest  extends LoginApiRequest {

    /**
     * <p>
     * parameter
     **/
    public static class ParamKeys {
        public final static String KEY_VID = "vid";
        public final static String KEY_CID = "cid";
    }

    public static HttpRequest create() {
        return new CommentDeleteRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.DELETE_COMMENT;
    }

    @Override
    public Object parseResponse(String resp) {
        return "";
    }
}
