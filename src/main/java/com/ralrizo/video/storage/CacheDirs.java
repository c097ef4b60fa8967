/*
 * Names the app's storage folders, builds their paths under one root, creates them on demand, and
 * measures or empties the cache part of them. getRootDir picks the root on every call, so a getter
 * may return a different place once external storage mounts or unmounts. getDir appends folder
 * names to that root and makes the folders. getCacheFolders gathers the folders that
 * getFormattedCacheSize sums and clearAllDirs empties, and both of those skip the root itself.
 */
package com.ralrizo.video.storage;

import android.content.Context;

import com.ralrizo.video.base.utils.AppUtils;

import java.io.File;

public class CacheDirs {
    public static final String TAG = CacheDirs.class.getSimpleName();

    /**
     * The FieldAnnotation values record each name's parent folder and a hint; the path builders
     * below join the names directly.
     */
    @FieldAnnotation(cache = true, hint = "应用SD卡的根目录")
    public static final String rootDir = "ErHa";

    /**
     * Evaluates to "ErHaCache", used inside the app's private cache directory when external
     * storage is not mounted.
     */
    @FieldAnnotation(nullable = true, hint = "应用的缓存目录")
    public static final String appCacheDir = rootDir + "Cache";

    @FieldAnnotation(value = rootDir, readOnly = true, hint = "图片缓存目录")
    public static final String imageCacheDir = "image";

    @FieldAnnotation(value = imageCacheDir, readOnly = true, hint = "fresco图片框架缓存根目录")
    public static final String frescoImageDir = "fresco_image";
    @FieldAnnotation(value = frescoImageDir, readOnly = true, hint = "fresco图片框架默认缓存目录")
    public static final String frescoMainCacheDir = "main_cache";
    @FieldAnnotation(value = frescoImageDir, readOnly = true, hint = "fresco图片框架小图缓存目录")
    public static final String frescoSmallCacheDir = "small_cache";

    @FieldAnnotation(value = rootDir, readOnly = true, hint = "视频缓存目录")
    public static final String videoCacheDir = "video";

    @FieldAnnotation(value = rootDir, readOnly = true, hint = "崩溃信息存储目录")
    public static final String crashDir = "crash";

    @FieldAnnotation(value = videoCacheDir, readOnly = true, hint = "录制短视频目录")
    public static final String recordDir = "record";

    @FieldAnnotation(value = rootDir, readOnly = true, hint = "上传根目录")
    public static final String uploadDir = "upload";

    @FieldAnnotation(value = videoCacheDir, readOnly = true, hint = "下载目录")
    public static final String downloadDir = "download";

    @FieldAnnotation(value = rootDir, readOnly = true, hint = "APK文件存储目录")
    public static final String apkDir = "apk";

    @FieldAnnotation(value = rootDir, hint = "手机设备信息文件")
    public static final String phoneInfoFile = "phoneinfo";


    @FieldAnnotation(value = uploadDir, readOnly = true, hint = "视频上传目录")
    public static final String upVideoDir = "upvideo";

    @FieldAnnotation(value = uploadDir, readOnly = true, hint = "图片上传目录")
    public static final String upImageDir = "upimage";

    @FieldAnnotation(value = imageCacheDir, readOnly = true, hint = "分享图片框架缓存根目录")
    public static final String shareImageDir = "share_image";

    @FieldAnnotation(value = rootDir, readOnly = true, hint = "图片缓存目录")
    public static final String blockCanaryDir = "blockcanary";

    @MethodAnnotation
    public static final boolean isCacheEnabled() {
        return true;
    }

    /**
     * The rootDir folder on mounted external storage, otherwise appCacheDir inside the app's own
     * cache directory. Ends with a separator.
     */
    private static String getRootDir() {
        File root;
        if (StorageUtils.isExternalStorageMounted().booleanValue()) {
            root = new File(StorageUtils.getExternalStorageRoot(), rootDir);
        } else {
            Context context = AppUtils.getContext();
            root = new File(context.getCacheDir(), appCacheDir);
        }
        // Adding the separator lets getDir append names without checking for one.
        return root.getAbsolutePath() + File.separator;
    }

