/*
 * Serializable event that holds one NiceVideo, passed in through the constructor and returned by
 * getNiceVideo.
 */
package com.ralrizo.video.author.event;

import com.ralrizo.video.home.entity.NiceVideo;

import java.io.Serializable;

public class AuthorResetEvent implements Serializable {
    NiceVideo niceVideo;

    public AuthorResetEvent(NiceVideo niceVideo) {
        this.niceVideo = niceVideo;
    }

    public NiceVideo getNiceVideo() {
        return niceVideo;
    }
}
