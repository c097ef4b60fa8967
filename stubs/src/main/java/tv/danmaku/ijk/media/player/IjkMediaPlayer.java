/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), not served by any registry here: a small
 * working replacement that plays through android.media.MediaPlayer. ijk options (setOption) have
 * no counterpart there and are ignored; there are no native libraries to load. Like ijkplayer,
 * a call made in a state where the platform player does not allow it is ignored instead of
 * putting the player into its error state.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    /**
     * Only two of ijkplayer's option categories are defined here; ijkplayer also has
     * OPT_CATEGORY_CODEC (2) and OPT_CATEGORY_SWS (3). Since setOption ignores its arguments, the
     * values only need to compile.
     */
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_END = 9;

    /** Lets the app observe native events; the platform player raises none. */
    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final MediaPlayer player = new MediaPlayer();
    private int state = STATE_IDLE;
    private long pendingSeekMsec = -1;
    private boolean looping;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnNativeInvokeListener onNativeInvokeListener;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = STATE_PREPARED;
                if (pendingSeekMsec >= 0) {
                    player.seekTo((int) pendingSeekMsec);
                    pendingSeekMsec = -1;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (state != STATE_ERROR && looping) {
                    // Loops by seeking back to the start, so each loop ends in onSeekComplete
                    // (as with ijkplayer) instead of onCompletion.
                    player.seekTo(0);
                    player.start();
                    state = STATE_STARTED;
                    return;
                }
                if (state != STATE_ERROR) {
                    state = STATE_COMPLETED;
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    // The platform player reports no sample aspect ratio: square pixels.
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = STATE_ERROR;
                // false makes the platform player call onCompletion, as ijkplayer does.
                return onErrorListener != null && onErrorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    /** Nothing to load: playback goes through the platform player. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** ijk (ffmpeg) options have no platform counterpart; they are ignored. */
    public void setOption(int category, String name, long value) {
    }

    public void setAudioStreamType(int streamType) {
        if (state != STATE_ERROR && state != STATE_END) {
            player.setAudioStreamType(streamType);
        }
    }

    private boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_COMPLETED;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (state != STATE_END) {
            player.setDisplay(sh);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (state != STATE_END) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        player.setDataSource(path);
        state = STATE_INITIALIZED;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state == STATE_INITIALIZED || state == STATE_STOPPED) {
            player.prepareAsync();
            state = STATE_PREPARING;
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (isInPlaybackState()) {
            player.start();
            state = STATE_STARTED;
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (isInPlaybackState() || state == STATE_STOPPED) {
            player.stop();
            state = STATE_STOPPED;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state == STATE_STARTED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            player.pause();
            state = STATE_PAUSED;
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (state != STATE_END) {
            player.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    /** Before the source is prepared, the seek is kept and made once it is. */
    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (isInPlaybackState()) {
            player.seekTo((int) msec);
        } else if (state == STATE_INITIALIZED || state == STATE_PREPARING) {
            pendingSeekMsec = msec;
        }
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() || state == STATE_STOPPED ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() || state == STATE_STOPPED ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        if (state != STATE_END) {
            player.release();
            state = STATE_END;
        }
    }

    @Override
    public void reset() {
        if (state != STATE_END) {
            player.reset();
            state = STATE_IDLE;
            pendingSeekMsec = -1;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (state != STATE_ERROR && state != STATE_END) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * In this stub the listener setters exist only on IjkMediaPlayer. In ijkplayer, IMediaPlayer
     * declares them and AbstractMediaPlayer implements them, so code that sets listeners through
     * an IMediaPlayer reference builds only against the real library.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }
}
