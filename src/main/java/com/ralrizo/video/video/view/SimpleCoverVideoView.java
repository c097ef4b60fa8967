/*
 * Shows a looping video with a cover image on top of it and a loading spinner until playback draws
 * its first frame. setData stores the NiceVideo, sizes and shows the cover and shows the spinner.
 * preparePlayback then hands the video's realPlayUrl to the TTKVideoView, so it must come after
 * setData. The player calls back onPrepared, which starts playback, and onInfo, which hides the
 * cover and spinner once rendering begins. The host drives playback with stopVideo and resumeVideo
 * and can bring the cover back with showCover.
 */
package com.ralrizo.video.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.screen.ScreenUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.view.video.TTKVideoView;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.tinyvideo.ui.view.LoveHeart;
import com.facebook.drawee.view.SimpleDraweeView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SimpleCoverVideoView extends RelativeLayout implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {

    private static final String TAG = SimpleCoverVideoView.class.getSimpleName();
    @BindView(R.id.short_video_ttk_video_view)
    TTKVideoView shortVideoTtkVideoView;
    @BindView(R.id.item_tiny_video_love_heart)
    LoveHeart itemTinyVideoLoveHeart;
    @BindView(R.id.img_video_cover)
    SimpleDraweeView imgVideoCover;
    @BindView(R.id.short_video_progress_loading)
    ProgressBar shortVideoProgressLoading;

    /**
     * The cover's own layout params object, fetched once in setupView and then mutated in place by
     * updateCoverLayout; it stays null if the cover view is absent.
     */
    protected RelativeLayout.LayoutParams coverLayoutParams;
    private NiceVideo video;

    public SimpleCoverVideoView(Context context) {
        super(context);
        initView(context);
    }

    public SimpleCoverVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SimpleCoverVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true makes this view the parent of the layout's children, so
        // ButterKnife.bind(this) can find the bound ids inside it.
        LayoutInflater.from(context).inflate(R.layout.short_cover_vdieo_view, this, true);
        ButterKnife.bind(this);
        setupView();
    }

    private void setupView() {
        // Looping replays the clip without further calls, and the four listeners route every
        // player event back to this view.
        shortVideoTtkVideoView.setLooping(true);
        shortVideoTtkVideoView.setOnPreparedListener(this);
        shortVideoTtkVideoView.setOnCompletionListener(this);
        shortVideoTtkVideoView.setOnInfoListener(this);
        shortVideoTtkVideoView.setOnErrorListener(this);
        if (null != imgVideoCover) {
            // The cast requires the cover's parent in the layout to be a RelativeLayout; the cover
            // starts out filling this view.
            coverLayoutParams = (RelativeLayout.LayoutParams) imgVideoCover.getLayoutParams();
            coverLayoutParams.width = LayoutParams.MATCH_PARENT;
            coverLayoutParams.height = LayoutParams.MATCH_PARENT;
            imgVideoCover.setLayoutParams(coverLayoutParams);
        }
    }

    public void setData(NiceVideo video) {
        this.video = video;
        updateCoverLayout();
        showLoading();
    }

    /**
     * Does nothing when no video was set or its realPlayUrl is empty, so the spinner shown by
     * setData stays visible.
     */
    public void preparePlayback() {
        if (null != video && !TextUtils.isEmpty(video.realPlayUrl))
            shortVideoTtkVideoView.setVideoPath(video.realPlayUrl);
    }

    public void resumeVideo() {
        if (null != shortVideoTtkVideoView)
            shortVideoTtkVideoView.resume(true);
    }

    private void pauseVideo() {
        if (null != shortVideoTtkVideoView)
            shortVideoTtkVideoView.pause();
    }

    public void stopVideo() {
        if (null != shortVideoTtkVideoView)
            shortVideoTtkVideoView.stopPlayback();
    }

    private void startVideo() {
        if (null != shortVideoTtkVideoView)
            shortVideoTtkVideoView.start();
    }

    public void hideCover() {
        // Visibility is checked first so repeated calls issue no redundant setVisibility;
        // showCover and the loading pair follow the same pattern.
        if (null != imgVideoCover && View.GONE != imgVideoCover.getVisibility()) imgVideoCover.setVisibility(View.GONE);
    }

    public void showCover() {
        if (null != imgVideoCover && View.VISIBLE != imgVideoCover.getVisibility()) imgVideoCover.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (null != shortVideoProgressLoading && View.GONE != shortVideoProgressLoading.getVisibility())
            shortVideoProgressLoading.setVisibility(View.GONE);
    }

    private void showLoading() {
        if (null != shortVideoProgressLoading && View.VISIBLE != shortVideoProgressLoading.getVisibility())
            shortVideoProgressLoading.setVisibility(View.VISIBLE);
    }

    private void updateCoverLayout() {
        if (null == video || null == imgVideoCover || null == coverLayoutParams) {
            return;
        }
        // Width and height arrive as strings; if either is empty the previous cover size is kept,
        // and a non-numeric value makes Integer.valueOf throw NumberFormatException. Equal sides
        // take the fill branch.
        if (!TextUtils.isEmpty(video.getWidth()) && !TextUtils.isEmpty(video.getHeight())) {
            int videoWidth = Integer.valueOf(video.getWidth());
            int videoHeight = Integer.valueOf(video.getHeight());
            if (videoWidth > videoHeight) {
                // landscape video: scale the cover height to the screen width
                int realH = (int) (videoHeight * ScreenUtils.getScreenWidth(AppUtils.getContext()) * 1.0f / videoWidth);
                coverLayoutParams.width = LayoutParams.MATCH_PARENT;
                coverLayoutParams.height = realH;
                imgVideoCover.setLayoutParams(coverLayoutParams);
            } else {
                coverLayoutParams.width = LayoutParams.MATCH_PARENT;
                coverLayoutParams.height = LayoutParams.MATCH_PARENT;
                imgVideoCover.setLayoutParams(coverLayoutParams);
            }
        }
        // The cover is shown and its image set even when the dimensions were missing and no resize
        // happened.
        showCover();
        imgVideoCover.setImageURI(video.getPic());
    }


    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            // first video frame rendered: drop the cover and the loading indicator
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                hideCover();
                hideLoading();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Starting here means playback begins by itself once preparePlayback has set a path, with
        // no separate start call from the host.
        startVideo();
    }
}
