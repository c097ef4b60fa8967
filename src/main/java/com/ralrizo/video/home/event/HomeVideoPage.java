/*
 * Bundles one page of home videos for a tab. It holds the video list and its wrapper, a position,
 * the tab item and the page index. The constructor sets all five fields.
 */
package com.ralrizo.video.home.event;

import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;

import java.util.List;

/**
 * 首页视频列表分页
 */
public class HomeVideoPage {
    public List<NiceVideo> videos;
    public NiceVideoList videoList;
    /**
     * The initializers of 0 are always overwritten by the constructor arguments.
     */
    public int position = 0;
    public TabInfo.TabInfoItem tabItem;
    public int pageIndex = 0;

    public HomeVideoPage(List<NiceVideo> videos, NiceVideoList videoList, int position, TabInfo.TabInfoItem tabItem, int pageIndex) {
        this.videos = videos;
        this.videoList = videoList;
        this.position = position;
        this.tabItem = tabItem;
        this.pageIndex = pageIndex;
    }
}
