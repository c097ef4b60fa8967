package com.ralrizo.video.shoot.local;

import com.ralrizo.video.shoot.entity.LocalVideoInfo;

import java.util.List;

public interface LocalVideoSource {
    boolean isValid(LocalVideoInfo paramLocalVideoInfo);

    List<LocalVideoInfo> loadVideos(VideoScanListener paramVideoScanListener);

    List<LocalVideoInfo> loadWeChatVideos(VideoScanListener paramVideoScanListener);

    /**
     * Receives each video as soon as it is found, before the scan returns its list.
     */
    public static abstract interface VideoScanListener {
        public abstract void onVideoFound(LocalVideoInfo paramLocalVideoInfo);
    }
}
