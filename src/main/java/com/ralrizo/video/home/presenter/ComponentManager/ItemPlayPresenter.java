/*
 * Starts playback whatever state code is passed, and turns the base completion reset into a no-op,
 * so the lifecycle listener's onReset is not called.
 */
package com.ralrizo.video.home.presenter.ComponentManager;

public class ItemPlayPresenter extends DetailPlayPresenter {

    @Override
    public void setPlayState(int playState) {
        applyVideoSize();
        player = showPlayer();
        player.startPlayback();
    }

    @Override
    public void reset() {

    }

}
