// Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves: it
// lets the app's code run and shares nothing; every share reports an error.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

/**
 * Collects what to share and where. share() shares nothing: it reports onError to the callback
 * on the main thread.
 */
public class ShareAction {
    private final Activity activity;
    private String text;
    private String subject;
    private String follow;
    private UMImage extra;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withFollow(String follow) {
        this.follow = follow;
        return this;
    }

    public ShareAction withExtra(UMImage extra) {
        this.extra = extra;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        UMShareAPI.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onError(target, new UnsupportedOperationException(UMShareAPI.NOT_AVAILABLE));
            }
        });
    }
}
