/*
 * Wraps three server calls for the home screen: loading app configuration, reporting a ref value,
 * and loading the tab list. Each public method builds one inner UserApiRequest subclass, which
 * supplies the URL and turns the response text into an entity, then passes the caller's callback
 * to execute. Only the config request writes shared state: it puts the raw response and the parsed
 * activetime into preferences, which other code can read later.
 */
package com.ralrizo.video.home.api;

import android.text.TextUtils;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.home.entity.AppConfigEntity;
import com.ralrizo.video.home.entity.PopupEntity;
import com.ralrizo.video.home.entity.TabInfo;

/**
 * AppConfig
 */

public class AppConfigApi {

    public void loadAppConfig(ResponseCallback callback) {
        new ShareUrlRequest().execute(callback);
    }

    /**
     * Sends ref as the only added parameter. The reply is parsed as a PopupEntity, so the callback
     * gets popup data back from this report.
     */
    public void reportRef(String ref, ResponseCallback callback) {
        PopupRequest request = new PopupRequest();
        request.addParam("ref", ref);
        request.execute(callback);
    }

    public void loadTabInfo(ResponseCallback callback) {
        new TabConfigRequest().execute(callback);
    }

    class TabConfigRequest extends UserApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.VIDEO_TABS;
        }

        @Override
        public Object parseResponse(String response) {
            // Parses the reply as a list of TabInfoItem. HomeVideoLoaderImpl's tab list request
            // uses the same endpoint and parsing.
            return JsonUtils.parseList(response, TabInfo.TabInfoItem.class);
        }
    }

    public class PopupRequest extends UserApiRequest {


        @Override
        public String getUrl() {
            return ApiUrls.POPUP_LIST;
        }

        @Override
        public Object parseResponse(String response) {
            return JsonUtils.parseObject(response, PopupEntity.class);
        }
    }

    public class ShareUrlRequest extends UserApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.APP_CONFIG;
        }

        @Override
        public Object parseResponse(String response) {
            // 缓存原始配置
            if (!TextUtils.isEmpty(response))
                PreferenceUtils.put("appconfig_share_url", response);

            AppConfigEntity.ShareUrlEntity entity = JsonUtils.parseObject(response, AppConfigEntity.ShareUrlEntity.class);
            // Stores activetime from this reply under "activetime", so preference readers see the
            // value from the latest config load.
            PreferenceUtils.put("activetime", entity.activetime);
            return entity;
        }
    }

}
