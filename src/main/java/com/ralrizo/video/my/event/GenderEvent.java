/*
 * Event object that holds a single int gender value, which stays zero until setValue is called.
 */
package com.ralrizo.video.my.event;

public class GenderEvent {

    int value;

    public GenderEvent() {
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
