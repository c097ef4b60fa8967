package com.ralrizo.video.video.api;

/**
 * Specific media player used by auto-playing video on Author's Page.
 */
public class AuthorPagePlayer extends VideoPlayer {
  private AuthorPagePlayer() {} // hide the constructor

  /**
   * This singleton is separate from DefaultPlayer's. stop() clears it, so the next getInstance()
   * builds a fresh player.
   */
  private static volatile VideoPlayer instance;

  public static VideoPlayer getInstance() {
    if (instance == null) {
      synchronized (VideoPlayer.class) {
        if (instance == null) {
          instance = new AuthorPagePlayer();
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
