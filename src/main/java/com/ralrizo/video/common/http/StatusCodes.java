/*
 * Server status values compared with BaseEntityData.status: JsonResponseCallback lets only OK
 * through and answers RELOGIN with a re-login event.
 */
package com.ralrizo.video.common.http;

public class StatusCodes {
    // 200表示success
    public static final int OK = 200;

    // 登录失效，需要重新登录
    public static final int RELOGIN = 202;
    public static final int NEED_PIC_CAPTCHA = 294;
    public static final int CODE_292 = 292;

    public static final int CODE_1145 = 1145;
    public static final int WX_BIND_NEEDS_AGREEMENT = 1152;
    public static final int PHONE_BIND_NEEDS_AGREEMENT = 1155;
}
