/*
 * Holds one mutable label string, which stays null until setLabel is called.
 */
package com.ralrizo.video.home.event;

public class LabelHolder {
    String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
