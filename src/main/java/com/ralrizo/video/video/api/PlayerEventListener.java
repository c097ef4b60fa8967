/*
 * Abstract base that combines seven IMediaPlayer listener interfaces, so one subclass can receive
 * every player event.
 */
package com.ralrizo.video.video.api;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class PlayerEventListener implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {
}
