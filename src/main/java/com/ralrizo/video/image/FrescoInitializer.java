package com.ralrizo.video.image;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.ralrizo.video.storage.CacheDirs;

import java.io.File;

/**
 * Starts Fresco with the app's memory cache limits (BitmapMemoryCacheParamsSupplier) and with its
 * two disk caches in the fresco folder of the image cache (CacheDirs).
 */
public class FrescoInitializer {

    private FrescoInitializer() {
    }

    public static void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        File frescoDir = new File(CacheDirs.getFrescoImageDir());

        DiskCacheConfig mainDiskCache = DiskCacheConfig.newBuilder(appContext)
                .setBaseDirectoryPath(frescoDir)
                .setBaseDirectoryName(CacheDirs.frescoMainCacheDir)
                .build();
        DiskCacheConfig smallDiskCache = DiskCacheConfig.newBuilder(appContext)
                .setBaseDirectoryPath(frescoDir)
                .setBaseDirectoryName(CacheDirs.frescoSmallCacheDir)
                .build();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext)
                .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheParamsSupplier(activityManager))
                .setMainDiskCacheConfig(mainDiskCache)
                .setSmallImageDiskCacheConfig(smallDiskCache)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(appContext, config);
    }
}
