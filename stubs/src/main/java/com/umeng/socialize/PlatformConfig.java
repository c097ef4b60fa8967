// Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves: it
// lets the app's code run and shares nothing; every share reports an error.
package com.umeng.socialize;

/** Keys of the share platforms; only WeChat's is kept (WXCallbackActivity reads its app id). */
public class PlatformConfig {
    private static volatile String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }
}
