/*
 * Requests the user's info by running the request built by LogoutRequest.create() and passing its
 * outcome to the callback.
 */
package com.ralrizo.video.my.model;

import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.login.request.LogoutRequest;

public class UserInfoRepository {

    public void requestUserInfo(ResponseCallback callback) {
        LogoutRequest.create().execute(callback);
    }
}
