package com.ralrizo.video.home.event;

/**
 * 首页Banner状态
 */
public class BannerState {
}
