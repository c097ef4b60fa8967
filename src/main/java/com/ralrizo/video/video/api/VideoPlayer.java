/*
 * Wraps one IjkMediaPlayer at a time and tracks its lifecycle in the STATE_ constants, which the
 * singleton subclasses share. play() decides whether to restart a finished source, start an
 * already prepared one, leave a loading one alone, or release the old player and prepare a new
 * one. The anonymous listener then drives preparing, buffering, error and completion, forwarding
 * each to the single PlayerCallback. Pauses during loading are deferred through
 * STATE_PENDING_START, and the resumeOnAttach and resumeOnDetach flags let only the owning
 * component resume. Releasing a paused or playing non-looping video stores its position in
 * TimestampCache, and onPrepared seeks back to it.
 */
package com.ralrizo.video.video.api;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.home.event.TitlePair;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.presenter.ComponentManager.ComponentInfro;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.video.auxiliary.TimestampCache;
import com.ralrizo.video.video.event.VideoEventBuilder;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;


public abstract class VideoPlayer {

    protected static volatile VideoPlayer sharedInstance;
    /**
     * Set by prepareSource and cleared on release and on error, so isSameSource is false for every
     * source while idle.
     */
    private String dataSource;
    /**
     * Kept even while there is no player, so startPlayback can attach it when playback begins.
     */
    private  Surface surface;
    /**
     * Always one of the STATE_ constants; every release and every error returns it to STATE_IDLE.
     */
    private  int state = STATE_IDLE;
    private static final String TAG = VideoPlayer.class.getSimpleName();
    // Core constants
    public static final int STATE_PREPARING = 0;//媒体文件异步加载中
    public static final int STATE_IDLE = 1;//媒体播放器空闲状态
    public static final int STATE_PAUSED = 2;//用户暂停
    public static final int STATE_PLAYING = 3; //实际播放中
    public static final int STATE_COMPLETED = 4;//播放完成
    /**
     * onPrepared turns this into STATE_PAUSED instead of starting, and both resumeIf methods skip
     * it until then.
     */
    public static final int STATE_PENDING_START = 7;//加载中被暂停,加载完成后保持暂停
    /**
     * Set when preparation begins, so both the loading-time report and getWatchedTime count from
     * prepareSource, not from the start of playback.
     */
    long startTimeMillis;
    private IMediaPlayer mediaPlayer;
    /**
     * Set by play() before any preparing; onPrepared, recordPosition and releaseMediaPlayer read
     * it without a null check.
     */
    private NiceVideo niceVideo;

    /**
     * Cleared on release, after which isSameComponent is false for every component.
     */
    private ComponentInfro componentInfro;
    boolean userPaused = false;
    private PlayerCallback callback;

    /**
     * True from onPrepared until the next release, error or completion; play uses it to start a
     * loaded source directly.
     */
    private boolean prepared = false;
    /**
     * Set by pauseWithResume, consumed once by resumeIfShown.
     */
    boolean resumeOnAttach = false;
    /**
     * Set by pauseWithPendingResume, consumed once by resumeIfHidden.
     */
    boolean resumeOnDetach = false;


    /**
     * 设置回调
     *
     * @param callback 参数
     */
    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public boolean isCallback(PlayerCallback callback) {
        // Identity comparison; two nulls give false, so a cleared callback never matches.
        return callback != null && this.callback != null && callback == this.callback;
    }

