/*
 * Empty serializable event type with no payload; receivers act on its type alone.
 */
package com.ralrizo.video.video.event;

import java.io.Serializable;

public class ViewPageStateChangeEvent implements Serializable {
}
