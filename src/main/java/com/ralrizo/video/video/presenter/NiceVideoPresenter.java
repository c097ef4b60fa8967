/*
 * PlayerPresenter variant for a NiceVideo, built with null for the other two constructor
 * arguments. Starting playback notifies the view and drops the cached timestamp for the vid.
 * resumeOrStart toggles between pause and play based on the player's current state.
 */
package com.ralrizo.video.video.presenter;

import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.video.auxiliary.TimestampCache;

public class NiceVideoPresenter extends PlayerPresenter {

    public NiceVideoPresenter(NiceVideo video) {
        super(video, null, null);
    }
    @Override
    public void onVideoStart() {
        if (view != null) {
            view.onVideoStart();
        }
        TimestampCache.getInstance().remove(video.getVid());
    }

    @Override
    public void resumeOrStart() {
        if (player.isPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

}
