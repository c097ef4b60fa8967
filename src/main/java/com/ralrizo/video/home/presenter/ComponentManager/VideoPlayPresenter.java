/*
 * Drives one video slot inside a container view by swapping among a before view shown ahead of
 * playback, a playing view bound to a PlayerPresenter, and a play-over view offering replay. setup
 * must run first, since it stores the container, texture view and video, creates the player, and
 * then applies the initial state. The rendering surface may arrive before or after the player is
 * shown, so pendingStart carries that hand-off from showPlayer to setSurface. Taps feed one
 * gesture detector, and the player reports completion back through onPlayCompleted.
 */
package com.ralrizo.video.home.presenter.ComponentManager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrizo.video.R;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.ui.videoItem.BeforeView;
import com.ralrizo.video.home.ui.videoItem.IBeforeView;
import com.ralrizo.video.home.ui.videoItem.IPlayingView;
import com.ralrizo.video.home.ui.videoItem.PlayOverView;
import com.ralrizo.video.home.ui.videoItem.PlayingView;
import com.ralrizo.video.tinyvideo.ui.view.BaseGestureListener;
import com.ralrizo.video.tinyvideo.ui.view.LoveHeart;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.presenter.PlayerPresenter;
import com.ralrizo.video.video.view.TtkBaseTextureView;

