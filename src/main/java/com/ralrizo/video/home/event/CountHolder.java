/*
 * Wraps a single mutable count so it can be passed around as an event object.
 */
package com.ralrizo.video.home.event;

/**
 * 个数
 */
public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
