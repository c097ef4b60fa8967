/*
 * Event object that carries a single string of nick input through its getter and setter.
 */
package com.ralrizo.video.my.event;

public class NickInputEvent {

    String value;

    public NickInputEvent() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
