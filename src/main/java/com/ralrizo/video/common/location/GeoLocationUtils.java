/*
 * Drives an AMap location client and feeds its results into the shared GeoLocation. requestOnce
 * and startPeriodic each build an option set, install a listener and apply the option before
 * calling startLocation, so results arrive under the new settings. stopClient and destroyClient
 * end that work. createDefaultOption and createIntervalOption return the same option sets as
 * requestOnce and startPeriodic, for callers that configure the client themselves.
 */
package com.ralrizo.video.common.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德地图
 *
 */
public class GeoLocationUtils {
    private static final String TAG = "GeoLocationUtil";

    /**
     * Both this and stopClient accept null and then do nothing; stopClient only halts locating,
     * while this one calls onDestroy on the client.
     */
    public static void destroyClient(AMapLocationClient client) {
        if (null != client) {
            client.onDestroy();
        }
    }

    public static void stopClient(AMapLocationClient client) {
        if (null != client) {
            client.stopLocation();
        }
    }

    // 默认单次定位设置
    public static AMapLocationClientOption createDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //定位模式类型，可选值高精度模式Hight_Accuracy，仅设备模式Device_Sensors，低功耗模式Battery_Saving
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setNeedAddress(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        // A single fix in battery-saving mode with address lookup and mock locations disabled; the
        // 8000 ms HTTP timeout bounds the network part of that fix.
        option.setOnceLocation(true);
        option.setHttpTimeOut(8000);
        return option;
    }

    // 自定义时间间隔的定位（用于定位，非用于单次）
    public static AMapLocationClientOption createIntervalOption(long interval) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //定位模式类型，可选值高精度模式Hight_Accuracy，仅设备模式Device_Sensors，低功耗模式Battery_Saving
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setNeedAddress(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setOnceLocation(false);
        option.setInterval(interval);
        return option;
    }

    /**
     * client must be non-null, unlike in the stop and destroy helpers; callback may be null, in
     * which case fixes are neither stored in GeoLocation nor reported.
     */
    public static void requestOnce(AMapLocationClient client, LocationCallback callback) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //定位模式类型，可选值高精度模式Hight_Accuracy，仅设备模式Device_Sensors，低功耗模式Battery_Saving
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setNeedAddress(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setOnceLocation(true);
        option.setHttpTimeOut(8000);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != callback) {
                    if (location == null) {
                        GeoLocation gl = GeoLocation.getInstance().reset();
                        gl.errorCode = -1;
                        callback.onResult(gl);
                    } else {
                        GeoLocation gl = GeoLocation.getInstance().updateFrom(location);
                        callback.onResult(gl);
                    }
                }
            }
        });
        client.setLocationOption(option);
        client.startLocation();
    }

    /**
     * Same flow as requestOnce, but with setOnceLocation(false) and duration as the interval, so
     * the listener fires repeatedly and each fix overwrites the shared GeoLocation before the
     * callback sees it.
     */
    public static void startPeriodic(AMapLocationClient client, long duration, LocationCallback callback) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //定位模式类型，可选值高精度模式Hight_Accuracy，仅设备模式Device_Sensors，低功耗模式Battery_Saving
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setNeedAddress(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setOnceLocation(false);
        option.setInterval(duration);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != callback) {
                    if (location == null) {
                        GeoLocation gl = GeoLocation.getInstance().reset();
                        gl.errorCode = -1;
                        callback.onResult(gl);
                    } else {
                        GeoLocation gl = GeoLocation.getInstance().updateFrom(location);
                        callback.onResult(gl);
                    }
                }
            }
        });
        client.setLocationOption(option);
        client.startLocation();
    }
}
