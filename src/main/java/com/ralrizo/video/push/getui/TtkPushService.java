package com.ralrizo.video.push.getui;

/**
 * The push service class handed to the Getui SDK at initialisation. It receives the SDK's
 * messages as TtkGetuiIntentService does: transparent payloads go to PushActionDispatcher.
 */
public class TtkPushService extends TtkGetuiIntentService {
}
