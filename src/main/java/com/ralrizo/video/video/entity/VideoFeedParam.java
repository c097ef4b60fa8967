/*
 * Serializable bundle of feed state passed under VIDEO_FEED_PARAM_KEY: the video list, the current
 * and requested positions, an author id, a from value and the tab item.
 */
package com.ralrizo.video.video.entity;

import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;

import java.io.Serializable;

public class VideoFeedParam implements Serializable{
    public static final String VIDEO_FEED_PARAM_KEY="video_feed";
    public NiceVideoList niceVideoList;
    public int curposition;
    public int reqposition;
    public String authorId;
    public String from;
    public TabInfo.TabInfoItem tabInfoItem;
}
