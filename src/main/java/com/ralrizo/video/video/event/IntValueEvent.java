/*
 * Event carrying a single int value, set at construction and publicly writable.
 */
package com.ralrizo.video.video.event;

public class IntValueEvent {
    public IntValueEvent(int value) {
        this.value = value;
    }

    public int value;
}
