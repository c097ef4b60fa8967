/*
 * Request to the local videos endpoint. The response JSON is parsed into a NiceVideoList, its
 * offset is stored on the signed-in user, and the transformed list becomes the result. Params
 * names the query keys.
 */
package com.ralrizo.video.home.http;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

public class OffsetVideoRequest extends UserApiRequest {
    public static HttpRequest create() {
        return new OffsetVideoRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.LOCAL_VIDEOS;
    }

    @Override
    public Object parseResponse(String response) {
        NiceVideoList list = JsonUtils.fromJson(response, NiceVideoList.class);
        // The offset is saved before transform runs, so the user holds this response's next-page
        // cursor.
        saveOffset(list.getOffset());
        return list.transform(list);
    }

    /**
     * Does nothing without a stored user. Otherwise it writes the value into the user's suggest
     * offset, the same field SuggestVideoRequest writes, and hands the changed user back through
     * setUser.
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
        public static final String AREA = "area";
    }
}
