package com.ralrizo.video.common.eventbus;

/**
 * Event that makes every open TtkBaseActivity and TtkSwipeBackActivity finish.
 */
public class Placeholder {
}
