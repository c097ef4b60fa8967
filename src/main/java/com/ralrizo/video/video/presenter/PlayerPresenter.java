/*
 * Drives playback of one NiceVideo on the player that DefaultPlayer.getInstanceFor returns for it,
 * and passes the player's callbacks on to up to four listeners: an IPlayingView, the attached
 * PlayerView, a status PlayerView and a PlaybackListener. prepare finds a play URL in this
 * presenter, then KeyValueCache, then the video, and otherwise requests one; playOn then registers
 * this presenter as the player's callback and calls play. Most commands act only while isCurrent
 * holds, which is while player.isCallback(this) is true, so a presenter whose player has since
 * taken another callback stays quiet. While the presenter is current, progress is polled on the
 * main looper every 500 ms.
 */
package com.ralrizo.video.video.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.lzy.okgo.model.Response;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.playback.KeyValueCache;
import com.ralrizo.video.home.presenter.ComponentManager.ComponentInfro;
import com.ralrizo.video.home.ui.videoItem.IPlayingView;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.api.PlayRequestSender;
import com.ralrizo.video.video.api.VideoPlayer;
import com.ralrizo.video.video.auxiliary.TimestampCache;
import com.ralrizo.video.video.event.VideoEventBuilder;
import com.ralrizo.video.video.ui.PlaybackListener;

/**
 * Plays one video on the shared VideoPlayer (DefaultPlayer for the video) and reports the
 * player's state to the views of one component: the playing view, the page view, the status
 * listener and a playback listener. The play URL comes from the video, the looping-video cache or
 * /vdo/plyurl.
 */
public class PlayerPresenter implements VideoPlayer.PlayerCallback {

    /**
     * Polling period of progressUpdater; a 60-second video playing straight through gets about 120
     * progress updates.
     */
    private static final long PROGRESS_INTERVAL_MS = 500L;

    protected NiceVideo video;
    protected ComponentInfro componentInfro;
    protected String fromPage;
    protected VideoPlayer player;
    /** The page that shows this player (attachView). */
    protected PlayerView view;

