package com.ralrizo.video.video.entity;

import java.io.Serializable;

/**
 * 评论者/用户信息 (/usr/usrsinfo, follow and fan lists, search hits)
 */
public class Commenter implements Serializable {
    String uid;          //用户 uid
    String nick;         //昵称
    String portrait;     //头像
    public String vippic;//大 V 认证标识
    String intro;        //简介
    public String followed;//"1" 已关注, "0" 未关注
    String followcnt;
    String followedcnt;
    public String tagpic;
    public String tagtxt;
    String nickHit;      //搜索命中的昵称，关键字以 <em> 标出

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public String getNickHit() {
        return nickHit;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getVippic() {
        return vippic;
    }

    public String getIntro() {
        return intro;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public boolean hasFollowed() {
        return "1".equals(followed);
    }
}
