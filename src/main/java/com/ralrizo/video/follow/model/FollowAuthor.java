/*
 * Serializable model of a recommended author, read through getters only; the follow state is kept
 * as a "1" or "0" string and exposed as a boolean.
 */
package com.ralrizo.video.follow.model;

import com.ralrizo.video.home.entity.NiceVideo;

import java.io.Serializable;
import java.util.List;

/**
 * A recommended author with a few of their videos. followed is "1" when the caller follows the
 * author and "0" otherwise.
 */
public class FollowAuthor implements Serializable {
    private String uid;
    private String nick;
    private String portrait;
    private String intro;
    private String vippic;
    private String followed;
    private List<NiceVideo> videos;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getIntro() {
        return intro;
    }

    public String getVippic() {
        return vippic;
    }

    public List<NiceVideo> getVideos() {
        return videos;
    }

    /**
     * Any value other than "1", including null before a state is set, reads as not followed.
     */
    public boolean isHasFollowed() {
        return "1".equals(followed);
    }

    /**
     * Writes the same string form the server data uses, so isHasFollowed reads it back.
     */
    public void setFollow(boolean follow) {
        this.followed = follow ? "1" : "0";
    }
}
