/*
 * Subclass that holds its own lazily created instance, separate from the one getInstance returns,
 * and guards it with the same VideoPlayer.class lock.
 */
package com.ralrizo.video.push.notify;

import android.content.Context;

import com.ralrizo.video.video.api.VideoPlayer;

public class PushSimpleNotifier extends PushNotificationManager {
    static PushSimpleNotifier sInstance = null;

    static public PushSimpleNotifier getSharedInstance() {
        // The null check is made twice so the lock is taken only while the instance is still null.
        if (null == sInstance) {
            synchronized (VideoPlayer.class) {
                if (null == sInstance) {
                    sInstance = new PushSimpleNotifier();
                }
            }
        }
        return sInstance;
    }

    public void showSimple(Context context, String url, int requestId) {

    }

}
