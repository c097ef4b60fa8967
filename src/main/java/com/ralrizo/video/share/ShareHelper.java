package com.ralrizo.video.share;

import android.app.Activity;
import android.content.Context;

import com.ralrizo.video.home.entity.NiceVideo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * Sharing of a video page, using ShareUtil: the share links of a video and the shares to one
 * platform.
 */
public class ShareHelper {

    /**
     * Link to the video's share page that carries the platform name.
     */
    public static String getShareLink(NiceVideo video, String platformName) {
        return ShareUtil.buildVideoShareUrlWithPlatform(video, platformName);
    }

    /**
     * Link to the video's share page, as put into share texts.
     */
    public static String getVideoUrl(NiceVideo video) {
        return ShareUtil.buildVideoShareUrl(video);
    }

    public static void shareVideo(Activity activity, SHARE_MEDIA media, NiceVideo video, UMShareListener listener) {
        ShareUtil.shareVideo(activity, media, video, listener);
    }

    public static void shareEntity(Activity activity, SHARE_MEDIA media, ShareEntity entity, UMShareListener listener) {
        ShareUtil.shareEntity(activity, media, entity, listener);
    }

    /**
     * Shares an image file with a text to WeChat moments.
     */
    public static void shareImage(Context context, String description, File imageFile) throws Exception {
        ShareUtil.shareImageToWeixin(context, description, imageFile);
    }
}
