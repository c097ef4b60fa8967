/*
 * Lazily creates one shared manager. It turns a push message and an intent into a PendingIntent
 * and shows it as a notification.
 */
package com.ralrizo.video.push.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralrizo.video.R;
import com.ralrizo.video.video.api.VideoPlayer;

public class PushNotificationManager {

    static private PushNotificationManager sInstance = null;
    static private NotificationBuilder lastNotification = null;

    static public PushNotificationManager getInstance() {

        if (null == sInstance) {
            // Locks on VideoPlayer.class, the same monitor that PushSimpleNotifier uses for its
            // own instance.
            synchronized (VideoPlayer.class) {
                if (null == sInstance) {
                    sInstance = new PushNotificationManager();
                }
            }
        }
        return sInstance;
    }

    public void show(Context context, PushMessageEntity entity, Intent intent, int requestId) {
        if (entity == null) {
            return;
        }

        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with the same request code and
        // replaces its extras with this intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String tickerString = entity.ticker;

        String title = entity.title;
        String content = entity.content;

        NotificationBuilder notification = new NotificationBuilder(context, 20);
        notification.showNotification(pendingIntent, R.drawable.push, tickerString, title, content, true, true, false);
        // Keeps the most recent builder in a static field, replacing the previous one.
        lastNotification = notification;
    }
}