    /**
     * A second PlayerView. Every notify step skips it when it is the same object as view, so a
     * page registered in both roles hears each event only once.
     */
    private PlayerView statusListener;
    private IPlayingView playingView;
    private PlaybackListener playbackListener;
    /**
     * Kept so that playOn can hand it to the player fetched at play time, which may be a different
     * instance from the one present when setSurface ran.
     */
    private Surface surface;
    /**
     * The URL for this video. When it is null or empty, playVideo goes back through prepare.
     * onError2 and retry clear it.
     */
    private String playUrl;
    /**
     * Blocks a second play-URL request while one is running. Both the success path and the failure
     * path clear it.
     */
    private boolean requesting;
    /**
     * Set by notifyPrepared so that onStart reports prepared only once per load. init, onError2,
     * onCompletion2 and onReset clear it again.
     */
    private boolean preparedNotified;
    private boolean wasPlaying;
    private final PlayRequestSender requestSender = new PlayRequestSender();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself only while isCurrent holds, so the loop ends by itself once the player takes
     * another callback. stopProgressUpdate also removes it from the queue.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (isCurrent()) {
                updateProgress(player.getCurrentPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public PlayerPresenter(NiceVideo video, ComponentInfro componentInfro, String fromPage) {
        this.video = video;
        this.componentInfro = componentInfro;
        this.fromPage = fromPage;
        this.player = DefaultPlayer.getInstanceFor(video);
    }

    /**
     * Picks the shared player again; the previous one may have been stopped since.
     */
    public void init() {
        player = DefaultPlayer.getInstanceFor(video);
        // With both flags cleared, the next onStart reports prepared again and a later seek does
        // not reuse an old play state.
        preparedNotified = false;
        wasPlaying = false;
    }

    // ---- views ----

    public void attachView(IPlayingView playingView) {
        setPlayingView(playingView);
    }

    public void attachView(PlayerView view) {
        this.view = view;
    }

    public void setPlayingView(IPlayingView playingView) {
        this.playingView = playingView;
    }

    public void setOnVideoStatusListener(PlayerView listener) {
        this.statusListener = listener;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    // ---- state ----

    private boolean isCurrent() {
        // Also false before any player exists. Several presenters can share one player, and this
        // is true only for the one the player currently calls back.
        return player != null && player.isCallback(this);
    }

    public boolean isPrepared() {
        // Needs this presenter's own URL. Before a URL is known it returns false without asking
        // the player.
        return playUrl != null && player.isSourcePrepared(playUrl);
    }

    public boolean isPlaying() {
        // The video is checked too, because the shared player may be playing another video at the
        // time.
        return player.isPlaying() && player.isSameVideo(video);
    }

    /**
     * Whether the video played when the user began to drag the seek bar.
     */
    public boolean wasPlaying() {
        return wasPlaying;
    }

    // ---- commands ----

    /**
     * Loads the video: the play URL is looked up (or requested), then the shared player takes
     * this presenter as its callback and starts loading; it plays once prepared.
     */
    public void prepare() {
        if (video == null) {
            return;
        }
        // With no connection the views get the no-network state and no loading indicator is ever
        // shown.
        if (!isNetworkAvailable()) {
            notifyNetworkUnavailable();
            return;
        }
        notifyLoading(true);
        // A URL from an earlier load is reused before any lookup, which skips the cache and the
        // request.
        if (!TextUtils.isEmpty(playUrl)) {
            playOn(playUrl);
            return;
        }
        // Lookup order is KeyValueCache by vid, then video.realPlayUrl, then a network request. A
        // URL found here is kept in playUrl for later calls.
        String url = KeyValueCache.getInstance().get(video.getVid());
        if (TextUtils.isEmpty(url)) {
            url = video.realPlayUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            playUrl = url;
            playOn(url);
        } else {
            requestPlayUrl();
        }
    }

    private void requestPlayUrl() {
        // A second call while a request is running returns at once. The loading state already
        // shown stays until the first request ends.
        if (requesting) {
            return;
        }
        requesting = true;
        requestSender.sendPlayStart(video.getVid(), video.getPlfrom(), "pl", new JsonResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                requesting = false;
                // The URL is the data field of the body, and only when the body is a
                // BaseEntityData holding a non-empty String. Any other body counts as a failure.
                Object data = response.body() instanceof BaseEntityData ? ((BaseEntityData) response.body()).data : null;
                if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                    playUrl = (String) data;
                    // Written back to the video as well, so a later presenter for the same
                    // NiceVideo object finds it in prepare without a request.
                    video.realPlayUrl = playUrl;
                    playOn(playUrl);
                } else {
                    notifyFailed();
                }
            }

            @Override
            public void handleFailure(Response response) {
                requesting = false;
                notifyFailed();
            }
        });
    }

    private void playOn(String url) {
        // The player is fetched again before registering, so the callback, the surface and play
        // all go to the instance returned now for this video.
        player = DefaultPlayer.getInstanceFor(video);
        player.setCallback(this);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.play(video, url, componentInfro);
    }

    /**
     * Same as playVideo.
     */
    public void start() {
        playVideo();
    }

    public void startPlayback() {
        playVideo();
    }

    /**
     * Continues a prepared video; nothing while it is still loading.
     */
    public void resume() {
        // isPrepared is false while the video loads or before a URL is known, so resume never
        // begins a prepare itself.
        if (isPrepared()) {
            playVideo();
        }
    }

    public void resumePlayback() {
        // Unlike resume, this starts polling at once, even when playVideo only began a prepare.
        // The updater then does nothing until the presenter is current.
        playVideo();
        startProgressUpdate();
    }

    /**
     * Plays a prepared video on, reloads a finished one, or prepares it first.
     */
    protected void playVideo() {
        // Three cases. With no URL, or with the player lost to another callback, it does a full
        // prepare. If it is current but not playing, it calls playOn again with the cached URL,
        // which covers paused and finished videos. If it is current and playing, nothing happens.
        if (TextUtils.isEmpty(playUrl) || !isCurrent()) {
            prepare();
        } else if (!player.isPlaying()) {
            playOn(playUrl);
        }
    }

    protected void pauseVideo() {
        if (isCurrent()) {
            player.pause();
        }
    }

    public void pause() {
        pauseVideo();
    }

    public void togglePlay() {
        resumeOrStart();
    }

