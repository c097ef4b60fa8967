/*
 * Holds an author's public profile as strings and derives display flags from it: whether the
 * viewer follows the author, whether a tag badge has both an image and text, and follower counts
 * that fall back to "0" when empty. Follow state is kept as a string, not a boolean.
 */
package com.ralrizo.video.user;

import android.text.TextUtils;

import com.ralrizo.video.base.BaseEntityData;

public class Author extends BaseEntityData
{

    /**
     * Key constant under which an author is passed or stored; nothing in this class reads it.
     */
    public final static String AUTHOR_INFO = "author_info";
    private String nick;
    private String gender;
    private String intro;
    private String portrait;
    public String vippic;
    private String followed;
    public String tagpic;// 标签图片路径
    public String tagtxt;//标签文字
    private String followcnt;
    private String followedcnt;
    /**
     * Values of followed; hasFollowed treats any non-empty value other than "0" as followed, so
     * "2" counts as followed as well as "1".
     */
    public final static String hasAttention = "1";
    public final static String hasNotAttention = "0";

    public String getNick()
    {
        return nick;
    }

    public void setNick(String nick)
    {
        this.nick = nick;
    }

    public String getGender()
    {
        return gender;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public String getIntro()
    {
        return intro;
    }

    public void setIntro(String intro)
    {
        this.intro = intro;
    }

    public String getPortrait()
    {
        return portrait;
    }

    public void setPortrait(String portrait)
    {
        this.portrait = portrait;
    }

    public String getFollowed()
    {
        return followed;
    }

    public void setFollowed(String followed)
    {
        this.followed = followed;
    }

    public boolean hasFollowed()
    {
        return (!TextUtils.isEmpty(followed)) && (!followed.equals("0"));
    }

    public String getTagpic()
    {
        return tagpic;
    }

    public String getTagtxt()
    {
        return tagtxt;
    }

    /**
     * Both the image path and the text must be non-empty, so an image without text hides the tag.
     */
    public boolean hasTag()
    {
        return !TextUtils.isEmpty(tagpic) && !TextUtils.isEmpty(tagtxt);
    }

    /**
     * A null or "" count yields "0", so callers can show it without a null check; getFollowedcnt
     * below works the same way.
     */
    public String getFollowcnt()
    {
        return TextUtils.isEmpty(followcnt) ? "0" : followcnt;
    }

    public void setFollowcnt(String followcnt)
    {
        this.followcnt = followcnt;
    }

    public String getFollowedcnt()
    {
        return TextUtils.isEmpty(followedcnt) ? "0" : followedcnt;
    }

    public void setFollowedcnt(String followedcnt)
    {
        this.followedcnt = followedcnt;
    }
}
