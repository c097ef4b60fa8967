/*
 * Holds web page URLs built from a base that the ttk.h5.base system property can override, read
 * once when the class is initialized. The base ends in a slash, so page names are appended without
 * one. SHARE_URL and RESIGN_URL end in "?" so that query parameters can follow directly.
 * BANNER_IMAGE_URL is a fixed absolute string and does not follow the override.
 */
package com.ralrizo.video.common.http;

public class H5Urls {
    public static final String BASE_URL = System.getProperty("ttk.h5.base", "https://h5.videoapp.example/h5/");
    public static final String BANNER_IMAGE_URL = "https://h5.videoapp.example/h5/images/banner.png";

    public static final String ABOUT_URL = BASE_URL.concat("about_eh.html");
    public static final String AGREEMENT_URL = BASE_URL.concat("agreementPage_eh.html");
    public static final String MY_EARNINGS_COIN_URL = BASE_URL.concat("myearnings.html?type=coin");
    public static final String MY_EARNINGS_CASH_URL = BASE_URL.concat("myearnings.html?type=cash");
    public static final String SHARE_URL = BASE_URL.concat("share.html?");
    public static final String SCAN_URL = BASE_URL.concat("scan.html");
    public static final String RESIGN_URL = BASE_URL.concat("resgin.html?");
    public static final String RECHARGE_URL = BASE_URL.concat("recharge.html");
    public static final String NOTICE_URL = BASE_URL.concat("notice2.html");
    public static final String QUESTION_URL = BASE_URL.concat("question.html");
    public static final String FEEDBACK_URL = BASE_URL.concat("feedback.html");
    public static final String CASH_URL = BASE_URL.concat("cash.html");
}
