/*
 * Integer codes compared against the action field of a push message.
 */
package com.ralrizo.video.push;

public class PushActionType {

    public static final int TYPE_LINK = 0;
    public static final int TYPE_MESSAGE = 1;
}
