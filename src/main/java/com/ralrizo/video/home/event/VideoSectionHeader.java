package com.ralrizo.video.home.event;

/**
 * 视频列表 Header
 */
public class VideoSectionHeader {
}
