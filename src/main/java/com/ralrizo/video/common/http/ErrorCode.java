/*
 * Integer codes for the invalid-token, forbidden and login-required errors.
 */
package com.ralrizo.video.common.http;

public class ErrorCode {
    public static final int CODE_TOKEN_INVALID = 10001;
    public static final int CODE_FORBIDDEN = 10002;
    public static final int CODE_LOGIN_REQUIRED = 10003;
}
