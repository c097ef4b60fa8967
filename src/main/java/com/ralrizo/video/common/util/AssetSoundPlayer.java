/*
 * Plays a bundled MP3 from the app's assets through a new MediaPlayer and returns that player to
 * the caller. Both static methods take the same steps: open the asset descriptor, set it as the
 * data source by offset and length, prepare synchronously, start, then register a listener that
 * resets and releases the player when playback completes. The descriptor is closed in the finally
 * block whether or not playback began. On an IOException the trace is printed and the player,
 * possibly unprepared, is still returned.
 */
package com.ralrizo.video.common.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.ralrizo.video.base.utils.AppUtils;

import java.io.IOException;

public class AssetSoundPlayer {
    public AssetSoundPlayer() {
    }

    public static MediaPlayer playRedbaoSound(Context con) {
        MediaPlayer mp = null;
        AssetFileDescriptor fs = null;

        try {
            mp = new MediaPlayer();
            mp.reset();
            AssetManager asm = con.getAssets();
            Log.e("vicoe", "redbao.mp3");
            fs = asm.openFd("redbao.mp3");
            // The descriptor points into the application package file, so the start offset and
            // length are needed to select just this asset's bytes.
            mp.setDataSource(fs.getFileDescriptor(), fs.getStartOffset(), fs.getLength());
            mp.prepare();
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Once this runs the player is released, so a caller still holding the
                    // returned reference must not use it after playback ends.
                    mp.reset();
                    mp.release();
                }
            });
        } catch (IOException io) {
            io.printStackTrace();
        } finally {
            try {
                if(fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return mp;
    }

    public static MediaPlayer playGoldenSound(Context con) {
        MediaPlayer mp = null;
        AssetFileDescriptor fs = null;

        try {
            mp = new MediaPlayer();
            mp.reset();
            AssetManager asm = con.getAssets();
            Log.e("vicoe", "golden.mp3");
            fs = asm.openFd("golden.mp3");
            mp.setDataSource(fs.getFileDescriptor(), fs.getStartOffset(), fs.getLength());
            mp.prepare();
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                }
            });
        } catch (IOException io) {
            io.printStackTrace();
        } finally {
            try {
                if(fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return mp;
    }

    public void openGoldVoicePrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        AppUtils.getAppContext().getSharedPreferences("GoldVoice", 0).edit();
    }

    public void openGoldVoicePrefsCopy() {
        AppUtils.getAppContext().getSharedPreferences("GoldVoice", 0).edit();
    }
}
