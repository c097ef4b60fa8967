/*
 * Builds intents aimed at the splash activity with a push link as their data. It either starts the
 * intent at once or hands it to the notification manager.
 */
package com.ralrizo.video.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.push.notify.PushMessageEntity;
import com.ralrizo.video.push.notify.PushNotificationManager;
import com.ralrizo.video.splash.SplashActivity;

public class PushIntentHelper {
    public static void launchFromLink(Context context, String link) {
        // A null or empty link starts nothing.
        if (!TextUtils.isEmpty(link)) {
            Uri uri = Uri.parse(link);
            Intent intent = new Intent();
            intent.setData(uri);
            intent.setClassName(AppUtils.getContext().getPackageName(), SplashActivity.class.getName());
            // Starting an activity from a context that is not an Activity requires NEW_TASK, so
            // that case goes through the application context.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.getContext().startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static void launchFromMessage(PushMessageEntity entity) {
        Context context = AppUtils.getContext();
        // The entity must be non-null; an empty link leaves the intent without data.
        Uri uri = TextUtils.isEmpty(entity.link) ? null : Uri.parse(entity.link);
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setClassName(AppUtils.getContext().getPackageName(), SplashActivity.class.getName());
        // NEW_TASK is always set because the notification launches this intent outside any
        // activity; every message uses request code 200.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PushNotificationManager.getInstance().show(context, entity, intent, 200);
    }
}
