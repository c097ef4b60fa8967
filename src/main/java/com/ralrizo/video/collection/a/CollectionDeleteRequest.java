/*
 * POST request built on LoginPostRequest that asks ApiUrls.DELETE_FAVORITE to remove favorites.
 * The ids go in the "vid" parameter, named by VidParam.
 */
package com.ralrizo.video.collection.a;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

public class CollectionDeleteRequest extends LoginPostRequest {
    public static CollectionDeleteRequest create() {
        return new CollectionDeleteRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.DELETE_FAVORITE;
    }

    public static class VidParam {
        public static final String VID_KEY = "vid";
    }
}
