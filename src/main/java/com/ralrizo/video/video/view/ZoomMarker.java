/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.ralrizo.video.video.view;

public interface ZoomMarker {
}
