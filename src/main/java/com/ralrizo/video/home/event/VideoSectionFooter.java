package com.ralrizo.video.home.event;

/**
 * 视频列表 footer
 */
public class VideoSectionFooter {
}
