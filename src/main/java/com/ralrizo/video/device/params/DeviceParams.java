package com.ralrizo.video.device.params;

import android.os.Build;

import com.ralrizo.video.base.ui.recycleview.helper.DefaultValues;
import com.ralrizo.video.device.AppVersion;
import com.ralrizo.video.device.ChannelUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The device and app values sent with requests and handed to web pages: device id, app version,
 * channel, OS and model. The device fields come from DefaultValues, which DeviceUtils fills.
 */
public class DeviceParams {

    public static final String KEY_DEVICE_ID = "devid";
    public static final String KEY_VERSION = "ver";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_CHANNEL_NAME = "chname";
    public static final String KEY_OS = "os";
    public static final String KEY_OS_VERSION = "osver";
    public static final String KEY_MODEL = "model";
    public static final String KEY_MANUFACTURER = "brand";
    public static final String KEY_NETWORK = "net";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_MAC = "mac";
    public static final String KEY_ANDROID_ID = "androidid";

    private static final DeviceParams INSTANCE = new DeviceParams();

    private DeviceParams() {
    }

    public static DeviceParams getInstance() {
        return INSTANCE;
    }

    /**
     * A new map on every call, so callers may add their own entries. Unknown values are "".
     */
    public Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_DEVICE_ID, valueOf(DefaultValues.deviceId));
        params.put(KEY_VERSION, AppVersion.VERSION_NAME);
        params.put(KEY_CHANNEL, valueOf(ChannelUtil.getChannelCode()));
        params.put(KEY_CHANNEL_NAME, valueOf(ChannelUtil.getChannelName()));
        params.put(KEY_OS, "android");
        params.put(KEY_OS_VERSION, valueOf(Build.VERSION.RELEASE));
        params.put(KEY_MODEL, valueOf(Build.MODEL));
        params.put(KEY_MANUFACTURER, valueOf(Build.MANUFACTURER));
        params.put(KEY_NETWORK, valueOf(DefaultValues.networkType));
        params.put(KEY_IMEI, valueOf(DefaultValues.imei));
        params.put(KEY_MAC, valueOf(DefaultValues.macAddress));
        params.put(KEY_ANDROID_ID, valueOf(DefaultValues.androidId));
        return params;
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
