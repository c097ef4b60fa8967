/*
 * Singleton counterpart of ListPlaybackManager that keeps one current PlayableViewHolder and
 * forwards bind, release, reset, pause and restart calls to it, doing nothing when none is set. It
 * differs in never reporting full screen and in having no resume method.
 */
package com.ralrizo.video.home.playback;

import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.ui.videoItem.PlayableViewHolder;
import com.ralrizo.video.user.UserManager;

public class PlaybackManager implements PlaybackControl{
    private static volatile PlaybackManager instance;
    private PlayableViewHolder current;
    private int index = -1;

    // double-checked locking idiom
    public static PlaybackManager getInstance() {
        // Same double-checked creation as the other managers, with volatile ensuring other threads
        // see a fully built instance; all three lock on UserManager.class.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new PlaybackManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void bindVideo(NiceVideo video) {
        if (current != null) {
            current.onVideoChanged(video);
        }
    }
    public void release() {
        if (current != null) {
            current.onPlayerStateChanged();
        }
    }

    @Override
    public void stop() {
        reset(true);
    }

    @Override
    public void reset(boolean clean) {
        // Cancels the holder's pending requests, then passes clean straight to setPlaybackEnabled;
        // stop always passes true.
        if (current != null) {
            current.cancelRequests();
            current.setPlaybackEnabled(clean);
        }
    }

    public boolean isPlayerIdle() {
        if (current != null) {
           return current.handleBackPressed();
        }
        return true;
    }
    public void pause(){
        if (current != null) {
            current.onPauseVideo();
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    public boolean isCurrent(PlayableViewHolder controller) {
        return controller != null && current == controller;
    }

    @Override
    public boolean isCurrentVideo(String vid) {
        // Compares by video id, so any holder showing the same vid counts, unlike isCurrent, which
        // needs the very same holder object.
        return current != null && current.getVideoId().equals(vid);
    }

    @Override
    public void setController(PlayableViewHolder controller) {
        current = controller;
    }

    @Override
    public void clearController() {
        current = null;
    }

    public boolean isControllerEmpty() {
        return current == null;
    }

    public void restart(){
        if (current != null) {
            current.onPlayerDetached();
        }
    }
}
