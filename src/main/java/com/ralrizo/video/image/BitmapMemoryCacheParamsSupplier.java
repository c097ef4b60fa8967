/*
 * Supplies the image pipeline's memory-cache limits from the device's per-app memory class. The
 * byte budget is tiered by memory class, the entry cap is 56 on Lollipop and later or 256 before,
 * and the eviction-queue and per-entry limits are left at Integer.MAX_VALUE.
 */
package com.ralrizo.video.image;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * MemoryCacheParams 提供辅助类
 */
public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

  private ActivityManager activityManager;

  @Override
  public MemoryCacheParams get() {
    return getMemoryCacheParams();
  }

  public BitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
    this.activityManager = activityManager;
  }

  public MemoryCacheParams getMemoryCacheParams() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return new MemoryCacheParams(getMaxMemoryCacheSize(), //内存缓存中总图片的最大大小,以字节为单位。
          56, //内存缓存中图片的最大数量。
          Integer.MAX_VALUE,//内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
          Integer.MAX_VALUE,//内存缓存中准备清除的总图片的最大数量。
          Integer.MAX_VALUE);//内存缓存中单个图片的最大大小。
    } else {
      return new MemoryCacheParams(getMaxMemoryCacheSize(),
          256,
          Integer.MAX_VALUE,
          Integer.MAX_VALUE,
          Integer.MAX_VALUE);
    }
  }

  private int getMaxMemoryCacheSize() {
    final int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer
        .MAX_VALUE);
    // Tiers: under 32 MB gives 4 MB, under 64 MB gives 6 MB, and anything larger gives a quarter
    // of the memory class. For example, a 256 MB class yields 64 MB and a 48 MB class yields 6 MB.
    if (maxMemory < 32 * ByteConstants.MB) {
      return 4 * ByteConstants.MB;
    } else if (maxMemory < 64 * ByteConstants.MB) {
      return 6 * ByteConstants.MB;
    } else {
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
        return 8 * ByteConstants.MB;
      } else {
        return maxMemory / 4;
      }
    }
  }
}
