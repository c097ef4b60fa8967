package com.ralrizo.video.msgcenter.entity;

import com.ralrizo.video.video.entity.Commenter;

import java.io.Serializable;

/**
 * One user who liked a comment: the uid and like time from /cmt/getlikeusers, completed with the
 * profile fields fetched for that uid.
 */
public class LikedUser implements Serializable {
    private String uid;
    /**
     * Like time, decimal epoch milliseconds.
     */
    private String time;
    private String nick;
    private String portrait;
    private String intro;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    /**
     * Copies the profile fields of the matching commenter; uid and time stay as they are.
     */
    public void getDataFromCommenter(Commenter commenter) {
        this.nick = commenter.getNick();
        this.portrait = commenter.getPortrait();
        this.intro = commenter.getIntro();
    }
}
