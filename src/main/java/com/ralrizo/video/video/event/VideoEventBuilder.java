/*
 * Fluent holder for a video, a time and a state; each with or mark method sets one field and
 * returns the same builder so calls can chain. The state starts at 0, which equals STATE_IDLE, so
 * markIdle is needed only to reset it.
 */
package com.ralrizo.video.video.event;

import com.ralrizo.video.home.entity.NiceVideo;

public class VideoEventBuilder {
    NiceVideo video;
    long time;
    private int state;
    public static final int STATE_IDLE=0;
    public static final int STATE_ACTIVE=1;
    public static final int STATE_DONE=2;

    public VideoEventBuilder withTime(long time){
        this.time=time;
        return this;
    }

    public VideoEventBuilder markIdle(){
        state=STATE_IDLE;
        return this;
    }

    public VideoEventBuilder markActive(){
        state=STATE_ACTIVE;
        return this;
    }

    public VideoEventBuilder markDone(){
        state=STATE_DONE;
        return this;
    }

    public long getTime() {
        return time;
    }

    public VideoEventBuilder withVideo(NiceVideo video){
        this.video=video;
        return this;
    }

    public NiceVideo getVideo() {
        return video;
    }

    public int getState() {
        return state;
    }
}
