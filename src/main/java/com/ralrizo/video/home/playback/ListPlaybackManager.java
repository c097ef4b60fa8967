/*
 * Singleton that holds the one PlayableViewHolder in charge of list playback and forwards bind,
 * pause, resume, reset, release and restart calls to it. Callers register a holder with
 * setController and drop it with clearController. While no holder is set, every forwarding method
 * does nothing and the boolean queries answer false, except isPlayerIdle and isControllerEmpty,
 * which answer true.
 */
package com.ralrizo.video.home.playback;

import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.ui.videoItem.PlayableViewHolder;
import com.ralrizo.video.home.ui.videoItem.VideoViewHolder;
import com.ralrizo.video.user.UserManager;

public class ListPlaybackManager implements PlaybackControl {
    private static volatile ListPlaybackManager instance;
    private PlayableViewHolder controller;
    private int index = -1;

    // double-checked locking idiom
    public static ListPlaybackManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new ListPlaybackManager();
                }
            }
        }
        return instance;
    }

    public boolean isCurrent(PlayableViewHolder controller) {
        // Compares by identity, so another holder showing the same video is not current.
        return controller != null && this.controller == controller;
    }

    @Override
    public boolean isCurrentVideo(String vid) {
        return controller != null && controller.getVideoId().equals(vid);
    }

    @Override
    public boolean isFullScreen() {
        if (controller != null && controller instanceof VideoViewHolder) {
            // Only a VideoViewHolder can report full screen, and the answer is its canPlayInList
            // result.
            return ((VideoViewHolder) controller).canPlayInList();
        }
        return false;
    }

    @Override
    public void bindVideo(NiceVideo video) {
        if (controller != null) {
            controller.onVideoChanged(video);
        }
    }

    @Override
    public void stop() {
        // Stopping is a reset that cancels the holder's requests and then passes true to
        // setPlaybackEnabled.
        reset(true);
    }

    @Override
    public void reset(boolean clean) {
        if (controller != null) {
            controller.cancelRequests();
            controller.setPlaybackEnabled(clean);
        }
    }

    public boolean isPlayerIdle() {
        if (controller != null) {
            // The holder's handleBackPressed result is returned as the idle answer; with no holder
            // the player counts as idle.
            return controller.handleBackPressed();
        }
        return true;
    }

    public void release() {
        if (controller != null) {
            controller.onPlayerStateChanged();
        }
    }

    public void pause() {
        if (controller != null) {
            controller.onPauseVideo();
        }
    }

    public void resume(){
        if (controller != null) {
            controller.onResumeVideo();
        }
    }

    @Override
    public void setController(PlayableViewHolder controller) {
        this.controller = controller;
    }

    @Override
    public void clearController() {
        controller = null;
    }

    public boolean isControllerEmpty() {
        return controller == null;
    }

    public void restart() {
        if (controller != null) {
            controller.onPlayerDetached();
        }
    }
}
