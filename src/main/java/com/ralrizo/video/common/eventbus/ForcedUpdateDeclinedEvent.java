package com.ralrizo.video.common.eventbus;

/**
 * Posted when the user declines a forced update in UpdateDialog. It is a Placeholder, so every open
 * TtkBaseActivity and TtkSwipeBackActivity finishes on it.
 */
public class ForcedUpdateDeclinedEvent extends Placeholder {
}
