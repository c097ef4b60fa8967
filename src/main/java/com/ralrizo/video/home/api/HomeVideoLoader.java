/*
 * Declares the home feed loading calls: by offset, by area and offset, by tab item with a
 * direction, and by tab id. Each call reports through a ResponseCallback.
 */
package com.ralrizo.video.home.api;

import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.home.entity.TabInfo;

/**
 * 首页视频接口
 */
public interface HomeVideoLoader {
    void loadByOffset(ResponseCallback callback, String offset);

    void loadByArea(String area, String offset, ResponseCallback callback);

    void loadTabFeed(TabInfo.TabInfoItem tabItemItem, int direction, String offset, ResponseCallback callback);

    void loadTabById(String tabId, String offset, ResponseCallback callback);
}
