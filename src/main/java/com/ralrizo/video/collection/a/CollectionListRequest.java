/*
 * POST request built on LoginPostRequest that fetches the favorites list from
 * ApiUrls.MY_FAVORITES. An optional "offset" parameter, keyed by OffsetParam, picks the page to
 * continue from.
 */
package com.ralrizo.video.collection.a;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.LoginPostRequest;

/**
 * 收藏列表
 */
public class CollectionListRequest extends LoginPostRequest {
    public static CollectionListRequest create() {
        return new CollectionListRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.MY_FAVORITES;
    }

    public static class OffsetParam {
        public static final String OFFSET_KEY = "offset";
    }
}
