/*
 * Mutable box around a single int, read and overwritten through the public value field.
 */
package com.ralrizo.video.entity;

public class IntHolder {
    public int value;
    public IntHolder(int value) {
        this.value = value;
    }
}
