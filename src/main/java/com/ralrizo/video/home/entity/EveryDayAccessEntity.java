/*
 * Carries the daily access reply: two PopinformInfo notices, new-device and first-access data, and
 * texts. Static helpers record in preferences whether an item with a given id has been shown. The
 * key is built from a fixed prefix plus "_" plus the id, so recordShowed and isShowed must build
 * the same key to agree.
 */
package com.ralrizo.video.home.entity;

import android.text.TextUtils;

import com.ralrizo.video.base.utils.prefs.PreferenceUtils;

import java.io.Serializable;

/**
 * 每日访问信息
 */
public class EveryDayAccessEntity implements Serializable {

    public static final int NEW_USER = 1;
    public PopinformInfo popinform;
    public PopinformInfo outinform;
    public int dopopup; // 是否要弹出popinform
    public int isnewdev; // 是否为新用户
    public long devfirstaccess;
    public int devcdays;
    public String loginpagetxt;

    public String taskstatus;

    /**
     * For id "42", this writes true under "is_show_every_new_user_access_42". A null or empty id
     * writes nothing.
     */
    public static void recordShowed(String id) {
        if (!TextUtils.isEmpty(id)) {
            String recordId = "is_show_every_new_user_access";
            recordId += "_" + id;
            PreferenceUtils.put(recordId, true);
        }

    }

    /**
     * Returns false for a null or empty id and for any id never passed to recordShowed. Otherwise
     * it returns the stored flag.
     */
    public static boolean isShowed(String id) {
        if (!TextUtils.isEmpty(id)) {
            String recordId = "is_show_every_new_user_access";
            recordId += "_" + id;
            return PreferenceUtils.getBoolean(recordId, false);
        }
        return false;
    }

    /**
     * One notice in the reply, holding display text, button label and link, reward amounts, timing
     * fields such as delayshow, interval and popcount, and message identifiers.
     */
    public static class PopinformInfo implements Serializable {
        public int coin;
        public String cid;
        public String content;
        public String id;
        public String title;
        public String type;
        public String uid;
        public int money;

        public String btnlabel;
        public String btnlink;
        public long timestamp;
        public String title2;
        public int delayshow;
        public String vid;
        public int interval;
        public int popcount;
        public String msgkey;

        public long msgid;
        public long msgtimestamp;
        public String sharetxt;

        public boolean push;
    }
}
