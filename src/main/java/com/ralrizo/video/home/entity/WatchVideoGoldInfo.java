/*
 * Carries the values for a reward popup tied to watching videos, with three checks that turn raw
 * server codes into flags. Each check compares against a fixed value, so an int field left at
 * Java's default 0 reads as a finished play task and as not the no-login popup.
 */
package com.ralrizo.video.home.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class WatchVideoGoldInfo implements Serializable {

    public String title;           //标题
    public String title2;          //粗体标题
    public String content;         //文案
    public String btnlink;         //按钮跳转链接
    public String btnlabel;        //按钮文案
    public int money;              //具体金额多少元
    public int coin;               //具体金币数
    public String vipstatus;       //是否有vip权限，0没有

    public int plycnt;             //当天已播放次数
    public int tplycnt;            //播放需要达到的次数
    public int interval;           //可以领取奖励的时间间隔

    public int ptype;              //弹窗类型 1代表未登录奖励弹窗

    public int plywdrwstatus;      //播放视频额度任务是否完成，0已完成

    //金币用户
    public static final int NO_LOGIN_GOLD_USER = 1;

    public boolean isPlayWithdrawCashTaskOver() {
        // Only 0 counts as finished; any other value means the task is still open.
        return plywdrwstatus == 0;
    }

    public boolean isNoLoginGoldDialog() {
        return ptype == NO_LOGIN_GOLD_USER;
    }

    public boolean isNotHasVip(){
        // True only when vipstatus is exactly "0"; null or any other string gives false.
        return !TextUtils.isEmpty(vipstatus) && TextUtils.equals(vipstatus, "0");
    }

}
