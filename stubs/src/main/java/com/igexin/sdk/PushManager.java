// Plain stand-in for the Getui push SDK (com.igexin.sdk), which no registry here serves: it lets
// the app's code run; it registers nothing, so no push message ever arrives.
package com.igexin.sdk;

import android.content.Context;

/**
 * Push client. Nothing is registered with any push server: initialize does nothing, and the alias
 * and feedback calls answer false (not sent).
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
    }

    /** Names the app's service that would receive push events; this stand-in delivers none. */
    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        return false;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
