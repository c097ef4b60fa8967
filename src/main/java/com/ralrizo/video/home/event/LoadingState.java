package com.ralrizo.video.home.event;

/**
 * 网络加载状态
 */
public class LoadingState {
}
