/*
 * Empty Serializable marker class with no fields or behavior.
 */
package com.ralrizo.video.follow.event;

import java.io.Serializable;

public class NoFollowNotifyEvent implements Serializable{
}
