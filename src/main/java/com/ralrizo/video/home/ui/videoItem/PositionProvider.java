/*
 * Declares a single query by which an implementer reports its visible percentage as an int.
 */
package com.ralrizo.video.home.ui.videoItem;

public interface PositionProvider {
  int getVisiblePercent();
}
