/*
 * Serializable message about a cash withdrawal, holding its text, amounts in coins and yuan,
 * button link and label, timestamps and display settings such as delay, interval and pop count.
 * isWxChangePay turns the cashtype code into a flag, and toString formats most of the fields as
 * text.
 */
package com.ralrizo.video.home.entity;

import java.io.Serializable;

/**
 * 提现消息model
 */
public class WithdrawCashEntity implements Serializable {

    private static final long serialVersionUID = -6676829766074894284L;
    //消息id
    public String id;
    public long msgid;
    //userId
    public String uid;
    //消息title
    public String title;
    //消息内容
    public String content;

    public String type;

    public int coin; //coin 金币数

    public float money; //金额（元）

    public String btnlink;

    public String btnlabel;

    public String sharetxt;

    public long timestamp;

    public long msgtimestamp;

    public int cashtype;  //1 表示是微信零钱到账
    public static final int WEIXIN_CHANGE_PAY_METHOD = 1;
    // key id
    public static final String ID = "ymwid9bihw6g";
    public static final String ID_2 = "qtbcole4tfuq";

    //提现几元
    public String title2;

    public String msgkey;
    public int delayshow;
    public int interval;
    public int popcount;

    //是否微信零钱到账
    public boolean isWxChangePay() {
        // Only cashtype 1 counts; the int default 0 or any other code gives false.
        return cashtype == WEIXIN_CHANGE_PAY_METHOD;
    }


    /**
     * Prints the fields from id through msgtimestamp only. Cashtype, title2, msgkey, delayshow,
     * interval and popcount are left out of the text.
     */
    @Override
    public String toString() {
        return "WithdrawCashEntity{" +
                "id='" + id + '\'' +
                ", msgid=" + msgid +
                ", uid='" + uid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", coin=" + coin +
                ", money=" + money +
                ", btnlink='" + btnlink + '\'' +
                ", btnlabel='" + btnlabel + '\'' +
                ", sharetxt='" + sharetxt + '\'' +
                ", timestamp=" + timestamp +
                ", msgtimestamp=" + msgtimestamp +
                '}';
    }
}
