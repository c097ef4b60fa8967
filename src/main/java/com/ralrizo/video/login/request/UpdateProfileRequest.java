/*
 * Sends a profile update to UPDATE_INFO and returns the server's reply parsed by JsonUtils into a
 * User.
 */
package com.ralrizo.video.login.request;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.LoginApiRequest;
import com.ralrizo.video.user.User;

/**
 * 更新用户的头像、昵称、简介、性别
 */
public class UpdateProfileRequest extends LoginApiRequest {

    @Override
    public String getUrl() {
        return ApiUrls.UPDATE_INFO;
    }

    @Override
    public Object parseResponse(String data) {
        return JsonUtils.fromJson(data, User.class);
    }

    public static HttpRequest create() {
        return new UpdateProfileRequest();
    }

    /**
     * Parameter names the caller adds with addParam. Besides the fields named in the class
     * comment, age can also be sent.
     */
    public static class ProfileKeys {
        public static final String NICK_KEY = "nick";
        public static final String GENDER_KEY = "gender";
        public static final String PHOTO_KEY = "photo";
        public static final String AGE_KEY = "age";
        public static final String INTRO_KEY = "intro";
    }
}
