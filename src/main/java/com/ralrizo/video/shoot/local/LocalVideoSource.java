/*
 * Defines how local videos are checked and listed, from the media store or the tencent/MicroMsg
 * folder, with a listener told of each video found.
 */
package com.ralrizo.video.shoot.local;

import com.ralrizo.video.shoot.entity.LocalVideoInfo;

import java.util.List;

public interface LocalVideoSource {
    boolean isValid(LocalVideoInfo video);

    List<LocalVideoInfo> loadVideos(VideoScanListener listener);

    List<LocalVideoInfo> loadWeChatVideos(VideoScanListener listener);

    public static abstract interface VideoScanListener {
        public abstract void onVideoFound(LocalVideoInfo video);
    }
}
