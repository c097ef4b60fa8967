// Plain stand-in for the com.bdtt.sdk.wmsdk splash-ad SDK, which no registry here serves: it lets
// the app's code run and shows no ad; every ad request reports an error at once.
package com.bdtt.sdk.wmsdk;

/** Loads ads for one activity. */
public interface TTAdNative {
    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