    /**
     * Joins the names below the root, creates the folder if needed and returns its path with a
     * trailing separator, so a file name can be appended directly.
     */
    private static String getDir(String... names) {
        StringBuilder path = new StringBuilder(getRootDir());
        for (String name : names) {
            // For example, the names upload and upvideo give root + "upload/upvideo/" on a system
            // using "/".
            path.append(name).append(File.separator);
        }
        File dir = new File(path.toString());
        if (!dir.exists()) {
            // mkdirs also creates missing parents; its result is not checked, so the path comes
            // back even if creation fails.
            dir.mkdirs();
        }
        return path.toString();
    }

    public static String getImageDir() {
        return getDir(imageCacheDir);
    }

    public static String getShareImageDir() {
        return getDir(imageCacheDir, shareImageDir);
    }

    public static String getFrescoImageDir() {
        return getDir(imageCacheDir, frescoImageDir);
    }

    public static String getVideoDir() {
        return getDir(videoCacheDir);
    }

    public static String getRecordDir() {
        return getDir(videoCacheDir, recordDir);
    }

    public static String getApkDir() {
        return getDir(apkDir);
    }

    public static String getPhoneInfoDir() {
        // phoneInfoFile is passed as a folder name, so this creates a phoneinfo directory, not a
        // file.
        return getDir(phoneInfoFile);
    }

    public static String getUpVideoDir() {
        return getDir(uploadDir, upVideoDir);
    }

    public static String getUpImageDir() {
        return getDir(uploadDir, upImageDir);
    }

    public static String getBlockCanaryDir() {
        return getDir(blockCanaryDir);
    }

    /**
     * The folders that clearing the cache empties. The phone-info folder is left out because it
     * keeps the device id.
     */
    private static File[] getCacheFolders() {
        // Building this array creates each listed folder through getDir. The upload root covers
        // both upload subfolders, and the crash folder appears only here.
        return new File[]{
                new File(getImageDir()),
                new File(getVideoDir()),
                new File(getDir(uploadDir)),
                new File(getApkDir()),
                new File(getDir(crashDir)),
                new File(getBlockCanaryDir()),
                AppUtils.getContext().getCacheDir()
        };
    }

    /**
     * Total size of the cache folders, for example "12.5M".
     */
    public static String getFormattedCacheSize() {
        // Byte total handed to StorageUtils.formatSize.
        long size = 0;
        File root = new File(getRootDir()).getAbsoluteFile();
        for (File folder : getCacheFolders()) {
            File[] children = folder.listFiles();
            if (children != null) {
                for (File child : children) {
                    // When storage is not mounted the root is ErHaCache inside the app cache
                    // directory, which is one of these folders; skipping it keeps the whole app
                    // tree, phoneinfo included, out of the size. File normalizes the trailing
                    // separator, so equals matches.
                    if (!child.getAbsoluteFile().equals(root)) {
                        size += getSize(child);
                    }
                }
            }
        }
        return StorageUtils.formatSize(size);
    }

    /**
     * Empties every cache folder; the folders themselves stay.
     */
    public static void clearAllDirs() {
        File root = new File(getRootDir()).getAbsoluteFile();
        for (File folder : getCacheFolders()) {
            File[] children = folder.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Same root check as above, so clearing never deletes the app tree through the
                    // app cache directory.
                    if (!child.getAbsoluteFile().equals(root)) {
                        deleteRecursively(child);
                    }
                }
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteRecursively(File file) {
        // Null or missing input returns quietly.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        // A folder is removed only once its children are gone; a failed delete is ignored and the
        // file stays.
        file.delete();
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // Files count their length in bytes; folders add up their contents recursively, and an
        // unlistable folder counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