    public boolean isSameVideo(NiceVideo video) {
        // Compares by vid only; false when either video is null or either vid is null or empty.
        if (null != niceVideo && null!= video ){
            String vid=video.getVid();
            String tmpVid=niceVideo.getVid();
            if (TextUtils.isEmpty(vid)||TextUtils.isEmpty(tmpVid)){
                return false;
            }
            if (vid.equals(tmpVid)){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    public boolean isSameSource(String dataSource) {
        // A null or empty stored source never matches, so after a release every source counts as
        // new.
        if (this.dataSource != null && !this.dataSource.isEmpty()) {
            return this.dataSource.equals(dataSource);
        }
        return false;
    }

    public boolean isSourcePrepared(String dataSource) {
        if (isSameSource(dataSource) && prepared) {
            return true;
        }
        return false;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    /**
     * 开始播放
     *
     * @param video
     * @param dataSource
     * @param componentInfro
     */

    public void play(NiceVideo video, String dataSource, ComponentInfro componentInfro){
        //开启一个播放请求
        niceVideo = video;
          this.componentInfro = componentInfro;

        // Same source: finished means rebuild and prepare again, prepared means start if not
        // playing, still preparing means do nothing because onPrepared will start it. Example:
        // calling play twice with one URL before onPrepared leaves the single pending prepare
        // untouched.
        if (isSameSource(dataSource)) {
            if (state == STATE_COMPLETED) {
                // 同一数据源已播放完成,重新加载
                replaceSource(dataSource);
            } else if (prepared) {
                startPreparedMedia();
            } else if (hasDataSource()) {
                //视频在加载中;
            }
        } else {
            Logger.info(TAG, "-_- loadNewMedia -_-");
            // 新的视频,先释放以前的播放器，然后做加载;
            releaseForNewMedia();
            // A fresh player per new source, with looping taken from the video before preparing.
            mediaPlayer = createMediaPlayer();
            mediaPlayer.setLooping(video.isLooping());
            prepareSource(dataSource);
        }
    }

    private void startPreparedMedia() {
        // The check keeps a second start() and a second onStart callback from firing while already
        // playing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            Logger.info(TAG, "-_- start_startPraparedMedia -_-");
            //视频加载完毕并且播放器initialised,开始播放视频
            startPlayback();
        }
    }

    private boolean hasDataSource() {
        return dataSource != null;
    }

    /////// Functionality methods ///////


    public void pauseWithResume() {
        // From playing it pauses and reports onPause(true); from preparing it defers to
        // STATE_PENDING_START so onPrepared pauses instead. Paused, completed and pending states
        // only get userPaused set.
        if (mediaPlayer != null && state != STATE_IDLE) {
            //用户暂停
            userPaused = true;
            if (state == STATE_PLAYING) {
                pause();
                resumeOnAttach = true;
            }
            if (state == STATE_PREPARING) {
                //还未playing,在开始播放的时:回调:pause()方法;
                state = STATE_PENDING_START;
                resumeOnAttach = true;
            }

        }
    }

    public void pauseWithPendingResume() {
        // Same as pauseWithResume, but reports onPause(false) and marks resumeOnDetach for
        // resumeIfHidden.
        if (mediaPlayer != null && state != STATE_IDLE) {
            //执行暂停回调
            userPaused = true;
            if (state == STATE_PLAYING) {
                pauseWithCallback(false);
                resumeOnDetach = true;
            }
            if (state == STATE_PREPARING) {
                //未开始播放
                state = STATE_PENDING_START;
                resumeOnDetach = true;
            }
        }
    }

    public boolean isUserPaused() {
        return userPaused;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // The surface is always stored; in preparing or pending states it reaches the player later
        // through startPlayback.
        if (mediaPlayer != null) {
            //state状态校验
            if (state == STATE_COMPLETED || state == STATE_PLAYING || state == STATE_PAUSED) {
                // only these states can each set surface
                mediaPlayer.setSurface(surface);
            }
        }
    }

    public void setSurfaceFor(Surface surface, ComponentInfro componentInfro) {
        //判断该container是否当前正在播放的container
        if (isSameComponent(componentInfro)) {
           // Only the owning component may swap the surface, and doing so clears userPaused;
           // unlike setSurface, any non-idle state, including preparing, passes it on.
           userPaused = false;
            this.surface = surface;
            if (mediaPlayer != null && state != STATE_IDLE) {
                mediaPlayer.setSurface(surface);
            }
        }
    }

    public boolean isSameComponent(ComponentInfro componentInfro) {
        if ((this.componentInfro != null)) {
            // The argument must be non-null whenever a component is stored, because its getComponentId() is
            // called unchecked.
            return componentInfro.getComponentId() == this.componentInfro.getComponentId();
        }
        return false;
    }

    public String getWatchedTime() {
        long millisSpent = System.currentTimeMillis() - startTimeMillis;
        // Integer division truncates, and anything above 10 seconds collapses to "10+". Example:
        // 7900 ms gives "7", exactly 10 s gives "10", 12500 ms gives "10+".
        int secondsSpent = (int) (millisSpent / 1000);
        return secondsSpent > 10 ? Integer.valueOf(10).toString() + "+" : Integer.valueOf(secondsSpent).toString();
    }

    /////// Media player listeners ///////
    private PlayerEventListener mediaListener = new PlayerEventListener() {
        @Override public void onPrepared(IMediaPlayer iMediaPlayer) {
            //加载完毕
            Logger.info(TAG, "-_- onPrepared -_-");
            prepared = true;
            // A pause that arrived during loading is honoured here; pause() also sends
            // onPause(true) to the callback.
            if (state == STATE_PENDING_START) {
                state = STATE_PAUSED; // after preparing, should set this state for pause
                pause();
            } else {
                //开始播放
                startPlayback();
            }
            //统计
            String stopTime = getWatchedTime();
            UmengUtil.reportVideoLoadingTime(AppUtils.getContext(), niceVideo.getFromPage(), niceVideo,
                    stopTime, System.currentTimeMillis() - startTimeMillis);
            //由已播放的缓存中seekTo
            TimestampCache tc = TimestampCache.getInstance();
            // Resumes at a position saved by recordPosition on an earlier release; looping videos
            // always start from zero, and recordPosition never saves them either.
            if(tc.contains(niceVideo.getVid())&&!niceVideo.isLooping()) {
                long ts = tc.getTimestamp(niceVideo.getVid());
                //由缓存中获取时间点
                mediaPlayer.seekTo(ts);
            }

        }

        @Override public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Only these three info codes are forwarded; false is returned for every code.
            switch (what) {
                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Logger.info(TAG, "-_- Buffering_Start -_-");
                    if (callback != null) {
                        callback.onBufferingStart();
                    }
                    break;
                case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Logger.info(TAG, "-_- Buffering_End -_-");
                    if (callback != null) {
                        callback.onBufferingEnd();
                    }
                    break;
                case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Logger.info(TAG, "-_- RENDERING_START -_-");
                    //渲染开始
                    if (callback != null) {
                        callback.onRenderingStart();
                    }
                    break;
                default:
                    break;
            }

            return false;
        }

        @Override public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Logger.info(TAG, "-_- onError -_-");
            boolean handled = false;
            // The done event and onReset are sent only if something was active, before the fields
            // below reset the state to idle.
            if (niceVideo != null && state != STATE_IDLE) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new VideoEventBuilder()
                                .withVideo(niceVideo)
                                .markDone());
            }

            if (callback != null && state != STATE_IDLE) {
                callback.onReset();
                }
            // Resets directly and releases without stop/reset or recording a position;
            // componentInfro and the resume flags are kept.
            dataSource = null;
            state = STATE_IDLE;
            prepared = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Counts as handled when there is no callback; otherwise onError2 decides.
            if (callback == null) {
                handled = true;
            }else if (callback.onError2(what,extra)) {
                handled = true;
            }
            return handled;
        }

