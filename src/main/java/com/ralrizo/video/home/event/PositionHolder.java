/*
 * Wraps one mutable index, set at construction, as an event object.
 */
package com.ralrizo.video.home.event;

/**
 * 保存位置
 */
public class PositionHolder {

    public int index = 0;

    public PositionHolder(int index) {
        this.index = index;
    }
}
