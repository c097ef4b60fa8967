/*
 * Request to the tag-list videos endpoint. It parses the JSON into a NiceVideoList, records the
 * returned offset on the signed-in user, and returns the transformed list; OFFSET is its only
 * named query key.
 */
package com.ralrizo.video.home.http;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

public class SuggestVideoRequest extends UserApiRequest {
    public static HttpRequest create() {
        return new SuggestVideoRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.VIDEO_RTAG_LIST;
    }

    @Override
    public Object parseResponse(String response) {
        NiceVideoList list = JsonUtils.fromJson(response, NiceVideoList.class);
        saveOffset(list.getOffset());
        return list.transform(list);
    }

    /**
     * Skipped when no user is stored. Otherwise the user's suggest offset is replaced and the user
     * is set back on UserManager, so the new cursor is kept there.
     */
    public void saveOffset(String offset) {
        if (UserManager.getInstance().hasStoredUser()) {
            User user = UserManager.getInstance().getUser();
            user.setSuggestOffset(offset);
            UserManager.getInstance().setUser(user);
        }
    }

    public static class Params {
        public static final String OFFSET = "offset";
    }
}
