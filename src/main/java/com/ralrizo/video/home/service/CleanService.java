/*
 * Empties the video cache directory on a background worker. start launches the IntentService,
 * whose onHandleIntent deletes the directory tree and then recreates it empty.
 */
package com.ralrizo.video.home.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.ralrizo.video.storage.CacheDirs;

import java.io.File;

public class CleanService extends IntentService {

    private static final String TAG = CleanService.class.getSimpleName();

    public static void start(Context context) {
        context.startService(new Intent(context, CleanService.class));
    }

    public CleanService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        File videoCache = new File(CacheDirs.getVideoDir());
        CacheDirs.deleteRecursively(videoCache);

        // Recreating the directory, parents included, keeps the cache path present for later
        // writes; the step is skipped if deletion left the directory behind.
        if (videoCache != null && !videoCache.exists()) {
            videoCache.mkdirs();
        }
    }
}
