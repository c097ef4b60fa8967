package com.ralrizo.video.share;

import android.app.Activity;
import android.content.Context;

import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.ui.dialog.HomeShareDialog;

/**
 * Opens the share menu for a video.
 */
public class ShareManager {

    /**
     * Shows the share channels for video; needs an Activity context, otherwise nothing happens.
     */
    public static void setShareVideo(Context context, NiceVideo video) {
        if (context instanceof Activity && video != null && !((Activity) context).isFinishing()) {
            new HomeShareDialog().show((Activity) context, video);
        }
    }
}
