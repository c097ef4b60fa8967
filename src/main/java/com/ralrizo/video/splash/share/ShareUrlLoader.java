/*
 * Fetches remote app configuration and stores its share URL entity in the AppConfigManager
 * singleton, and separately sends a tab-info request whose result is discarded. Failures of either
 * request are ignored.
 */
package com.ralrizo.video.splash.share;

import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.home.api.AppConfigApi;
import com.ralrizo.video.home.entity.AppConfigEntity;

public class ShareUrlLoader {

    private AppConfigApi service = new AppConfigApi();

    public void loadShareUrl() {
        service.loadAppConfig(new ResponseCallback<AppConfigEntity.ShareUrlEntity>() {
            @Override
            public void onSuccess(AppConfigEntity.ShareUrlEntity data) {
                // Replaces the globally held share URL with the fetched entity; an error leaves
                // the previous value in place.
                AppConfigManager.getInstance().setShareUrl(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    public void preload() {
        service.loadTabInfo(new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

}
