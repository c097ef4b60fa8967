/*
 * Sends an inviter code as the "ouid" parameter to the APPRENTICE endpoint.
 */
package com.ralrizo.video.login.api;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.UserApiRequest;

public class ApprenticeApi {

    public void submitInviter(String code, ResponseCallback callback) {
        ApprenticeRequest request = new ApprenticeRequest();
        request.addParam("ouid", code);
        request.execute(callback);
    }


    class ApprenticeRequest extends UserApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.APPRENTICE;
        }

        /**
         * Returns a Double when the body parses as a number, so "2.5" gives 2.5. Otherwise it
         * prints the exception and returns the original string, so callers receive either type.
         */
        @Override
        public Object parseResponse(String data) {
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
