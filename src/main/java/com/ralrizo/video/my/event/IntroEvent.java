/*
 * Event carrying an intro string; ProfileEditPresenter posts it without setting that string.
 */
package com.ralrizo.video.my.event;

public class IntroEvent {
    String value;

    public IntroEvent() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
