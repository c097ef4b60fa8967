// Plain stand-in for the Walle channel reader (com.meituan.android.walle), which no registry here
// serves: it lets the app's code run; the APK carries no channel block, so there is none to read.
package com.meituan.android.walle;

import android.content.Context;

/** Reads the channel written into the APK signing block. */
public class WalleChannelReader {

    /** Answers null: no channel was written into this build, so the caller's defaults apply. */
    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
