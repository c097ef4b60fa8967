/*
 * Tracks two states: currentState follows what the player has done, and targetState records what
 * the caller last asked for. openVideo builds a player only once both a path and a texture surface
 * exist, so setVideoPath and the surface callback each try it and the later of the two succeeds.
 * The prepared callback then starts playback when targetState is PLAYING, which lets start() be
 * called early. The surface callbacks and enterBackground share inBackground to decide whether
 * losing the surface also frees the player.
 */
package com.ralrizo.video.common.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video file or URL on a TextureView with the ijk media player. It prepares as soon as
 * a path and a surface are both there, and keeps the state the caller asked for (play or pause),
 * so start() before the player is prepared plays once it is.
 */
public class TTKVideoView extends FrameLayout {

    /**
     * currentState takes all seven values; targetState only takes IDLE, PLAYING, PAUSED,
     * PLAYBACK_COMPLETED and ERROR.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private TextureView textureView;
    private Surface surface;
    private IjkMediaPlayer mediaPlayer;
    private String videoPath;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private boolean looping;
    /** Whether the player may keep playing while the screen is in the background. */
    private boolean backgroundPlayEnabled = false;
    /**
     * Set by enterBackground and cleared by stopBackgroundPlay; while it is true, losing the
     * surface keeps the player.
     */
    private boolean inBackground = false;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public TTKVideoView(Context context) {
        super(context);
        setupPlayer();
    }

    public TTKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPlayer();
    }

    /**
     * Puts the render view in place; calling it again keeps the existing one.
     */
    public void setupPlayer() {
        if (textureView != null) {
            return;
        }
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(surfaceListener);
        // Fills the frame, so the video is drawn at the frame's size.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Wraps the new texture so the player can draw into it.
            surface = new Surface(surfaceTexture);
            // A player that outlived the last surface, as in background play, is handed the new
            // one instead of being rebuilt, so playback carries on from where it is.
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            // Playing on in the background keeps the player without a surface.
            if (!inBackground) {
                release(false);
            }
            // Returning true lets the TextureView release the SurfaceTexture itself; the Surface
            // wrapping it has already been released above.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    public void setVideoPath(String path) {
        videoPath = path;
        // Tries to prepare at once; without a surface yet, the surface callback opens the video
        // later.
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (TextUtils.isEmpty(videoPath) || surface == null) {
            return;
        }
        // Drops any earlier player but keeps targetState, so a start() made before this call still
        // applies once the new player is prepared.
        release(false);
        try {
            mediaPlayer = new IjkMediaPlayer();
            // With start-on-prepared off the player waits after preparing, and preparedListener
            // decides from targetState whether to start.
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation runs asynchronously; currentState stays PREPARING until preparedListener
            // runs.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Setup failures go through the same handler as player errors, so the caller's error
            // listener also hears of them.
            errorListener.onError(mediaPlayer, 1, 0);
        }
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // A pause() or a completion in the meantime changes targetState, so only a start()
            // still pending plays.
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            // targetState leaves PLAYING, so reopening the video with resume(false) does not start
            // it on its own.
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Without a caller listener this returns false; the state becomes ERROR either way.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // Applies at once to a live player; openVideo also applies the stored value to each new
        // one.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * True in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, the only states in which this
     * class calls start, pause or getDuration on the player.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even when the player cannot start yet, so preparedListener starts the video
        // later.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a playing player is paused, but targetState is set regardless, which cancels a
        // start() still waiting for preparation.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Continues the video; a released player is opened again from the path, and starts playing
     * once prepared when play is true.
     */
    public void resume(boolean play) {
        if (play) {
            targetState = STATE_PLAYING;
        }
        if (mediaPlayer == null) {
            // A released player is rebuilt from videoPath; without a surface openVideo returns at
            // once, and the surface callback opens the video later.
            openVideo();
        } else if (play) {
            start();
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        // -1 with no player, while preparing, or after an error.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    /**
     * Stops and frees the player; the path is kept.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Unlike release, this stops before freeing and always clears targetState, so a later
            // open does not start on its own.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * Frees the player.
     *
     * @param clearTargetState also forget that the caller wanted it to play
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            // isInPlaybackState is false from here until a new player is prepared.
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public boolean isBackgroundPlayEnabled() {
        return backgroundPlayEnabled;
    }

    /**
     * The screen goes to the background while playing on: the surface is let go, the sound goes
     * on.
     */
    public void enterBackground() {
        // Set before the surface goes, so the destroyed callback that follows keeps the player
        // running without one.
        inBackground = true;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
    }

    /**
     * Ends background playing.
     */
    public void stopBackgroundPlay() {
        // Only the flag changes: playback goes on, and the next surface loss frees the player as
        // usual.
        inBackground = false;
    }
}
