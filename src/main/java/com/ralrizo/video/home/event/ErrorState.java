/*
 * Event object with no fields that signals a failed network load.
 */
package com.ralrizo.video.home.event;

/**
 * 网络加载失败
 */

public class ErrorState {
    public ErrorState() {
    }
}
