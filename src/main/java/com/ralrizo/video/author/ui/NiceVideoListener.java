/*
 * Callback interface that passes one NiceVideo entity to its implementer.
 */
package com.ralrizo.video.author.ui;

import com.ralrizo.video.home.entity.NiceVideo;

public interface NiceVideoListener {

    /**
     * 精彩视频
     */
    void onNiceVideo(NiceVideo niceVideo);
}
