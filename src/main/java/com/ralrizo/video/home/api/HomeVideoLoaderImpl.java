/*
 * Implements the home feed loads by choosing a request type from a factory, adding its parameters
 * and executing it with the caller's callback. Tab-based loads send an empty area and identify the
 * tab through the tabid parameter. loadTabVideos and loadTabInfoList are extra public methods
 * outside the interface. loadTabVideos also tags its request with the tab id joined to the offset,
 * so each page of each tab gets its own tag.
 */
package com.ralrizo.video.home.api;

import android.text.TextUtils;

import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.home.HomeVideoRequest;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.http.OffsetVideoRequest;
import com.ralrizo.video.home.http.SuggestVideoRequest;
import com.ralrizo.video.home.http.TabVideoRequest;
import com.ralrizo.video.home.http.VideoListRequest;

/**
 * 首页视频加载
 */
public class HomeVideoLoaderImpl implements HomeVideoLoader {
    @Override
    public void loadByOffset(ResponseCallback callback, String offset) {
        // The suggestion feed is paged only by offset.
        HttpRequest request = SuggestVideoRequest.create();
        request.addParam("offset", offset);
        request.execute(callback);
    }

    @Override
    public void loadByArea(String area, String offset, ResponseCallback callback) {
        // Sends both area and offset to the offset-based request, so one area can be paged
        // independently of others.
        HttpRequest request = OffsetVideoRequest.create();
        request.addParam("area", area);
        request.addParam("offset", offset);
        request.execute(callback);
    }

    @Override
    public void loadTabFeed(TabInfo.TabInfoItem tabItemItem, int direction, String offset, ResponseCallback callback) {
        HttpRequest request = TabVideoRequest.create(tabItemItem);
        // area is sent empty for tab requests, because the tab is named by tabid.
        request.addParam("area", "");
        request.addParam("offset", offset);
        request.addParam("tabid", tabItemItem.id);
        // direction is sent as decimal text under direc; for example, 1 becomes "1".
        request.addParam("direc", Integer.toString(direction));
        request.execute(callback);
    }

    /**
     * Same parameters as loadTabFeed, but uses a VideoListRequest and takes a
     * JsonResponseCallback.
     */
    public void loadTabVideos(TabInfo.TabInfoItem tabItem, int direction, String offset, JsonResponseCallback callback) {
        VideoListRequest request = VideoListRequest.create();
        request.addParam("area", "");
        request.addParam("offset", offset);
        request.addParam("tabid", tabItem.id);
        request.addParam("direc", Integer.toString(direction));
        // The tag is set only when the tab has an id. For example, id "7" with offset "20" gives
        // the tag "720".
        if (!TextUtils.isEmpty(tabItem.id))
            request.setTag(tabItem.id.concat(offset));
        request.execute(callback);
    }

    @Override
    public void loadTabById(String tabId, String offset, ResponseCallback callback) {
        HttpRequest request = HomeVideoRequest.create();
        request.addParam("area", "");
        request.addParam("tabid", tabId);
        request.execute(callback);
    }

    public void loadTabInfoList(ResponseCallback callback) {
        new TabInfoListRequest().execute(callback);
    }


    /**
     * Same endpoint and list parsing as AppConfigApi's tab config request.
     */
    class TabInfoListRequest extends UserApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.VIDEO_TABS;
        }

        @Override
        public Object parseResponse(String response) {
            return JsonUtils.parseList(response, TabInfo.TabInfoItem.class);
        }
    }
}
