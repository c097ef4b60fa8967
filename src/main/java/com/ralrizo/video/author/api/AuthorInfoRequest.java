/*
 * Describes the author profile call: it targets ApiUrls.USER_INFO and parses the JSON body into an
 * Author through JsonUtils. The caller supplies the author id under the key held in Keys.OUID_KEY.
 */
package com.ralrizo.video.author.api;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.user.Author;

public class AuthorInfoRequest extends UserApiRequest {

    public static HttpRequest create() {
        return new AuthorInfoRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.USER_INFO;
    }

    @Override
    public Object parseResponse(String response) {
        return JsonUtils.fromJson(response, Author.class);
    }

    public static class Keys {
        public static final String OUID_KEY = "ouid";
    }
}
