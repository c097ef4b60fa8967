// Plain stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry
// here serves: it lets the app's code run and records and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

/** Event and page statistics; every call is accepted and dropped. */
public class TCAgent {

    public static void onEvent(Context context, String eventId, String label, Map map) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
