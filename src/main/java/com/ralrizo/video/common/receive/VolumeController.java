/*
 * Reads and sets the music stream volume through the shared AudioManager. Once registered, it
 * reports music-volume changes to a single listener. register() installs a receiver for the
 * volume-changed broadcast, and that receiver holds the controller only through a weak reference,
 * so callbacks stop once the controller is collected. On each music-stream change the receiver
 * re-reads the current volume and passes it to the listener. unregister() removes the receiver and
 * drops the listener, and is meant to follow register() on the same context.
 */
package com.ralrizo.video.common.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.ralrizo.video.base.utils.AppUtils;

import java.lang.ref.WeakReference;

public class VolumeController {

    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private VolumeChangeReceiver volumeReceiver;
    private VolumeListener listener;
    private AudioManager audioManager;
    private Context context;
    private boolean registered = false;

    public VolumeController(Context context) {
        this.context = context;
        audioManager = AppUtils.getAudioManager();
    }

    /**
     * 获取音量大小
     *
     * @return int 数字大小 声音的数值
     */
    public int getVolume() {
        // -1 signals that no AudioManager is available; the receiver checks for it and skips the
        // callback.
        int volume = -1;
        if (audioManager != null) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return volume;
    }

    /**
     * 获取最大音量
     */
    public int getMaxVolume() {
        // Falls back to 15 when no AudioManager is available instead of failing.
        int volume = 15;
        if (audioManager != null) {
            volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return volume;
    }

    /**
     * 设置音量
     *
     * @param index     音量大小 数字大小
     */
    public void setVolume(int index) {
        if (audioManager != null) {
            // Flag 0 changes the level without showing the system volume UI or playing a sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        }
    }

    public VolumeListener getListener() {
        return listener;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    /**
     * 注册监听音量
     */
    public void register() {
        // The receiver gets only a weak reference to this controller, so registering does not keep
        // the controller reachable.
        volumeReceiver = new VolumeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VOLUME_CHANGED);
        context.registerReceiver(volumeReceiver, filter);
        registered = true;
    }

    /**
     * 反注册监听音量
     */
    public void unregister() {
        // Returns early when register() never ran, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (!registered) {
            return;
        }


        try {
            context.unregisterReceiver(volumeReceiver);
            // The listener and the registered flag are reset only if unregisterReceiver succeeds.
            // If it throws, both keep their values.
            listener = null;
            registered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class VolumeChangeReceiver extends BroadcastReceiver {

        private WeakReference<VolumeController> controllerRef;

        public VolumeChangeReceiver(VolumeController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        /**
         * 监听音量变化，并回调
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_VOLUME_CHANGED.equals(intent.getAction())) {
                int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                // Volume broadcasts arrive for every stream. Only STREAM_MUSIC changes are
                // forwarded, and a missing extra reads as -1 and is dropped.
                if (streamType != AudioManager.STREAM_MUSIC) {
                    return;
                }
                VolumeController controller = controllerRef.get();
                if (controller == null) {
                    return;
                }
                VolumeListener volumeListener = controller.getListener();
                if (volumeListener == null) {
                    return;
                }
                // Reads the live music volume from AudioManager rather than a value carried in the
                // intent; -1 means no AudioManager, so no callback is made.
                int volume = controller.getVolume();
                if (volume < 0) {
                    return;
                }
                volumeListener.onVolumeChanged(volume);
            }
        }
    }

    public static interface VolumeListener {
        /**
         * @param volume 音量的数值
         */
        void onVolumeChanged(int volume);
    }
}
