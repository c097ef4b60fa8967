/*
 * Operations shared by ListPlaybackManager and PlaybackManager, so callers can bind videos, stop,
 * reset and swap the active holder without knowing which manager they hold.
 */
package com.ralrizo.video.home.playback;

import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.ui.videoItem.PlayableViewHolder;

public interface PlaybackControl {

    void bindVideo(NiceVideo video);

    void stop();

    void reset(boolean clean);

    boolean isCurrentVideo(String vid);

    boolean isFullScreen();

    void setController(PlayableViewHolder controller);

    void clearController();
}
