/*
 * Maps the text type that Network.getNetworkType returns onto NetworkType by checking it against
 * Network's type constants one at a time, first match wins.
 */
package com.ralrizo.video.base.utils.android;

import com.ralrizo.video.base.ui.recycleview.helper.Network;
import com.ralrizo.video.base.utils.AppUtils;

/**
 * The active network's type as an enum, read through Network with the application context.
 */
public class Networks {

    public enum NetworkType {
        NONE,
        WIFI,
        MOBILE_2G,
        MOBILE_3G,
        MOBILE_4G,
        UNKNOWN
    }

    private Networks() {
    }

    public static NetworkType getNetworkType() {
        String type = Network.getNetworkType(AppUtils.getAppContext());
        // Calling equals on the constant means a null type matches nothing and falls through to
        // UNKNOWN.
        if (Network.TYPE_NONE.equals(type)) {
            return NetworkType.NONE;
        } else if (Network.TYPE_WIFI.equals(type)) {
            return NetworkType.WIFI;
        } else if (Network.TYPE_2G.equals(type)) {
            return NetworkType.MOBILE_2G;
        } else if (Network.TYPE_3G.equals(type)) {
            return NetworkType.MOBILE_3G;
        } else if (Network.TYPE_4G.equals(type)) {
            return NetworkType.MOBILE_4G;
        }
        // Reached for null and for any text equal to none of the five constants.
        return NetworkType.UNKNOWN;
    }
}
