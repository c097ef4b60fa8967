// Plain stand-in for the Walle channel reader (com.meituan.android.walle), which no registry here
// serves: it lets the app's code run; the APK carries no channel block, so there is none to read.
package com.meituan.android.walle;

import java.util.Map;

/** A channel name and its extra key/value pairs. */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
