package com.ralrizo.video.common.view.bounty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.util.AssetSoundPlayer;

import java.util.concurrent.TimeUnit;

/**
 * Shows the coin praise toast on the main thread and plays a sound shortly afterwards. Callers can
 * be on any thread.
 */
public class CoinPraiseHelper {
    public static final int MSG_SHOW = 1;
    public static final int MSG_HIDE = 2;
    private static Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW:
                    Object obj = msg.obj;
                    if (obj != null) {
                        try {
                            Context context = AppUtils.getAppContext();
                            CoinPraiseToast.CoinPraiseInfo info = (CoinPraiseToast.CoinPraiseInfo) obj;
                            // The toast duration is 2000 ms.
                            long duration = TimeUnit.MILLISECONDS.toMillis(2000);
                            showToast(context, info, duration);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_HIDE:
                    hideToast();
                    break;
            }
        }
    };

    /**
     * Shows a coin praise toast without delay.
     *
     * @param content the text to show
     * @param num     the number of coins
     */
    public static void show(String content, String num) {
        // Handler treats a negative delay as 0, so -1 means "next turn of the main loop".
        showDelayed(content, num, -1);
    }

    /**
     * Shows a coin praise toast after the given delay, if content and a non-zero number are given
     * and the "redpg_voice_onoff" setting is on.
     *
     * @param content the text to show
     * @param num     the number of coins
     * @param delay   the delay in milliseconds
     */
    public static void showDelayed(String content, String num, int delay) {
        // Nothing is shown for empty content, an empty count, a count of exactly "0", or with the
        // setting off.
        boolean enable = !TextUtils.isEmpty(content) && !TextUtils.isEmpty(num) && !num.equalsIgnoreCase("0") && PreferenceUtils.getBoolean("redpg_voice_onoff", false);
        if (enable) {
            if (handler.hasMessages(MSG_SHOW)) {
                // A newer request replaces one still waiting for its delay. Only the last one
                // shown within the delay appears.
                handler.removeMessages(MSG_SHOW);
            }
            CoinPraiseToast.CoinPraiseInfo info = new CoinPraiseToast.CoinPraiseInfo();
            info.num = num;
            info.content = content;
            Message msg = handler.obtainMessage(MSG_SHOW, info);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    private static void showToast(Context context, CoinPraiseToast.CoinPraiseInfo info, long duration) {
        CoinPraiseToast.create(context, info).setAnimation(R.style.CoinPraiseWindow).setDuration(duration).show();
        // The setting is checked again here, because it may have changed during the delay.
        if (PreferenceUtils.getBoolean("redpg_voice_onoff", false)) {
            if (handler.hasMessages(MSG_HIDE)) {
                handler.removeMessages(MSG_HIDE);
            }
            // The sound plays 200 ms after the toast. A new toast restarts this timer, so rapid
            // toasts give one sound.
            handler.sendEmptyMessageDelayed(MSG_HIDE, TimeUnit.MILLISECONDS.toMillis(200));
        }
    }

    private static void hideToast() {
        AssetSoundPlayer.playGoldenSound(AppUtils.getApp());
    }

}