        @Override public void onCompletion(IMediaPlayer iMediaPlayer) {
            Logger.info(TAG, "-_- onCompletion -_-");
            // Posted first, while niceVideo still describes the video that finished.
            postCompletionEvent();
            if (mediaPlayer != null && state != STATE_IDLE) {
                releaseMediaPlayer();
            }
            // STATE_COMPLETED overwrites the idle state left by the release, and only when a
            // callback exists.
            if (null != callback) {
                callback.onCompletion2();
                prepared = false;
                state = STATE_COMPLETED;
            }
        }

        @Override public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            // Turns the buffered percentage into a position. Example: duration 200000 ms and 25
            // percent give 50000.
            int currentPosition = (int) (getDuration() * (percent / 100.0f));
            if (callback != null) {
                callback.onBufferProgress(currentPosition);
            }
        }

        @Override public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            Logger.info(TAG, "-_- onSeekComplete -_-");
            // Looping videos post a TitlePair whenever a seek completes.
            postLoopingEvent();
        }

        @Override public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {

        }
    };

    public void setMediaListener(PlayerEventListener listener) {
        // Only replaces the field; a player already built keeps the listeners attached in
        // createMediaPlayer.
        mediaListener = listener;
    }


    /**
     * Requires mediaPlayer to be created first, as play and replaceSource do. An IOException from
     * setDataSource is only printed and preparation continues.
     */
    public void prepareSource(String dataSource) {

        try {
            mediaPlayer.setDataSource(dataSource);

        } catch (IOException e) {

            e.printStackTrace();

        }

        mediaPlayer.setScreenOnWhilePlaying(true);
        // Reassigns the current listener to itself; the player's listeners were set when it was
        // created.
        setMediaListener(mediaListener);
        startTimeMillis = System.currentTimeMillis();
        mediaPlayer.prepareAsync();
        // Set after prepareAsync returns; onPrepared later moves it on.
        state = STATE_PREPARING;//设置加载中的状态
        this.dataSource = dataSource;//播放源数据存缓存

    }

    private IMediaPlayer createMediaPlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        // 准确寻帧
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1); //重连
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 100); //最小能够渲染缓存的100帧
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 520);
        // With automatic start off, onPrepared alone chooses between starting and pausing.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0); //prepared后不自动开始播放

         player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setScreenOnWhilePlaying(true);
        // Every listener slot points to the mediaListener field as it is at creation time.
        player.setOnPreparedListener(mediaListener);
        player.setOnInfoListener(mediaListener);
        player.setOnSeekCompleteListener(mediaListener);
        player.setOnBufferingUpdateListener(mediaListener);
        player.setOnErrorListener(mediaListener);
        player.setOnCompletionListener(mediaListener);
        player.setOnVideoSizeChangedListener(mediaListener);
        player.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override public boolean onNativeInvoke(int i, Bundle bundle) {
                return true;
            }
        });
        return player;
    }

    public ComponentInfro getComponentInfro() {
        return componentInfro;
    }

    public boolean isComponentActive() {
        // True only while a player exists and its owning component reports isItem().
        return mediaPlayer != null && getComponentInfro() != null && getComponentInfro().isItem() ;
    }

    /**
     * 获取mediaPlayer当前的播放时间点,并录入缓存
     */
    private void recordPosition() {
        long position = mediaPlayer.getCurrentPosition();
        TimestampCache tc = TimestampCache.getInstance();
        // Keyed by vid; onPrepared reads it back to seek.
        tc.setTimestamp(niceVideo.getVid(),position);
    }

    private void startPlayback() {
        if (mediaPlayer != null) {
            // The stored surface is attached before start so a surface set during loading is not
            // lost.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.start();
            Logger.info(TAG, "-_- start -_-" + this);
            state = STATE_PLAYING;
        }
        // onStart fires even when there is no player.
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * 释放资源并清除回调
     */
    public void stop() {
        stopAndCancelRequests();
        // The callback is cleared only after stopAndCancelRequests, so onReset still reaches it.
        setCallback(null); //discard inactive callback
    }

    public void stopAndCancelRequests() {
        if (niceVideo != null) {
            // Cancels in-flight requests tagged with this vid, such as the one from
            // PlayRequestSender.sendPlayStart.
            OkGo.getInstance().cancelTag(niceVideo.getVid());
        }

        if (niceVideo != null && state != STATE_IDLE) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new VideoEventBuilder()
                .withVideo(niceVideo)
                .markDone());
        }
        if (callback != null && state != STATE_IDLE) {
            callback.onReset();
        }
        if (mediaPlayer != null && state != STATE_IDLE) {
            releaseMediaPlayer();
        }
    }

    /**
     * 切换新视频前释放播放器
     */
    private void releaseForNewMedia() {
        // Only a non-idle player is released.
        if (mediaPlayer != null) {
            if (state != STATE_IDLE) {
                releaseMediaPlayer();
            }
        }
    }

    /**
     * 重新设置mediaPlayer的dataSource
     */
    private void releaseForReset() {
        // Same rule as releaseForNewMedia: only a non-idle player is released.
        if (mediaPlayer != null) {
            if (state != STATE_IDLE) {
                releaseMediaPlayer();
            }
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // The position is saved only when paused or playing and not looping, so an interrupted
            // video resumes there on its next prepare.
            if ((state == STATE_PAUSED || state == STATE_PLAYING) && !niceVideo.isLooping()) {
                recordPosition();
            }

            Logger.info(TAG, "-_- releaseMediaPlayer -_-" + this);
            // Stops, detaches the display, resets and releases, then drops the reference.
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            // Clearing dataSource makes the next play treat any source as new; clearing
            // componentInfro detaches every component.
            dataSource = null;
            componentInfro = null;
            userPaused = false;
            resumeOnAttach = false;
            resumeOnDetach = false;
            prepared = false;
            state = STATE_IDLE;
        }
    }
    /////// Controller methods ///////
    public void pause() {
        pauseWithCallback(true);
    }

    public void pauseWithCallback(boolean fromUserAction) {
        // fromUserAction goes straight to onPause; pause() passes true and pauseWithPendingResume
        // passes false.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            if (callback != null) {
                callback.onPause(fromUserAction);
            }
        }
    }

    public void stopMediaPlayer() {
        // Stops the player without changing state or releasing it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void resetMediaPlayer() {
        // Resets the player without changing state or releasing it.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void replaceSource(String dataSource) {
        // Releases the old player, which saves the position if it was paused or playing, then
        // builds and prepares a fresh one.
        releaseForReset();
        mediaPlayer = createMediaPlayer();
        prepareSource(dataSource);
    }



    public void resumeIfShown(ComponentInfro componentInfro) {
        // Only the owning component resumes, once per pause because the flag is cleared, and never
        // while still pending start.
        if (!isSameComponent(componentInfro)) {
            return;
        }
        if (mediaPlayer != null && state != STATE_IDLE) {
            if (resumeOnAttach && state!=STATE_PENDING_START) {
           //因为在prepared之前不需要resume
                startPlayback();
                resumeOnAttach = false;
            }
        }
    }

    public void resumeIfHidden(ComponentInfro componentInfro) {
        // Same rules as resumeIfShown, using the flag set by pauseWithPendingResume.
        if (!isSameComponent(componentInfro)) {
            return;
        }
        if (mediaPlayer != null && state != STATE_IDLE) {
            if (resumeOnDetach && state!=STATE_PENDING_START) {
                startPlayback();
                resumeOnDetach = false;
            }
        }
    }

    /**
     * Restarts a paused player, whichever component paused it. Other states are left alone.
     */
    public void resume() {
        if (mediaPlayer != null && state == STATE_PAUSED) {
            // Clears userPaused before restarting.
            userPaused = false;
            startPlayback();
        }
    }

    public long getDuration() {
        // 0 when there is no player.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 获取当前播放位置
     *
     * @return
     */
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * seek至指定播放位置
     *
     * @param position
     */
    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * 设置音量
     *
     * @param v1 左声道
     * @param v2 右生到
     */
    public void setVolume(float v1, float v2) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(v1, v2);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * onReset arrives when an active player is stopped or errors, and onError2's result decides
     * whether an error counts as handled.
     */
    public interface PlayerCallback {
        void onStart();

        void onRenderingStart();

        void onPause(boolean fromUserAction);

        void onBufferProgress(int progress);

        boolean onError2(int what,int extra);

        void onCompletion2();

        void onBufferingStart();

        void onBufferingEnd();

        void onReset();
    }

    private void postLoopingEvent() {
        // Looping videos never post on completion, so this seek path is their only TitlePair post.
        if (niceVideo != null && niceVideo.isLooping()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new TitlePair(niceVideo.getVid(), niceVideo.getPlfrom()));
        }
    }



    private void postCompletionEvent() {
        if (niceVideo != null) {
            // Only non-looping videos post here; looping ones post on seek complete.
            if (!niceVideo.isLooping()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new TitlePair(niceVideo.getVid(), niceVideo.getPlfrom()));
            }
        }
    }

}
