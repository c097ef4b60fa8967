/*
 * Request for one home tab's videos. create binds the tab item, and parseResponse passes that item
 * to transform so the rows are built for that tab. Params lists the query keys: tab id, direc,
 * area and offset.
 */
package com.ralrizo.video.home.http;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;

public class TabVideoRequest extends UserApiRequest {
    /**
     * Set only by create in this class.
     */
    private TabInfo.TabInfoItem tabItem;

    public static HttpRequest create(TabInfo.TabInfoItem tabItem) {
        TabVideoRequest request = new TabVideoRequest();
        request.tabItem = tabItem;
        return request;
    }

    @Override
    public String getUrl() {
        return ApiUrls.MAIN_TAB_VIDEOS;
    }

    @Override
    public Object parseResponse(String response) {
        NiceVideoList list = JsonUtils.fromJson(response, NiceVideoList.class);
        // A null parse result is returned as is, without calling transform. Unlike the offset
        // requests, no cursor is saved on the user.
        return list != null ? list.transform(list,tabItem) : list;
    }

    public static class Params {
        public static final String TAB_ID = "tabid";
        public static final String DIREC = "direc";
        public static final String AREA = "area";
        public static final String OFFSET = "offset";
    }
}
