package com.ralrizo.video.common.ad;

import android.content.Context;

import com.bdtt.sdk.wmsdk.TTAdConfig;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdSdk;

/**
 * Initialises the splash-ad SDK on first use and hands out its TTAdManager.
 */
public class AdInitializer {

    /**
     * The app id issued by the ad platform; like the splash code id in SplashActivity it is a
     * value to fill in per release.
     */
    private static final String AD_APP_ID = "YOUR_SPLASH_AD_APP_ID";

    private static TTAdManager adManager;

    private AdInitializer() {
    }

    public static synchronized TTAdManager getAdManager(Context context) {
        if (adManager == null) {
            Context appContext = context.getApplicationContext();
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(AD_APP_ID)
                    .appName(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString())
                    .build();
            adManager = TTAdSdk.init(appContext, config);
        }
        return adManager;
    }
}
