/*
 * Event object with no fields that signals a change in share state.
 */
package com.ralrizo.video.home.event;

public class ShareState { // 分享状态变化
}
