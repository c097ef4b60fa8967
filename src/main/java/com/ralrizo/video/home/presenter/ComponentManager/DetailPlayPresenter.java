/*
 * Adapts the base video presenter for a detail screen. It reports itself as a detail component and
 * resumes the playing view each time the player is shown. It also starts the before view playing
 * as soon as that view is displayed, and shows the back button on the play-over view.
 */
package com.ralrizo.video.home.presenter.ComponentManager;

import android.view.View;

import com.ralrizo.video.home.ui.videoItem.PlayOverView;
import com.ralrizo.video.video.presenter.PlayerPresenter;

public class DetailPlayPresenter extends VideoPlayPresenter {

    // set once the host has switched the video in or out of full screen
    private boolean fullScreenToggled;

    public void setFullScreenToggled(boolean fullScreenToggled) {
        this.fullScreenToggled = fullScreenToggled;
    }

    @Override
    protected PlayerPresenter showPlayer() {
        // The resume has to follow super.showPlayer, because the new playing view is created and
        // bound inside that call; before it, playingView is still the previous instance or null.
        PlayerPresenter player = super.showPlayer();
        resumePlayingView();
        return player;
    }

    @Override
    public ComponentInfro getComponentInfo() {
        // Each call returns a new object whose id is this presenter's hashCode.
        return new ComponentInfro(hashCode(), ComponentInfro.ComponentType.detail);
    }

    @Override
    protected void showBeforeView() {
        super.showBeforeView();
        beforeView.play();
    }

    @Override
    protected PlayOverView showPlayOverView() {
        PlayOverView overView = super.showPlayOverView();
        overView.setBackBtnVisible(View.VISIBLE);
        return overView;
    }

    public void resumePlayingView() {
        if (playingView != null) {
            playingView.resumePlay();
        }
    }
}
