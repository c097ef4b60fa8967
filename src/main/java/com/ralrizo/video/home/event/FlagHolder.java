/*
 * Wraps one mutable boolean flag, set at construction, as an event object.
 */
package com.ralrizo.video.home.event;

public class FlagHolder {
    public boolean enabled = false;

    public FlagHolder(boolean flag) {
        this.enabled = flag;
    }
}
