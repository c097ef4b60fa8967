/*
 * Three static pass-throughs for statistics: each hands its context, video and third argument
 * unchanged to one UmengUtil report method and returns nothing.
 */
package com.ralrizo.video.share;

import android.content.Context;

import com.ralrizo.video.home.entity.NiceVideo;

/**
 * Statistics of the video detail page: shown, commented, shared.
 */
public class ShareReporter {

    public static void reportVideoShown(Context context, NiceVideo video) {
        UmengUtil.reportEnterVideoDetail(context, video);
    }

    public static void reportComment(Context context, NiceVideo video, String content) {
        UmengUtil.reportVideoComment(context, video, content);
    }

    /**
     * The whole ShareEntity is passed on as it is; no field is read or checked here.
     */
    public static void reportShare(Context context, NiceVideo video, ShareEntity entity) {
        UmengUtil.reportVideoShare(context, video, entity);
    }
}
