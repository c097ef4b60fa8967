/*
 * Event carrying a portrait string; ProfileEditPresenter sets the uploaded image URL on it before
 * posting.
 */
package com.ralrizo.video.my.event;

public class PortraitEvent {
    String value;

    public PortraitEvent() {
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
