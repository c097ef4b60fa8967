/*
 * Empty event type with no payload; receivers react to its type alone.
 */
package com.ralrizo.video.video.event;

public class SignalEvent {
}
