/*
 * Loads the user's daily access information with a single request and parses the reply into an
 * EveryDayAccessEntity. That entity carries the popup and notice data for the callback.
 */
package com.ralrizo.video.home.api;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.home.entity.EveryDayAccessEntity;

/**
 * 用户每日访问
 */
public class EveryDayAccessApi {

    public void loadEveryDayAccess(ResponseCallback callback) {
        new EveryDayAccessRequest().execute(callback);
    }

    public class EveryDayAccessRequest extends UserApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.ACCESS;
        }

        @Override
        public Object parseResponse(String response) {
            // The callback receives the EveryDayAccessEntity, whose static helpers record which
            // popups were already shown.
            return JsonUtils.parseObject(response, EveryDayAccessEntity.class);
        }
    }

}
