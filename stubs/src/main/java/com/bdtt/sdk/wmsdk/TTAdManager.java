// Plain stand-in for the com.bdtt.sdk.wmsdk splash-ad SDK, which no registry here serves: it lets
// the app's code run and shows no ad; every ad request reports an error at once.
package com.bdtt.sdk.wmsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands out TTAdNative loaders. Their loadSplashAd reports onError on the main thread at once,
 * so the caller moves on as when no ad is available.
 */
public class TTAdManager {
    /** Error code passed to onError: no ad. */
    public static final int ERROR_NO_AD = 20001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
                if (listener == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(ERROR_NO_AD, "no ad");
                    }
                });
            }
        };
    }
}