    /**
     * A playing video pauses, anything else starts or resumes.
     */
    public void resumeOrStart() {
        if (isPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    /**
     * Plays the video again from the start.
     */
    public void replay() {
        if (video != null) {
            // Only the vid's TimestampCache entry is removed here. playVideo itself does no seek.
            TimestampCache.getInstance().remove(video.getVid());
        }
        playVideo();
    }

    /**
     * Loads again after an error; the play URL is requested anew.
     */
    public void retry() {
        // Clearing playUrl first means prepare's reuse of the old URL cannot happen; this path
        // always asks the network for a new URL.
        playUrl = null;
        if (video == null) {
            return;
        }
        if (!isNetworkAvailable()) {
            notifyNetworkUnavailable();
            return;
        }
        notifyLoading(true);
        requestPlayUrl();
    }

    public void seekTo(long position) {
        if (isCurrent()) {
            player.seekTo(position);
            // The views jump to the target position at once instead of waiting up to 500 ms for
            // the next poll.
            updateProgress(position);
        }
    }

    /**
     * The user starts dragging: remember whether the video played and hold it.
     */
    public void onSeekStart() {
        // Read before anything is paused, so it holds the state the drag interrupted. Polling
        // stops next, so a poll cannot overwrite the position being dragged.
        wasPlaying = isPlaying();
        stopProgressUpdate();
        if (wasPlaying) {
            player.pauseWithCallback(false);
        }
    }

    public void setVolume(float left, float right) {
        if (isCurrent()) {
            player.setVolume(left, right);
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (isCurrent()) {
            player.setSurface(surface);
        }
    }

    public void setSurfaceFor(Surface surface, ComponentInfro componentInfro) {
        this.surface = surface;
        // Unlike setSurface, this does not check isCurrent and also passes the component to the
        // player.
        player.setSurfaceFor(surface, componentInfro);
    }

    public void resumeIfShown(ComponentInfro componentInfro) {
        player.resumeIfShown(componentInfro);
    }

    public void releaseIfShown(ComponentInfro componentInfro) {
        // Releases only when the player reports the given component as its own. Hiding another
        // component therefore leaves this playback running, and a null component never releases
        // it.
        if (componentInfro != null && player.isSameComponent(componentInfro)) {
            release();
        }
    }

    /**
     * Releases the media of this video and cancels its requests; the player stays available.
     */
    public void release() {
        // Polling stops even when this presenter is no longer current, so no updater stays posted
        // for it.
        stopProgressUpdate();
        if (isCurrent()) {
            player.stopAndCancelRequests();
        }
    }

    /**
     * Stops the shared player and drops this presenter as its callback.
     */
    public void stop() {
        stopProgressUpdate();
        if (isCurrent()) {
            player.stop();
        }
    }

    /**
     * Sets the progress back to zero before the video is played on.
     */
    public void resetPlayback() {
        stopProgressUpdate();
        if (playingView != null) {
            playingView.resetProgress();
        }
        if (view != null) {
            view.resetProgress();
        }
    }

    /**
     * Shows the current state on a freshly bound playing view.
     */
    public void preparePlayback() {
        syncState();
    }

    /**
     * Pushes the player's current state to the views: prepared and playing, prepared and paused,
     * or still loading.
     */
    public void syncState() {
        // Both checks are needed, because the player may have this URL prepared while another
        // presenter is its callback. In that case the views show loading.
        if (isPrepared() && isCurrent()) {
            notifyPrepared(player.getDuration());
            if (player.isPlaying()) {
                handlePlaying();
            } else {
                notifyPaused();
            }
        } else {
            notifyLoading(true);
        }
    }

    /**
     * Playback is running: keep the progress moving.
     */
    public void handlePlaying() {
        startProgressUpdate();
    }

    public void notifyPlaying() {
        if (view != null) {
            view.onPlayingChanged(true);
        }
        // The status listener is told only when it is a different object from view, the same rule
        // as in every notify method below.
        if (statusListener != null && statusListener != view) {
            statusListener.onPlayingChanged(true);
        }
    }

    public void startProgressUpdate() {
        // Removing first keeps a single updater in the queue, so repeated starts never raise the
        // polling rate.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    public void stopProgressUpdate() {
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Called when the video starts playing.
     */
    public void onVideoStart() {
        if (view != null) {
            view.onVideoStart();
        }
    }

    // ---- VideoPlayer.PlayerCallback ----

    /**
     * A start or resume starts the watch-time count (the event's state 0) and a pause stops it
     * (state 1); the player posts the end (state 2) when it stops.
     */
    @Override
    public void onStart() {
        EventBusHelper.post(new VideoEventBuilder().withTime(player.getDuration()).withVideo(video).markIdle());
        // Covers a player that starts without prepared having been reported, for example after
        // onError2 or onReset cleared the flag.
        if (!preparedNotified) {
            notifyPrepared(player.getDuration());
        }
        onVideoStart();
        if (playingView != null) {
            playingView.onPlayStarted();
            playingView.onPlayStateChanged(true);
            playingView.onPlaybackChanged(true);
        }
        if (view != null) {
            view.onPlayStarted();
        }
        if (statusListener != null && statusListener != view) {
            statusListener.onPlayStarted();
        }
        notifyPlaying();
        if (playbackListener != null) {
            playbackListener.start();
        }
        // The first update comes at once, because startProgressUpdate posts with no delay.
        startProgressUpdate();
    }

    @Override
    public void onRenderingStart() {
        // Loading ends on the first rendered frame here, and in notifyPrepared, whichever comes
        // first.
        notifyLoading(false);
    }

    @Override
    public void onPause(boolean fromUserAction) {
        // The event is posted whatever fromUserAction says; the flag is not read here.
        EventBusHelper.post(new VideoEventBuilder().withVideo(video).markActive());
        stopProgressUpdate();
        notifyPaused();
    }

    @Override
    public void onBufferProgress(int progress) {
        if (playingView != null) {
            playingView.setSeekBarsecondaryProgressRate(progress);
        }
        if (playbackListener != null) {
            playbackListener.setBufferPosition(progress);
            playbackListener.setSeekBarsecondaryProgressRate(progress);
        }
    }

    @Override
    public boolean onError2(int what, int extra) {
        stopProgressUpdate();
        // With the flag and playUrl cleared, the next playVideo starts over with prepare and its
        // lookups, and reports prepared anew.
        preparedNotified = false;
        playUrl = null;
        if (playingView != null) {
            playingView.onPlayError(what, extra);
        }
        if (view != null) {
            view.onPlayError(what, extra);
        }
        if (statusListener != null && statusListener != view) {
            statusListener.onPlayError(what, extra);
        }
        if (playbackListener != null) {
            playbackListener.onError();
        }
        return true;
    }

    @Override
    public void onCompletion2() {
        stopProgressUpdate();
        // playUrl stays set, so a playVideo after completion takes the playOn branch with the
        // cached URL.
        preparedNotified = false;
        if (playingView != null) {
            playingView.resetProgress();
            playingView.showAskForStar();
            playingView.showAskStarDialog();
        }
        if (view != null) {
            view.onPlayCompleted();
        }
        if (statusListener != null && statusListener != view) {
            statusListener.onPlayCompleted();
        }
        if (playbackListener != null) {
            playbackListener.onCompletion();
        }
    }

    @Override
    public void onBufferingStart() {
        if (playingView != null) {
            playingView.onBuffering();
        }
        if (view != null) {
            view.onBufferingStarted();
        }
        if (statusListener != null && statusListener != view) {
            statusListener.onBufferingStarted();
        }
        notifyLoading(true);
    }

    @Override
    public void onBufferingEnd() {
        if (playingView != null) {
            playingView.onBufferingEnd();
        }
        notifyLoading(false);
    }

    @Override
    public void onReset() {
        stopProgressUpdate();
        // Clearing the flag makes the next onStart report the duration and range again.
        preparedNotified = false;
        if (playingView != null) {
            playingView.resetProgress();
            playingView.onStateReset();
        }
        if (view != null) {
            view.resetProgress();
        }
        if (statusListener != null && statusListener != view) {
            statusListener.resetProgress();
        }
        if (playbackListener != null) {
            playbackListener.reset();
        }
    }

    // ---- notifications ----

    private void notifyPrepared(long duration) {
        // The long duration and position are narrowed to int for the range setters. Values above
        // Integer.MAX_VALUE would wrap.
        preparedNotified = true;
        long position = player.getCurrentPosition();
        if (playingView != null) {
            playingView.setProgressRange((int) duration, (int) position);
            playingView.setDuration(duration);
            playingView.onPlayPrepared(duration);
            playingView.onPrepared(duration);
        }
        if (view != null) {
            view.setProgressRange((int) duration, (int) position);
            view.onPlayPrepared();
            view.onPlayBegin(duration);
        }
        if (statusListener != null && statusListener != view) {
            statusListener.setProgressRange((int) duration, (int) position);
            statusListener.onPlayPrepared();
            statusListener.updateDuration(duration);
        }
        if (playbackListener != null) {
            playbackListener.setDuration(duration);
            playbackListener.setPlaybackRange(0, (int) duration);
        }
        // Prepared also ends loading, so no spinner stays up while the first frame is pending.
        notifyLoading(false);
    }

    private void notifyPaused() {
        if (playingView != null) {
            playingView.onPlayPaused();
            playingView.onPlayStateChanged(false);
            playingView.onPlaybackChanged(false);
        }
        if (view != null) {
            view.onPlayPaused();
            view.onPlayingChanged(false);
        }
        if (statusListener != null && statusListener != view) {
            statusListener.onPlayPaused();
            statusListener.onPlayingChanged(false);
        }
        if (playbackListener != null) {
            playbackListener.pause();
        }
    }

    /**
     * Only the playing view and view are told. The status listener and the playback listener never
     * get loading changes.
     */
    private void notifyLoading(boolean loading) {
        if (playingView != null) {
            playingView.setLoadingState(loading);
            if (loading) {
                playingView.onLoadStart();
            } else {
                playingView.onLoadEnd();
            }
        }
        if (view != null) {
            if (loading) {
                view.showLoading();
            } else {
                view.hideLoading();
            }
        }
    }

    private void notifyFailed() {
        // Loading is turned off before the error page appears, so the two never show together.
        notifyLoading(false);
        if (playingView != null) {
            playingView.onPlayFailed();
            playingView.showErrorPage();
        }
        if (view != null) {
            view.showErrorPage();
        }
        if (statusListener != null && statusListener != view) {
            statusListener.showErrorPage();
        }
    }

    private void notifyNetworkUnavailable() {
        if (playingView != null) {
            playingView.onNetworkUnavailable();
            playingView.showNetworkUnavailable();
        }
        if (view != null) {
            view.showNetworkUnavailable();
        }
        if (statusListener != null && statusListener != view) {
            statusListener.showNetworkUnavailable();
        }
    }

    private void updateProgress(long position) {
        if (playingView != null) {
            playingView.setPlayProgress(position);
            playingView.onProgressUpdate(position);
            playingView.onTimeUpdate(position);
        }
        if (view != null) {
            view.updateProgress(position);
        }
        if (statusListener != null && statusListener != view) {
            statusListener.updateProgress(position);
        }
    }

    private boolean isNetworkAvailable() {
        // Uses the application context, so it works without an attached view. A missing
        // ConnectivityManager or no active network counts as offline.
        ConnectivityManager cm = (ConnectivityManager) AppUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The page or component that hears of the player's state. Implementers override what they
     * show; onPlayCompleted is required.
     */
    public interface PlayerView {
        /**
         * The only method without a default, so every implementer must handle completion. The rest
         * are no-ops unless overridden.
         */
        void onPlayCompleted();

        default void onVideoStart() {
        }

        default void onPlayingChanged(boolean isPlaying) {
        }

        default void onPlayPrepared() {
        }

        default void onPlayStarted() {
        }

        default void onPlayPaused() {
        }

        default void updateProgress(long position) {
        }

        default void onReadyChanged(boolean playWhenReady) {
        }

        default void setProgressRange(int max, int progress) {
        }

        default void resetProgress() {
        }

        default void onPlayBegin(long duration) {
        }

        default void updateDuration(long duration) {
        }

        default void onBufferingStarted() {
        }

        default void showLoading() {
        }

        default void hideLoading() {
        }

        default void onPlayError(int what, int extra) {
        }

        default void showErrorPage() {
        }

        default void showNetworkUnavailable() {
        }
    }
}
