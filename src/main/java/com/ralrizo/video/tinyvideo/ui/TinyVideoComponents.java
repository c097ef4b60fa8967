/*
 * Supplies the tiny-video variants of the presenter's before-play and playing views, and clears
 * the existing views before the before-play view is shown again.
 */
package com.ralrizo.video.tinyvideo.ui;

import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter;

public class TinyVideoComponents extends VideoPlayPresenter {

    @Override
    public void createBeforeView() {
        beforeView = new TinyBeforeView(activity);
    }

    @Override
    public void createPlayingView() {
        playingView = new TinyPlayingView(activity);
    }

    @Override
    protected void showBeforeView() {
        clearViews();
        super.showBeforeView();
    }
}
