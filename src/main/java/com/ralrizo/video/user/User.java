/*
 * Serializable account record for the signed-in user, holding identity (uid, sid), profile text,
 * counters, VIP and tag display data, and reward values. Fields are package-private, so
 * UserManager in the same package reads uid directly, and UserManager also stores the whole object
 * as JSON. The profile getters turn null into "", while the session, counter, VIP and tag getters
 * return the raw field. Of those raw fields, vippic, tagpic, tagtxt and vipgroup start as null.
 */
package com.ralrizo.video.user;

import android.os.Parcel;
import android.text.TextUtils;

import java.io.Serializable;

public class User implements Serializable
{

    /**
     * Possible values of vipstatus; this class stores the int but never interprets it.
     */
    public final static int VIP_UNKNOWN = 0;// 不是vip
    public final static int VIP_ING = 1;// vip有效期
    public final static int VIP_BE_OVERDUE = 2;// 会员过期
    public static final String USER_ID_KEY = "user_id";
    String nick = "";
    String gender = "";
    String age = "";
    String phone = "";
    String portrait = "";
    String uid = "";
    String sid = "";
    String intro = "";
    String followcnt = "";// 关注
    String followedcnt = "";
    String time = "";
    String status = "";
    String suggestOffset = "";
    double nredpf = 0;
    double wxnredpf = 0;//微信红包
    String vippic;// 显示vip图标；有图标则显示vip；没图标则显示普通
    String tagpic;// 形象认证；如果标签图片和文字都有 则显示 形象认证标签
    String tagtxt;

    int vipstatus;// vip的有效开通
    String vipgroup;// 区分会员组

    String coinmulty = "";// 领金币回传参数
    int isfirstlogin;//是否首次登录

    /**
     * Reads the fields in one fixed sequence that mixes readString, readInt and readDouble.
     * Whatever wrote the Parcel must use exactly this sequence and these types, or values land in
     * the wrong fields.
     */
    protected User(Parcel in)
    {
        nick = in.readString();
        gender = in.readString();
        age = in.readString();
        phone = in.readString();
        portrait = in.readString();
        uid = in.readString();
        sid = in.readString();
        intro = in.readString();
        followcnt = in.readString();
        followedcnt = in.readString();
        time = in.readString();
        status = in.readString();
        suggestOffset = in.readString();
        vippic = in.readString();
        tagpic = in.readString();
        tagtxt = in.readString();
        vipstatus = in.readInt();
        vipgroup = in.readString();
        nredpf = in.readDouble();
        wxnredpf = in.readDouble();
        coinmulty = in.readString();
        isfirstlogin = in.readInt();
    }


    /**
     * Numeric fields start at zero, so a blank user has vipstatus VIP_UNKNOWN and an isfirstlogin
     * value other than FIRST_LOGIN.
     */
    public User()
    {
    }

    public String getIntro()
    {
        return (null != intro) ? intro : "";
    }

    public void setIntro(String intro)
    {
        this.intro = intro;
    }

    public String getNick()
    {
        return (null != nick) ? nick : "";

    }

    public void setNick(String nick)
    {
        this.nick = nick;
    }

    public String getVippic()
    {
        return vippic;
    }

    public void setVippic(String vippic)
    {
        this.vippic = vippic;
    }

    /**
     * Maps the stored code to a label: "1" gives the male label, "0" the female one, and null
     * gives "". Any other string, such as "2", is returned unchanged.
     */
    public String getGenderForShow()
    {
        String result = "";
        if (gender == null)
        {
            result = "";
        } else if (gender.equals("1"))
        {
            result = "男";
        } else if (gender.equals("0"))
        {
            result = "女";
        } else
        {
            result = gender;
        }
        return result;
    }

    public String getGender()
    {
        return (null != gender) ? gender : "";
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public String getAge()
    {
        return (null != age) ? age : "";
    }

    public void setAge(String age)
    {
        this.age = age;
    }

    public String getPhone()
    {
        return (null != phone) ? phone : "";
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getPortrait()
    {
        return (null != portrait) ? portrait : "";
    }

    public void setPortrait(String portrait)
    {
        this.portrait = portrait;
    }

    public String getSuggestOffset()
    {
        return suggestOffset;
    }

    public void setSuggestOffset(String suggestOffset)
    {
        this.suggestOffset = suggestOffset;
    }

    /**
     * True only when isfirstlogin equals FIRST_LOGIN (1); 0 or any other value counts as not a
     * first login.
     */
    public boolean isFirstLogin()
    {
        return isfirstlogin==FIRST_LOGIN;
    }
    public static final int FIRST_LOGIN = 1;
    public  int getFirstLogin()
    {
        return isfirstlogin;
    }
    public void setFirstLogin(int isFirstLogin)
    {
        this.isfirstlogin = isFirstLogin;
    }
    public String getSid()
    {
        return sid;
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public double getNredpf()
    {
        return nredpf;
    }

    /**
     * The int argument widens into the double field; UserManager.loadUser passes an integer parsed
     * from preferences here.
     */
    public void setNredpf(int nredpf)
    {
        this.nredpf = nredpf;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }


    public double getWxnredpf()
    {
        return wxnredpf;
    }

    public void setWxnredpf(double wxnredpf)
    {
        this.wxnredpf = wxnredpf;
    }

    public String getTagpic()
    {
        return tagpic;
    }

    public void setTagpic(String tagpic)
    {
        this.tagpic = tagpic;
    }

    public void setTagtxt(String tagtxt)
    {
        this.tagtxt = tagtxt;
    }

    public String getTagtxt()
    {
        return this.tagtxt;
    }

    public int getVipstatus()
    {
        return vipstatus;
    }

    public void setVipstatus(int vipstatus)
    {
        this.vipstatus = vipstatus;
    }

    public String getVipgroup()
    {
        return vipgroup;
    }

    public void setVipgroup(String vipgroup)
    {
        this.vipgroup = vipgroup;
    }

    /**
     * TextUtils.equals is null-safe, so this is true only when vipgroup is exactly "vipcard";
     * isPgcUserGroup below works the same way with "pgc".
     */
    public boolean isShowVipCard()
    {
        return !TextUtils.isEmpty(vipgroup) && TextUtils.equals(vipgroup, "vipcard");
    }

    public boolean isPgcUserGroup()
    {
        return !TextUtils.isEmpty(vipgroup) && TextUtils.equals(vipgroup, "pgc");
    }

    public String getCoinmulty()
    {
        return coinmulty;
    }

    public void setCoinmulty(String coinmulty)
    {
        this.coinmulty = coinmulty;
    }

    /**
     * Unlike in Author, these counters return the raw value, so a never-set count is "" and one
     * set to null stays null.
     */
    public String getFollowcnt()
    {
        return followcnt;
    }

    public void setFollowcnt(String followcnt)
    {
        this.followcnt = followcnt;
    }

    public String getFollowedcnt()
    {
        return followedcnt;
    }

    public void setFollowedcnt(String followedcnt)
    {
        this.followedcnt = followedcnt;
    }
}
