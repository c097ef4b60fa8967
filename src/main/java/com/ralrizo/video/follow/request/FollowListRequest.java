package com.ralrizo.video.follow.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.UserPostRequest;

/**
 * Request subclass of UserPostRequest whose getUrl returns ApiUrls.INTEREST_USER_TAGS;
 * FollowListParams holds the tagid and offset keys that FollowListService uses.
 */
public class FollowListRequest extends UserPostRequest {
    public static FollowListRequest create() {
        return new FollowListRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.INTEREST_USER_TAGS;
    }

    public static class FollowListParams {
        public static final String TAG_ID_KEY = "tagid";
        public static final String OFFSET_KEY = "offset";
    }
}
