/*
 * Event carrying a nick string; ProfileEditPresenter posts it without setting that string.
 */
package com.ralrizo.video.my.event;

public class NickEvent {

    String value;

    public NickEvent() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
