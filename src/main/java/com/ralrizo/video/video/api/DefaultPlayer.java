/*
 * Hands out the player for a video: a lazily created DefaultPlayer singleton, or the
 * AuthorPagePlayer singleton when the video is from the author page. Both singletons lock on
 * VideoPlayer.class, and each subclass's stop() clears its own instance so the next request builds
 * a new player.
 */
package com.ralrizo.video.video.api;

import com.ralrizo.video.home.entity.NiceVideo;

/**
 * Default media player; videos from the author page use AuthorPagePlayer.
 */
public class DefaultPlayer extends VideoPlayer {

  private DefaultPlayer() {
    ; // hide constructor
  }

  private static volatile VideoPlayer instance;

  public static VideoPlayer getInstance() {
    // A null video always falls through to the default player.
    return getInstanceFor((NiceVideo) null);
  }

  public static VideoPlayer getInstanceFor(NiceVideo video) {
    if (video == null || !video.isFromAuthorPage()) {
      return getDefaultInstance();
    }
    return AuthorPagePlayer.getInstance();
  }

  private static VideoPlayer getDefaultInstance() {
    if (instance == null) {
      synchronized (VideoPlayer.class) {
        if (instance == null) {
          instance = new DefaultPlayer();
        }
      }
    }
    return instance;
  }

  @Override public void stop() {
    super.stop();
    instance = null;
  }
}
