package com.ralrizo.video.follow.api;

import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.follow.request.FollowListRequest;

/**
 * Builds a FollowListRequest that carries the tag id and paging offset, sends it, and passes the
 * response to the given callback.
 */
public class FollowListService {
    public void loadFollowList(String tagId, String offset, JsonResponseCallback callback) {
        FollowListRequest request = FollowListRequest.create();
        request.addParam(FollowListRequest.FollowListParams.TAG_ID_KEY, tagId);
        request.addParam(FollowListRequest.FollowListParams.OFFSET_KEY, offset);
        request.execute(callback);
    }
}
