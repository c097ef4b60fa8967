/*
 * Turns a JSON push payload into an entity and branches on its action: a link action opens the
 * link, and a message action shows a notification.
 */
package com.ralrizo.video.push;

import android.content.Context;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.push.notify.PushMessageEntity;

public class PushActionDispatcher {
    private static final String TAG = "JumpPresenter";


    public static void dispatch(Context context, String token) {
        PushMessageEntity entity = JsonUtils.fromJson(token, PushMessageEntity.class);
        // A null entity does nothing, and so does an action other than the two listed.
        if (entity != null) {
            switch (entity.action) {
                case PushActionType.TYPE_LINK:
                    PushIntentHelper.launchFromLink(context, entity.link);
                    break;
                case PushActionType.TYPE_MESSAGE:
                    PushIntentHelper.launchFromMessage(entity);
                    break;
            }
        }
    }
}
