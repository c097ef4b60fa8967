/*
 * Debounces toast requests through two main-looper Handlers, each keeping at most one pending
 * message with what 0. Callers on any thread can post text, and only the last request within the
 * delay is shown. plainHandler serves show and showDelayed. replacingHandler serves showReplacing
 * and first cancels the toasts still on screen. The most recent toasts live in builderToast, set
 * by showCustom, and systemToast, set by showSystem; replacingHandler and cancelAfter read both.
 */
package com.ralrizo.video.base.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrizo.video.base.ui.R;
import com.ralrizo.video.base.utils.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ToastHelper {

    private static Toast systemToast;
    private static Toast builderToast;


    /**
     * 延迟200毫秒显示，尚未显示的上一条toast会被丢弃
     */
    public static void show(String word) {
        if (!TextUtils.isEmpty(word)) {
            // show and showDelayed share plainHandler, so a call to either drops a pending request
            // from the other.
            if (plainHandler.hasMessages(0)) {
                plainHandler.removeMessages(0);
            }
            plainHandler.sendMessageDelayed(plainHandler.obtainMessage(0, word), 200);
        }

    }

    /**
     * 替换toast，新的toast替换旧的toast，适合连续性的toast提示语
     * @param word String
     * @param duration int
     */
    public static void showReplacing(String word, int duration) {
        if (!TextUtils.isEmpty(word)) {
            if (replacingHandler.hasMessages(0)) {
                replacingHandler.removeMessages(0);
            }
            Message message = replacingHandler.obtainMessage(0, word);
            // A zero duration leaves arg1 at 0, which the handler reads as DURATION_SHORT with no
            // timed cancel.
            if (duration != 0) {
                message.arg1 = duration;
            }
            replacingHandler.sendMessageDelayed(message, 200);
        }

    }

    /**
     * 防止连续显示相同的toast，延迟t毫秒显示
     * @param word String
     * @param t int
     */
    public static void showDelayed(String word, int t) {
        if (!TextUtils.isEmpty(word)) {
            if (plainHandler.hasMessages(0)) {
                plainHandler.removeMessages(0);
            }
            plainHandler.sendMessageDelayed(plainHandler.obtainMessage(0, word), t);
        }
    }

    private static Handler plainHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                try {
                    // Messages from show and showDelayed never set arg1, so this always yields
                    // DURATION_SHORT.
                    int duration = msg.arg1 != 0 ? msg.arg1 : ToastBuilder.DURATION_SHORT;
                    showCustom(AppUtils.getContext(), msg.obj.toString(), duration);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private static Handler replacingHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                try {
                    int duration;
                    if (builderToast != null) {
                        builderToast.cancel();
                    }

                    if (systemToast != null) {
                        systemToast.cancel();
                    }

                    duration = ToastBuilder.DURATION_SHORT;
                    // A nonzero duration also schedules cancelAfter. When it fires, it cancels
                    // whatever builderToast holds at that moment, which may be a newer toast.
                    if (msg.arg1 != 0) {
                        duration = msg.arg1;
                        // cancel the custom toast once the duration has passed
                        cancelAfter(duration);
                    }

                    showCustom(AppUtils.getContext(), msg.obj.toString(), duration);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static void cancelAfter(final int duration) {
        // Each call starts a new Timer; the task cancels its own timer after running once, so the
        // timer thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (builderToast != null) {
                    builderToast.cancel();
                }
                timer.cancel();
            }
        }, duration);
    }

    public static void showCustom(Context context, String word, int duration) {
        // Each call builds a new ToastBuilder and overwrites builderToast, so only the latest
        // custom toast can be cancelled from this class.
        ToastBuilder toastBuilder = ToastBuilder.create(context, word, duration).setAnimation(R.style.toast);
        builderToast = toastBuilder.show();
    }

    public static void showLong(Context context, String word) {
        showCustom(context, word, 3000);
    }

    public static void showSystem(Context context, String word, int duration) {
        systemToast = Toast.makeText(context, word, duration);
        systemToast.show();
    }

    public static void showShort(Context context, String word) {
        // 1 is neither 0 nor above DURATION_SHORT, so ToastBuilder passes it to Toast unchanged.
        showCustom(context, word, 1);
    }
}
