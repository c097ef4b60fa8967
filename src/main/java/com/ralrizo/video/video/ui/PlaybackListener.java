package com.ralrizo.video.video.ui;

/**
 * Playback commands and events passed from a player presenter to the view that shows the video;
 * PlayerControlProxy forwards them to one current listener.
 */
public interface PlaybackListener {

    void setMuted(boolean mute);

    void start();

    void pause();

    void stop();

    void seekTo(long millis);

    void setSeekBarsecondaryProgressRate(long secondaryProgress);

    void setLooping(boolean looping);

    void setVideoSize(int width, int height);

    void release();

    void setBufferPosition(long position);

    void setDuration(long duration);

    void prepare();

    void resume();

    void reset();

    void setPlaybackRange(int start, int end);

    void onCompletion();

    void onError();
}
