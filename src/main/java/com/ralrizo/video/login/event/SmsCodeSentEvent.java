package com.ralrizo.video.login.event;

/**
 * Posted when a bind SMS code has been sent; the open phone-bind dialog then starts its countdown.
 */
public class SmsCodeSentEvent {
}
