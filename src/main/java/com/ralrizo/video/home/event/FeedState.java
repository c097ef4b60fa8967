package com.ralrizo.video.home.event;

/**
 * 播放列表状态
 */
public class FeedState {
}
