package com.ralrizo.video;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.danikula.videocache.HttpProxyCacheServer;
import com.ralrizo.video.base.BaseApplication;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.c.AppInitializer;
import com.ralrizo.video.common.ad.AdInitializer;
import com.ralrizo.video.common.location.GeoLocation;
import com.ralrizo.video.common.location.GeoLocationUtils;
import com.ralrizo.video.common.location.LocationCallback;
import com.ralrizo.video.device.ChannelUtil;
import com.ralrizo.video.image.FrescoInitializer;
import com.ralrizo.video.text.TextSizeConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * The app's Application: sets up the SDKs that the code uses but never initialises itself, and
 * holds the one video cache that the video lists pre-load into.
 */
public class TtkApplication extends BaseApplication {

    /**
     * Keys issued by the platforms; like the ad ids in AdInitializer and SplashActivity they are
     * values to fill in per release.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    private static volatile HttpProxyCacheServer videoCache;

    /**
     * The video cache shared by the lists and the short-video pages, built on first use.
     */
    public static HttpProxyCacheServer getVideoCache() {
        HttpProxyCacheServer result = videoCache;
        if (result == null) {
            synchronized (TtkApplication.class) {
                result = videoCache;
                if (result == null) {
                    result = new HttpProxyCacheServer(AppUtils.getContext());
                    videoCache = result;
                }
            }
        }
        return result;
    }

    @Override
    protected void setupModules() {
        // Fresco is started here too, so images load before Splash has the storage permission.
        FrescoInitializer.initialize(this);
        PlatformConfig.setWeixin(WECHAT_APP_ID, WECHAT_APP_SECRET);
        UMShareAPI.get(this);
        CrashReport.initCrashReport(this, BUGLY_APP_ID, BuildConfig.LOG_ENABLED);
        AdInitializer.getAdManager(this);
        AppInitializer.initialize(this);
        TextSizeConfig.initTextSize(this);
    }

    /**
     * Runs on a pool thread: reads the channel once, then asks for one location fix that fills
     * GeoLocation, which publishing reads later.
     */
    @Override
    protected void onBackgroundReady() {
        ChannelUtil.getChannelName();
        // The location client is made and started on the main thread, where its callback arrives.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final AMapLocationClient client = new AMapLocationClient(getApplicationContext());
                GeoLocationUtils.requestOnce(client, new LocationCallback() {
                    @Override
                    public void onResult(GeoLocation geoLocation) {
                        GeoLocationUtils.destroyClient(client);
                    }
                });
            }
        });
    }
}
