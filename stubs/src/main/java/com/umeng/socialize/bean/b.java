// Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves: it
// lets the app's code run and shares nothing; every share reports an error.
package com.umeng.socialize.bean;

/**
 * Platform names as plain strings, kept under the short names the app's web bridge uses. Each
 * value is the toString() of the matching SHARE_MEDIA, the form the app itself hands out as a
 * platform name.
 */
public class b {
    /** WeChat friends. */
    public static final String h = "WEIXIN";
    /** WeChat moments. */
    public static final String i = "WEIXIN_CIRCLE";
    /** QQ. */
    public static final String f = "QQ";
    /** QQ zone. */
    public static final String e = "QZONE";
    /** SMS. */
    public static final String b = "SMS";
}
