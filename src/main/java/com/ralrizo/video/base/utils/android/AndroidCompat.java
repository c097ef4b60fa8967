package com.ralrizo.video.base.utils.android;

import android.os.Build;

/**
 * Platform-level checks, evaluated once from the running SDK level.
 */
public final class AndroidCompat {

    /** ClipData and the content ClipboardManager exist from API 11. */
    public static final boolean AT_LEAST_HONEYCOMB =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /** Camera.Parameters.isVideoStabilizationSupported exists from API 15. */
    public static final boolean HAS_VIDEO_STABILIZATION_API =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;

    /** Build.SERIAL holds the serial only below API 26; later it reads "unknown". */
    public static final boolean canReadSerial =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O;

    private AndroidCompat() {
    }
}
