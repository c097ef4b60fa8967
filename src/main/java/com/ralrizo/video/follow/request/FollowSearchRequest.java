package com.ralrizo.video.follow.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;

/**
 * Request subclass of UserPostRequest whose getUrl returns ApiUrls.USER_SEARCH; FollowSearchParams
 * holds the word and offset parameter keys.
 */
public class FollowSearchRequest extends UserPostRequest {
    public static FollowSearchRequest create() {
        return new FollowSearchRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.USER_SEARCH;
    }

    public static class FollowSearchParams {
        public static final String WORD_KEY = "word";
        public static final String OFFSET_KEY = "offset";
    }
}
