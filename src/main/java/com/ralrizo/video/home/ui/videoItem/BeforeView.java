/*
 * Builds its cover and play icon in code, with no layout file, and sends every tap on the view to
 * play(). bindData must run before a tap does anything, since play() needs the presenter it
 * stores. The presenter decides what happens next; this view only shows the cover and keeps the
 * play icon visible.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralrizo.video.R;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter;

/**
 * Default before view of a list card: the video's cover with a centred play button. Tapping it
 * (or play()) tells the presenter that playback starts and restarts the component with the
 * playing view.
 */
public class BeforeView extends IBeforeView implements View.OnClickListener {

    private SimpleDraweeView imgCover;
    private ImageView imgPlay;
    private VideoPlayPresenter playController;
    private NiceVideo video;

    public BeforeView(Context context) {
        super(context);
        initView(context);
    }

    public BeforeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BeforeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Centre-crop makes the cover fill the card and cuts off what overflows, instead of
        // leaving bars.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        imgCover = new SimpleDraweeView(context, hierarchy);
        addView(imgCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        imgPlay = new ImageView(context);
        imgPlay.setImageResource(R.drawable.item_videocard_icon_play);
        // Added after the cover, so it is drawn on top of it.
        addView(imgPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The listener is on the whole view, so a tap anywhere on the card starts playback, not
        // only on the icon.
        setOnClickListener(this);
        // Tag 0 marks the before view for the presenter, PlayingView sets 1.
        setTag(0);
    }

    @Override
    public void bindData(VideoPlayPresenter playController, NiceVideo video) {
        this.playController = playController;
        this.video = video;
        // A null video passes a null URI in place of a picture address.
        imgCover.setImageURI(video == null ? null : video.getPic());
        // Rebinding a recycled card also resets the icon to its idle look.
        refresh();
    }

    @Override
    public void play() {
        // Before bindData there is no presenter, so a tap does nothing.
        if (playController == null) {
            return;
        }
        // Both calls go to the presenter bound last; this view changes nothing itself.
        playController.notifyPlayStart();
        playController.restart();
    }

    @Override
    public void hideNoWifiWarning() {
        // This view shows no mobile-data warning.
    }

    @Override
    public void refresh() {
        // Nothing in this class hides the icon, so refresh only makes sure it shows.
        imgPlay.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        play();
    }
}
