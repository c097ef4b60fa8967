/*
 * Base of the playing views: four abstract methods every subclass must write, for binding and
 * playback control, then two groups of empty hooks. The two groups cover overlapping events under
 * different names, one set for the list card and one for the tiny video. Because every hook is
 * empty by default, a subclass overrides only the ones it draws, and a hook no subclass overrides
 * is simply ignored.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter;
import com.ralrizo.video.video.presenter.PlayerPresenter;

/**
 * The view a video component shows while its video plays (cover, spinner, controls, error
 * pages). PlayerPresenter reports the player's state to it through the hooks below; the list
 * card's PlayingView and the tiny-video TinyPlayingView each override the hooks they draw, the
 * rest do nothing.
 */
public abstract class IPlayingView extends FrameLayout {

    public IPlayingView(Context context) {
        super(context);
    }

    public IPlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPlayingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes both presenters: the component's play presenter and the player presenter that reports
     * player state to the hooks below.
     */
    public abstract void bindData(VideoPlayPresenter videoPlayPresenter, PlayerPresenter playerPresenter, NiceVideo video);

    /**
     * Abstract, unlike the hooks, so each subclass must decide how playback starts.
     */
    public abstract void play();

    /**
     * Separate from play, so a subclass can continue a paused video rather than start it over.
     */
    public abstract void resumePlay();

    public abstract void pause();

    // ---- presenter hooks (list card names) ----

    public void hideNoWifiWarning() {
    }

    /**
     * Empty by default, so a view that has no full-screen mode ignores the request.
     */
    public void toggleScreenSize() {
    }

    /**
     * One hook for both directions: true when loading starts, false when it ends.
     */
    public void setLoadingState(boolean loading) {
    }

    public void onPlayStarted() {
    }

    public void onPlayPaused() {
    }

    /**
     * Takes a long position, while setProgressRange below takes int values.
     */
    public void setPlayProgress(long position) {
    }

    public void setSeekBarsecondaryProgressRate(long secondaryProgress) {
    }

    /**
     * Carries the duration, so a view can size its progress bar when the video is ready.
     */
    public void onPlayPrepared(long duration) {
    }

    public void setDuration(long duration) {
    }

    public void showAskForStar() {
    }

    public void onBuffering() {
    }

    public void onBufferingEnd() {
    }

    /**
     * Passes the player's two error codes through unchanged; this class reads neither.
     */
    public void onPlayError(int what, int extra) {
    }

    public void onPlayFailed() {
    }

    public void onNetworkUnavailable() {
    }

    public void resetProgress() {
    }

    /**
     * The flag tells a subclass whether the call follows a finished playback.
     */
    public void onPlayCompleted(boolean fromComplete) {
    }

    /**
     * Unlike the other progress hooks, this one gets duration and progress as int values in one
     * call.
     */
    public void setProgressRange(int duration, int progress) {
    }

    public void showPlayOverView() {
    }

    // ---- presenter hooks (tiny video names) ----

    public void onVideoTapped() {
    }

    /**
     * The tiny-video counterpart of onPlayStarted and onPlayPaused, as one boolean hook.
     */
    public void onPlaybackChanged(boolean isPlaying) {
    }

    public void hideComponent() {
    }

    public void showComponent() {
    }

    public void onProgressUpdate(long position) {
    }

    public void onPrepared(long duration) {
    }

    public void onTimeUpdate(long position) {
    }

    public void showAskStarDialog() {
    }

    public void onLoadStart() {
    }

    public void onLoadEnd() {
    }

    public void showErrorPage() {
    }

    public void showNetworkUnavailable() {
    }

    public void onStateReset() {
    }

    public void onPlayStateChanged(boolean isPlaying) {
    }

    /**
     * Gives the video's width and height, so a view can fit its surface to them.
     */
    public void onVideoSizeChanged(int width, int height) {
    }
}
