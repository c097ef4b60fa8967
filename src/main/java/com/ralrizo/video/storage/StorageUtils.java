package com.ralrizo.video.storage;

import android.os.Environment;

import java.util.Locale;

/**
 * External storage state and size formatting.
 */
public class StorageUtils {

    private static final long KB = 1024L;
    private static final long MB = KB * 1024L;
    private static final long GB = MB * 1024L;

    private StorageUtils() {
    }

    public static Boolean isExternalStorageMounted() {
        return Boolean.valueOf(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
    }

    /**
     * Absolute path of the external storage root, without a trailing separator.
     */
    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * One decimal in K below 1 MB, then M and G. For example, 0 gives "0.0K", 1536 gives "1.5K"
     * and 5,242,880 gives "5.0M".
     */
    public static String formatSize(long size) {
        if (size < MB) {
            return String.format(Locale.US, "%.1fK", (double) size / KB);
        } else if (size < GB) {
            return String.format(Locale.US, "%.1fM", (double) size / MB);
        }
        return String.format(Locale.US, "%.1fG", (double) size / GB);
    }
}
