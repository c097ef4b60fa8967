package com.ralrizo.video.share2;

import com.ralrizo.video.storage.FieldAnnotation;
import com.ralrizo.video.storage.MethodAnnotation;

/**
 * Directory and file names for the app's storage. In each FieldAnnotation, value names the parent
 * entry, so the names form a tree: rootDir holds imageCacheDir, which holds frescoImageDir, which
 * holds main_cache and small_cache.
 */
public class CacheDirs {
    public static final String TAG = CacheDirs.class.getSimpleName();

    @FieldAnnotation(cache = true, hint = "应用SD卡的根目录")
    public static final String rootDir = "ErHa";

    /**
     * This is joined onto rootDir, not nested under it, so it evaluates to "ErHaCache".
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

    /**
     * recordDir and downloadDir sit under videoCacheDir, not directly under rootDir.
     */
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
}
