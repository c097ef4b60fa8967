package com.ralrizo.video.push.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * One status-bar notification under a fixed id (push messages, the update download): shown,
 * updated with a progress bar, and finished with the action to run on tap.
 */
public class NotificationBuilder {

    private static final String CHANNEL_ID = "ttk_default";
    private static final String CHANNEL_NAME = "Notifications";

    private final Context context;
    private final int notificationId;
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public NotificationBuilder(Context context, int notificationId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.notificationId = notificationId;
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null
                && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        this.builder = new NotificationCompat.Builder(this.context, CHANNEL_ID);
    }

    /**
     * Shows (or replaces) the notification.
     *
     * @param pendingIntent run on tap, may be null
     * @param sound         play the default sound
     * @param vibrate       vibrate
     * @param autoCancel    remove the notification when tapped
     */
    public void notify(PendingIntent pendingIntent, int smallIcon, String ticker, String title, String content,
                       boolean sound, boolean vibrate, boolean autoCancel) {
        builder.setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(autoCancel)
                .setOnlyAlertOnce(!sound && !vibrate);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        post();
    }

    /**
     * Same as notify; the name push code uses.
     */
    public void showNotification(PendingIntent pendingIntent, int smallIcon, String ticker, String title,
                                 String content, boolean sound, boolean vibrate, boolean autoCancel) {
        notify(pendingIntent, smallIcon, ticker, title, content, sound, vibrate, autoCancel);
    }

    /**
     * Removes the progress bar and shows the final state with the tap action.
     */
    public void notifyFinished(PendingIntent pendingIntent, int smallIcon, String ticker, String title,
                               String content, boolean sound, boolean vibrate, boolean autoCancel) {
        builder.setProgress(0, 0, false);
        notify(pendingIntent, smallIcon, ticker, title, content, sound, vibrate, autoCancel);
    }

    /**
     * Updates the progress bar of the shown notification without sound.
     */
    public void setProgress(int max, int progress, boolean indeterminate) {
        builder.setProgress(max, progress, indeterminate)
                .setDefaults(0)
                .setOnlyAlertOnce(true);
        post();
    }

    private void post() {
        if (manager != null) {
            manager.notify(notificationId, builder.build());
        }
    }
}
