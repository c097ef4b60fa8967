/*
 * Immutable pair of two strings, set only through the constructor and read through getFirst and
 * getSecond.
 */
package com.ralrizo.video.home.event;

public class TitlePair {
    private String first;
    private String second;

    public TitlePair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
