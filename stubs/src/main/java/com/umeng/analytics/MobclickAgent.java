// Plain stand-in for Umeng analytics (com.umeng.analytics), which is left out of the build: it
// lets the app's code run and records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Event and page statistics; every call is accepted and dropped. */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }
}
