package com.ralrizo.video.author.ui;

/**
 * Marker interface with no methods; implementing it adds no behavior.
 */
public interface AuthorTabMarker {
}
