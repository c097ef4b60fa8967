/*
 * Works like the detail presenter but has no full-screen flag and does not start the before view
 * on display. It reports a detail component, resumes the playing view after the player is shown,
 * and shows the back button on the play-over view.
 */
package com.ralrizo.video.home.presenter.ComponentManager;

import android.view.View;

import com.ralrizo.video.home.ui.videoItem.PlayOverView;
import com.ralrizo.video.video.presenter.PlayerPresenter;

public class SimpleDetailPresenter extends VideoPlayPresenter {

    @Override
    protected PlayerPresenter showPlayer() {
        PlayerPresenter player = super.showPlayer();
        resumePlayingView();
        return player;
    }

    @Override
    public ComponentInfro getComponentInfo() {
        return new ComponentInfro(hashCode(), ComponentInfro.ComponentType.detail);
    }

    @Override
    protected void showBeforeView() {
        // Only delegates, so the before view is shown and bound but left waiting for a play call.
        super.showBeforeView();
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
