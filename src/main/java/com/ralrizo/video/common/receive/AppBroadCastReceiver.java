/*
 * Receives system broadcasts and turns a connectivity change into a NetworkChangeEvent posted on
 * the default EventBus, so subscribers hear about network changes without registering receivers of
 * their own.
 */
package com.ralrizo.video.common.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import org.greenrobot.eventbus.EventBus;

public class AppBroadCastReceiver extends BroadcastReceiver {
    public static final String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){//系统异常的小概率，终究有发生的可能，所以保护一下
            return;
        }
        switch (intent.getAction()){
            case ConnectivityManager.CONNECTIVITY_ACTION:
                EventBus.getDefault().post(new NetworkChangeEvent());
                break;
            // The call, outgoing-call, phone-state and headset-plug actions fall through to
            // default and are ignored. Only the connectivity action produces an event.
            case Intent.ACTION_CALL:
            case Intent.ACTION_NEW_OUTGOING_CALL:
            case PHONE_STATE_ACTION:
            case AudioManager.ACTION_HEADSET_PLUG:
            default:
                break;
        }
    }


}
