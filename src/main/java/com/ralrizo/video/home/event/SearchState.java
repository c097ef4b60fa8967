package com.ralrizo.video.home.event;

/**
 * 搜索状态
 */
public class SearchState {
}
