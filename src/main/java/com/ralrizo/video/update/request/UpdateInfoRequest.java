/*
 * Requests the version-config URL through the shared API request base and parses the body into an
 * UpdateInfo with JsonUtils. The parsed object reaches the given callback as its response.
 */
package com.ralrizo.video.update.request;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.update.entity.UpdateInfo;

public class UpdateInfoRequest {

    public void fetchUpdateInfo(ResponseCallback callback) {
        new UpdateInfoCallback().execute(callback);
    }

    class UpdateInfoCallback extends UserApiRequest {

        @Override
        public Object parseResponse(String response) {
            return parse(response);
        }

        @Override
        public String getUrl() {
            return ApiUrls.VERSION_CONFIG;
        }

        public UpdateInfo parse(String json) {
            return JsonUtils.fromJson(json, UpdateInfo.class);
        }
    }
}
