/*
 * Playback contract: set a data source and surface per ComponentInfro, then start, pause, resume,
 * stop, seek by position, release, and query the playing state.
 */
package com.ralrizo.video.video.presenter;

import android.view.Surface;

import com.ralrizo.video.home.presenter.ComponentManager.ComponentInfro;

public interface VideoPlayerView {
    void setDataSource(String dataSource, ComponentInfro info);
    void setSurface(Surface surface, ComponentInfro info);
    void startPlayback();
    void pausePlayback();
    void resumePlayback();
    void stopPlayback();
    void seekTo(long position);
    void releasePlayer();
    boolean isPlaying();
}
