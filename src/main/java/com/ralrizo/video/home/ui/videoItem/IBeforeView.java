package com.ralrizo.video.home.ui.videoItem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter;

/**
 * The view a video component shows before playback starts (cover and play button). The play
 * presenter adds it to its container and tags it 0, the playing view 1.
 */
public abstract class IBeforeView extends FrameLayout {

    public IBeforeView(Context context) {
        super(context);
    }

    public IBeforeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IBeforeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the video's cover; a tap on play goes back to the presenter.
     */
    public abstract void bindData(VideoPlayPresenter playController, NiceVideo video);

    /**
     * Starts playback as if play had been tapped.
     */
    public abstract void play();

    public abstract void hideNoWifiWarning();

    /**
     * Brings the view back to its idle look.
     */
    public abstract void refresh();
}
