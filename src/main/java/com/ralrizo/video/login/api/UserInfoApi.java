package com.ralrizo.video.login.api;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.UserApiRequest;

public class UserInfoApi {

    public void fetchUserInfo(String ouid, ResponseCallback callback) {
        UserInfoRequest request = new UserInfoRequest();
        request.addParam("ouid", ouid);
        request.execute(callback);
    }


    /**
     * Sends the ouid parameter to ApiUrls.APPRENTICE.
     */
    class UserInfoRequest extends UserApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.APPRENTICE;
        }

        @Override
        public Object parseResponse(String data) {
            // Numeric bodies come back as a Double and anything else as the original string; "12"
            // gives 12.0, while "abc" stays "abc".
            Object result = data;
            try {
                result = Double.parseDouble(data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
