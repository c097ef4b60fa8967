package com.ralrizo.video.home.ui.videoItem;

import com.ralrizo.video.home.entity.NiceVideo;

/**
 * A list row that plays a video and can be made the current controller of a playback manager.
 * The list card (VideoViewHolder) and the full-screen page (tinyvideo TinyVideoViewHolder) name
 * some of the same actions differently; where one name is missing, its default passes the call to
 * the other name (onVideoChanged/onVideoUpdated, setPlaybackEnabled/setMuted,
 * onResumeVideo/onPageSelected). Every other callback defaults to doing nothing.
 */
public interface PlayableViewHolder {

    /**
     * Id of the bound video, "" before a video is bound.
     */
    String getVideoId();

    /**
     * Makes the row play: the manager that calls this then takes the row as its controller.
     */
    default void activate() {
        onResumeVideo();
    }

    /**
     * The row a list was scrolled to: brought to playing, like activate.
     */
    default void highlight() {
        activate();
    }

    default void onVideoChanged(NiceVideo video) {
        onVideoUpdated(video);
    }

    default void onVideoUpdated(NiceVideo video) {
    }

    default void setPlaybackEnabled(boolean enabled) {
        setMuted(enabled);
    }

    default void setMuted(boolean mute) {
    }

    default void onResumeVideo() {
        onPageSelected();
    }

    default void onPageSelected() {
    }

    default void onPageUnselected() {
    }

    default void onPauseVideo() {
    }

    default void onPlayerDetached() {
    }

    default void onPlayerStateChanged() {
    }

    default void onHolderDetach() {
    }

    default void cancelRequests() {
    }

    /**
     * @return true when the back press is left to the screen, false when the row used it
     */
    default boolean handleBackPressed() {
        return true;
    }

    default boolean isAutoPlayEnabled() {
        return false;
    }

    default void refreshFollowState() {
    }

    default void onPageShown() {
    }

    default void onPageHidden() {
    }

    default void onRecycle() {
    }
}
