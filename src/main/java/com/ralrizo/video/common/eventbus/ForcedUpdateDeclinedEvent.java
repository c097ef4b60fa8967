package com.ralrizo.video.common.eventbus;

/**
 * Posted when the user declines a forced update in UpdateDialog.
 */
public class ForcedUpdateDeclinedEvent {
}
