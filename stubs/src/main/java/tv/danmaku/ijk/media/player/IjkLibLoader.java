/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), not served by any registry here: a small
 * working replacement. The type of IjkMediaPlayer.loadLibrariesOnce's argument; the stand-in has
 * no native libraries, so nothing is loaded through it.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
