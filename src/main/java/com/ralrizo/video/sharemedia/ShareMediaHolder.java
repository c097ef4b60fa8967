package com.ralrizo.video.sharemedia;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Mutable wrapper around one Umeng SHARE_MEDIA value in a public field.
 */
public class ShareMediaHolder {
    public SHARE_MEDIA media;
    public ShareMediaHolder(SHARE_MEDIA media) {
        this.media = media;
    }
}