public class VideoPlayPresenter
        implements PlayOverView.ReplayListener, PlayerPresenter.PlayerView {
    private static final String TAG = VideoPlayPresenter.class.getSimpleName();
    protected NiceVideo video;
    protected PlayerPresenter player;

    protected ViewGroup container;
    protected Activity activity;
    protected IBeforeView beforeView;
    protected IPlayingView playingView;
    protected TtkBaseTextureView textureView;
    private Surface surface;

    private PlayStateListener playStateListener;
    private RestartListener restartListener;
    private PlayLifecycleListener finishListener;
    private TapListener tapListener;
    private GestureDetector gestureDetector;
    private LoveHeart loveHeart;
    private String fromPage;
    private ImageView stateIcon;

    // set when playback was prepared before a surface was available
    private boolean pendingStart = false;
    private View overlayView;

    /**
     * Hands the surface on in two cases. When the video's DefaultPlayer reports a user pause, the
     * surface is set together with this component's info. When showPlayer ran without a surface
     * and left pendingStart true, the surface is passed on and the flag flips back to false. A
     * null surface is stored but never forwarded.
     */
    public void setSurface(Surface sur) {
        surface = sur;
        if (DefaultPlayer.getInstanceFor(video).isUserPaused()) {
            if (surface != null && player != null) {
                player.setSurfaceFor(surface, getComponentInfo());
            }
        }

        if (pendingStart && surface != null) {
            player.setSurface(surface);
            pendingStart = !pendingStart;
        }
    }
    /**
     * Lets a caller arm or cancel the deferred surface hand-off that setSurface completes.
     */
    public void setPendingStart(boolean pendingStart) {
        this.pendingStart = pendingStart;
    }

    public void setLoveHeart(LoveHeart love) {
        loveHeart = love;
    }

    public void setup(Activity activity, ViewGroup container,
                      TtkBaseTextureView textureView, View overlayView, NiceVideo video) {
        setup(activity, container, textureView, overlayView, video, 1);
    }

    /**
     * initState picks the first view through setPlayState, and the five-argument form passes 1,
     * the before view. The activity's simple class name goes into both the video and the player as
     * the source page. The player is created before setPlayState because every playing state
     * reuses it.
     */
    public void setup(Activity activity, ViewGroup container, TtkBaseTextureView textureView,
                      View overlayView, NiceVideo video, int initState) {
        gestureDetector = new GestureDetector(gestureListener);
        this.activity = activity;
        this.video = video;
        this.container = container;
        this.textureView = textureView;
        this.overlayView = overlayView;
        video.setFromPage(activity.getClass().getSimpleName());
        player = new PlayerPresenter(video, getComponentInfo(), activity.getClass().getSimpleName());

        // Both touch listeners feed the same detector, so taps on the texture and on the overlay
        // are handled alike; the detector's result decides whether the touch is consumed.
        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        setPlayState(initState);
    }

    /**
     * Example: 0 and 3 show the player and start playback, 2 shows it and resumes, 1 shows the
     * before view, 4 adds the play-over view, and any other value only applies the video size. The
     * size is applied first so the texture has the video's dimensions before anything is shown.
     */
    public void setPlayState(int playState) {
        applyVideoSize();
        switch (playState) {
            case 0:
                player = showPlayer();
                player.startPlayback();
                break;
            case 1:
                showBeforeView();
                break;
            case 2:
                player = showPlayer();
                player.resume();
                break;
            case 3:
                player = showPlayer();
                player.startPlayback();
                break;
            case 4:
                showPlayOverView();
                break;
            default:
                break;
        }
    }

    /**
     * Calls setVisibility only when the value differs, and does nothing before a texture view is
     * set.
     */
    public void setTextureVisibility(int showStatus) {
        if (textureView != null) {
            int currentVisibility = textureView.getVisibility();
            if (currentVisibility != showStatus) textureView.setVisibility(showStatus);
        }
    }

    public void createBeforeView() {
        beforeView = new BeforeView(activity);
    }

    /**
     * Hides the texture and rebinds one reused before view on each call. The view is added only if
     * it is not already the first child, and it is first detached from any other parent because
     * Android refuses to add a view that still has one. Other children stay in place.
     */
    protected void showBeforeView() {
        setTextureVisibility(View.GONE);
        container.setBackgroundColor(Color.TRANSPARENT);
        if (beforeView == null) {
            createBeforeView();
        }
        beforeView.bindData(this, video);
        beforeView.hideNoWifiWarning();

        if (container.getChildCount() <= 0 || container.getChildAt(0) != beforeView) {
            if (beforeView.getParent() != null) {
                ViewGroup parent = (ViewGroup) beforeView.getParent();
                parent.removeView(beforeView);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            container.addView(beforeView, params);
        }
    }

    /**
     * Unlike showBeforeView, this binds data only for a newly created view and adds it without
     * checking the container. The before view must therefore not still be attached, as is the case
     * after removeBeforeView or clearViews.
     */
    public void addBeforeView() {
        setTextureVisibility(View.GONE);
        container.setBackgroundColor(Color.TRANSPARENT);
        if (beforeView == null) {
            createBeforeView();
            beforeView.bindData(this, video);
        }
        beforeView.hideNoWifiWarning();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(beforeView, params);
    }

    /**
     * Takes the before view out of the container, e.g. while the video is in full screen;
     * addBeforeView puts it back.
     */
    public void removeBeforeView() {
        if (container != null && beforeView != null) {
            container.removeView(beforeView);
        }
    }

    /**
     * Builds a new playing view on every call, sharing the state icon, then hides the icon and
     * resets it to the pause drawable, undoing the replay look that onPlayCompleted gives it.
     */
    public void createPlayingView() {
        playingView = new PlayingView(activity, stateIcon);
        if (stateIcon != null) {
            stateIcon.setVisibility(View.GONE);
            stateIcon.setImageResource(R.drawable.item_videocard_icon_pause);
        }
    }

    public void setStateIcon(ImageView stateIcon) {
        this.stateIcon = stateIcon;
    }

    /**
     * The container is emptied and the old surface detached, so the new playing view becomes the
     * only child. A known surface is attached at once; otherwise pendingStart is set and
     * setSurface attaches the surface later. The player is then given the view and this status
     * listener and is prepared, and callers start, resume or replay it afterwards. player must
     * already exist, which is why setup has to run first.
     */
    protected PlayerPresenter showPlayer() {
        setTextureVisibility(View.VISIBLE);
        container.setBackgroundColor(Color.TRANSPARENT);
        clearViews(); // 添加PlayingView前先移除所有其它View
        clearSurface();

        createPlayingView();
        playingView.bindData(this, player, video);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(playingView, params);
        if (surface != null) {
            player.setSurface(surface);
        } else {
            pendingStart = true;
        }

        player.setPlayingView(playingView);
        player.setOnVideoStatusListener(this);
        player.prepare();
        return player;
    }

    /**
     * Adds a new play-over view on top of any existing children, with this presenter as its replay
     * listener; onPlayCompleted clears the container first, while setPlayState(4) does not.
     */
    protected PlayOverView showPlayOverView() {
        setTextureVisibility(View.VISIBLE);
        container.setBackgroundColor(ResourceUtil.getColor(R.color.video_commentlist_name_playover_bg));
        PlayOverView playOverView = new PlayOverView(activity);
        playOverView.setReplayListener(this);
        playOverView.setVideo(video);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(playOverView, params);
        return playOverView;
    }

    /**
     * Each call builds a new item-kind info from hashCode; the detail subclasses override it.
     */
    public ComponentInfro getComponentInfo() {
        return new ComponentInfro(hashCode(), ComponentInfro.ComponentType.item);
    }

    public void resume() {
        if (player != null) player.resumeIfShown(getComponentInfo());
    }

    public void releaseComponent() {
        player.releaseIfShown(getComponentInfo());
    }
    public void clearSurface() {
        player.setSurface((Surface) null);
    }

    /**
     * Clears the container, rebuilds the playing view, starts from the beginning, then notifies
     * the restart listener if one is set.
     */
    public void restart() {
        clearViews();
        player = showPlayer();
        player.startPlayback();

        if (restartListener != null) restartListener.onRestart();
    }

    /**
     * Acts only when the container has children and a before view exists. If the before view is
     * the first child it is started; otherwise an existing player starts playback.
     */
    public void autoPlay() {
        Log.e("AutoPlayDebug", "autoPlay");
        boolean isViewsAvailable = container.getChildCount() > 0;
        boolean isBeforeViewShown = container.getChildAt(0) == beforeView;
        boolean hasBeforeView = beforeView != null;
        if (isViewsAvailable && hasBeforeView) {
            if (isBeforeViewShown) {
                Log.e("AutoPlayDebug", "beforeView : " + hashCode());
                beforeView.play();
            } else {
                if (player != null) {
                    Log.e("AutoPlayDebug", "play : " + hashCode());
                    player.startPlayback();
                }
            }
        }
    }

    /**
     * Reached from the play-over view and from the state icon; rebuilds the playing view and asks
     * the player to replay.
     */
    @Override
    public void onReplay() {
        clearViews();
        player = showPlayer();
        player.replay();
    }

    /**
     * Resumes only when the DefaultPlayer for this video reports state 3 and a player exists.
     */
    public void resumeIfPlaying() {
        int s = DefaultPlayer.getInstanceFor(video).getState();
        if (s == 3 && null != player) player.resume();
    }

    /**
     * After release the status listener is cleared, detaching this presenter from the player's
     * callbacks.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player.setOnVideoStatusListener(null);
        }
    }

    protected void clearViews() {
        if (container != null) container.removeAllViewsInLayout();
    }

    /**
     * Rebuilds the before view as the only child unless shouldRefreshBeforeView finds it already
     * in place.
     */
    public void refreshBeforeView() {
        if (shouldRefreshBeforeView()) {
            clearViews();
            addBeforeView();
        }
    }

    // false only when the single child is tagged 0 and the before view exists
    private boolean shouldRefreshBeforeView() {
        int childCount = container.getChildCount();
        // Example: with two children or none this returns true at once, and a single child tagged
        // 1 also returns true.
        if (childCount > 1 || childCount == 0) return true;
        View childView = container.getChildAt(0);
        if ((int) childView.getTag() != 0) return true;
        // On the false path the before view's no-wifi warning is hidden as a side effect.
        if (beforeView != null) {
            beforeView.hideNoWifiWarning();
        } else {
            return true;
        }

        return false;
    }

    public void onScroll(float left, float right) {
        if (player != null)
            player.setVolume(left, right);
    }

    public void stopBeforeView() {
        if (beforeView != null) {
            beforeView.refresh();
        }
    }

    public void setPlayStateListener(PlayStateListener listener) {
        playStateListener = listener;
    }

    public void setRestartListener(RestartListener listener) {
        restartListener = listener;
    }

    public void notifyPlayStart() {
        if (playStateListener != null) playStateListener.onPlayStart();
    }

    public void notifyPlayStop() {
        if (playStateListener != null) playStateListener.onPlayStop();
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public interface PlayStateListener {
        void onPlayStart();

        void onPlayStop();
    }

    public interface RestartListener {
        void onRestart();
    }

    public void setFinishListener(PlayLifecycleListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Needs setFinishListener beforehand, since the listener is called without a null check; reset
     * below has the same requirement.
     */
    public void finish() {
        finishListener.onFinish();
    }

    /**
     * The lifecycle listener is reset, the container emptied and the play-over view shown. A set
     * state icon becomes a replay button that calls onReplay, and createPlayingView hides it
     * again.
     */
    @Override
    public void onPlayCompleted() {
        reset();
        clearViews();
        showPlayOverView();
        if (stateIcon != null) {
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageResource(R.drawable.item_playover_icon_replay);
            stateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReplay();
                }
            });
        }
    }

    public void reset() {
        finishListener.onReset();
    }

    public interface PlayLifecycleListener {
        void onReset();

        void onFinish();
    }

    /**
     * Example: width "1280" and height "720" give setVideoSize(1280, 720). If either is empty the
     * size is left unchanged, and a non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    public void applyVideoSize() {
        if (!TextUtils.isEmpty(video.getWidth()) && !TextUtils.isEmpty(video.getHeight())) {
            int width = Integer.valueOf(video.getWidth());
            int height = Integer.valueOf(video.getHeight());
            textureView.setVideoSize(width, height);
        }
    }

    /**
     * A double tap shows a heart and notifies the tap listener only when a LoveHeart was set; a
     * single tap only hides the playing view's no-wifi warning.
     */
    private BaseGestureListener gestureListener = new BaseGestureListener() {

        @Override
        public void onDoubleTapped(MotionEvent motionEvent) {
            if (null != loveHeart) {
                loveHeart.showHeart(motionEvent);
                if (tapListener != null) tapListener.onTap();
            }
        }

        @Override
        public void onSingleTap(MotionEvent motionEvent) {
            onSurfaceTap();
        }
    };

    private long[] lastTapTimes = new long[2];

    public void stop() {
        stopPlayback(true);
    }

    /**
     * Pauses first, optionally releases the player and drops its status listener, then stops it;
     * stop() always asks for release.
     */
    public void stopPlayback(boolean needRelease) {
        pausePlayback();
        if (needRelease) {
            releasePlayer();
        }
        if (null != player) {
            player.stop();
        }
    }

    public void pausePlayback() {
        if (null != player) {
            player.pause();
        }
    }

    public void showPlaying() {
        if (playingView != null) playingView.play();
    }

    public void hidePlaying() {
        if (playingView != null) playingView.pause();
    }

    public void onSurfaceTap() {
        if (playingView != null) playingView.hideNoWifiWarning();
    }

    public interface TapListener {
        void onTap();
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }
}
