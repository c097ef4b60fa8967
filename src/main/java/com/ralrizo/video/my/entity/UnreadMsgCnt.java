/*
 * Holds the unread message count as a string; it counts as unread unless null, empty or "0".
 */
package com.ralrizo.video.my.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class UnreadMsgCnt implements Serializable {
    String count;

    public String getCount() {
        return count;
    }

    public boolean haveUnreadMsgCnt() {
        return !TextUtils.isEmpty(count) && !count.equals("0");
    }
}
