package com.ralrizo.video.base.utils;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Process-wide access to the application context and the resources and system services read
 * through it. BaseApplication calls init from attachBaseContext and again from onCreate; every
 * other member may be used only after that.
 */
public class AppUtils {

    private static volatile Context appContext;

    private AppUtils() {
    }

    /**
     * Keeps the application. In attachBaseContext the application's own context is not set up
     * yet, so an Application is kept as it is and any other context is replaced by its
     * application context.
     */
    public static void init(Context context) {
        if (context instanceof Application) {
            appContext = context;
        } else if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * No activity is tracked, so this is the application context as well.
     */
    public static Context getCurrentContext() {
        return appContext;
    }

    public static Application getApp() {
        return (Application) appContext;
    }

    public static Application getApplication() {
        return (Application) appContext;
    }

    public static Resources getResources() {
        return appContext.getResources();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static String getPackageName() {
        return appContext.getPackageName();
    }

    public static ContentResolver getContentResolver() {
        return appContext.getContentResolver();
    }

    public static String getString(@StringRes int resId) {
        return appContext.getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return appContext.getString(resId, formatArgs);
    }

    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /**
     * Shows the text as a short toast, from any thread: it is always shown on the main thread.
     */
    public static void showToast(@StringRes final int resId) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static ClipboardManager getClipboardManager() {
        return (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static AudioManager getAudioManager() {
        return (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }
}
