/*
 * Sends single-field profile updates: each method builds a new UpdateProfileRequest, adds one
 * parameter and runs it with the caller's callback, so changing two fields takes two requests.
 */
package com.ralrizo.video.my.model;

import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.login.request.UpdateProfileRequest;

//更新用户信息
public class ProfileUpdater {
    public void updateNickname(String nickname, ResponseCallback callback) {
        HttpRequest httpRequest = UpdateProfileRequest.create();
        httpRequest.addParam("nick", nickname);
        httpRequest.execute(callback);
    }


    public void updateGender(int gender, ResponseCallback callback) {
        HttpRequest httpRequest = UpdateProfileRequest.create();
        // Gender goes as its decimal string, so 1 is sent as "1".
        httpRequest.addParam("gender", String.valueOf(gender));
        httpRequest.execute(callback);
    }

    /**
     * updatePhoto and updatePhotoUrl both send their value under the same "photo" key.
     */
    public void updatePhoto(String photo, ResponseCallback callback) {
        HttpRequest httpRequest = UpdateProfileRequest.create();
        httpRequest.addParam("photo", photo);
        httpRequest.execute(callback);
    }

    public void updateIntro(String intro, ResponseCallback callback) {
        HttpRequest httpRequest = UpdateProfileRequest.create();
        httpRequest.addParam("intro", intro);
        httpRequest.execute(callback);
    }

    /**
     * Age is passed through as given, unlike gender, which is converted from int.
     */
    public void updateAge(String age, ResponseCallback callback) {
        HttpRequest httpRequest = UpdateProfileRequest.create();
        httpRequest.addParam("age", age);
        httpRequest.execute(callback);
    }

    public void updatePhotoUrl(String photoUrl,ResponseCallback callback){
        HttpRequest httpRequest = UpdateProfileRequest.create();
        httpRequest.addParam("photo", photoUrl);
        httpRequest.execute(callback);
    }
}
