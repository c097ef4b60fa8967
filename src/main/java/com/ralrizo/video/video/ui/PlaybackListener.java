package com.ralrizo.video.video.ui;

/**
 * Playback commands and events passed from a player presenter to the view that shows the video;
 * PlayerControlProxy forwards them to one current listener. A listener overrides the calls it
 * handles; the others do nothing.
 */
public interface PlaybackListener {

    default void setMuted(boolean mute) {
    }

    default void start() {
    }

    default void pause() {
    }

    default void stop() {
    }

    default void seekTo(long millis) {
    }

    default void setSeekBarsecondaryProgressRate(long secondaryProgress) {
    }

    default void setLooping(boolean looping) {
    }

    default void setVideoSize(int width, int height) {
    }

    default void release() {
    }

    default void setBufferPosition(long position) {
    }

    default void setDuration(long duration) {
    }

    default void prepare() {
    }

    default void resume() {
    }

    default void reset() {
    }

    default void setPlaybackRange(int start, int end) {
    }

    default void onCompletion() {
    }

    default void onError() {
    }
}
