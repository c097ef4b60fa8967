package com.ralrizo.video.base.ui.recycleview.helper;

/**
 * Device and SIM values of this install, held for the whole process. DeviceUtils fills them once
 * the permissions are granted (from SplashActivity); request parameters, reports and the login
 * forms read them. Fields nobody has filled yet are null (numbers 0).
 */
public class DefaultValues {

    private DefaultValues() {
    }

    /** Main device id; also sent as devid with captcha requests. */
    public static String deviceId;
    /** Second device id; DeviceUtils uses deviceId when none is found. */
    public static String ttkDeviceId;
    /** The SIM's own number without a +86 prefix, "" when unknown; pre-fills the phone fields. */
    public static String phoneNumber;
    public static String imei;
    public static String imsi;
    public static String simSerialNumber;
    public static String manufacturer;
    public static String operatorName;
    public static String countryCode;
    public static String mobileCountryCode;
    public static String mobileNetworkCode;
    public static String cpuSerial;
    /** Total memory in bytes. */
    public static long totalMemory;
    /** Manufacturer followed by model. */
    public static String deviceModelInfo;
    public static String serialNumber;
    /** Network.getNetworkType at collection time. */
    public static String networkType;
    public static String macAddress;
    /** The id chosen for device_id in the device JSON. */
    public static String androidId;
    /** Crash-report ids sent with analytics events. */
    public static String buglyDeviceId;
    public static String buglyMac;
    /** 1 when the emulator check says the app runs in an emulator, otherwise 0. */
    public static int emulatorFlag;
    /** Set once an application context was available while collecting. */
    public static boolean contextReady;
}
