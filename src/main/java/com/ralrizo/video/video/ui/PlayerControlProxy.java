/*
 * Forwards each PlaybackListener call to one swappable target set by setListener, so callers can
 * keep a single stable object while the real player behind it changes. Each method checks the
 * target for null before forwarding. Calls made before setListener, or after setListener(null),
 * are silently dropped rather than throwing. Nothing is queued or replayed when a target arrives
 * later. Arguments pass through unchanged, in the caller's order and on the caller's thread.
 */
package com.ralrizo.video.video.ui;

public class PlayerControlProxy implements PlaybackListener{

    /**
     * The current delegate; it is null until setListener runs and can be set back to null to
     * detach.
     */
    private PlaybackListener listener;

    /**
     * Replaces the delegate without notifying the old one, so a previous listener gets no stop or
     * release. Callers that need that must send it through the proxy before switching.
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }


    @Override
    public void setMuted(boolean mute) {
        if(listener!=null) {
            listener.setMuted(mute);
        }
    }

    @Override
    public void start() {
        if(listener!=null) {
            listener.start();
        }
    }

    @Override
    public void pause() {
        if(listener!=null) {
            listener.pause();
        }
    }

    @Override
    public void stop() {
        if(listener!=null) {
            listener.stop();
        }
    }

    @Override
    public void seekTo(long millis) {
        if(listener!=null) {
            listener.seekTo(millis);
        }
    }

    @Override
    public void setSeekBarsecondaryProgressRate(long secondaryProgress) {
        if(listener!=null) {
            listener.setSeekBarsecondaryProgressRate(secondaryProgress);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if(listener!=null) {
            listener.setLooping(looping);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        if(listener!=null) {
            listener.setVideoSize(width, height);
        }
    }

    @Override
    public void release() {
        if(listener!=null) {
            listener.release();
        }
    }

    @Override
    public void setBufferPosition(long position) {
        if(listener!=null) {
            listener.setBufferPosition(position);
        }
    }

    @Override
    public void setDuration(long duration) {
        if(listener!=null) {
            listener.setDuration(duration);
        }
    }

    @Override
    public void prepare() {
        if(listener!=null) {
            listener.prepare();
        }
    }

    @Override
    public void resume() {
        if(listener!=null) {
            listener.resume();
        }
    }

    @Override
    public void reset() {
        if(listener!=null) {
            listener.reset();
        }
    }

    @Override
    public void setPlaybackRange(int start, int end) {
        if(listener!=null) {
            listener.setPlaybackRange(start, end);
        }
    }

    /**
     * Completion and error events take the same null-guarded path as commands, so they are lost
     * while no delegate is set.
     */
    @Override
    public void onCompletion() {
        if(listener!=null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onError() {
        if(listener!=null) {
            listener.onError();
        }
    }

}
