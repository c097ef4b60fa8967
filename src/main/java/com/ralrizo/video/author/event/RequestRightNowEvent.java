/*
 * Carries no data; the event's type alone is the signal.
 */
package com.ralrizo.video.author.event;

import java.io.Serializable;

public class RequestRightNowEvent implements Serializable {
    public RequestRightNowEvent() {
    }

}
