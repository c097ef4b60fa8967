/*
 * Describes one configured popup and decides from stored preferences whether it may show:
 * isCanShowDialog needs both the interval check and the total-count check to pass, and the
 * interval check runs first. After a show, recordCurrentPopupStateData bumps the stored count and
 * stamps the time that those checks read next. Keys combine popstyle and msgkey, so each pair is
 * tracked separately.
 */
package com.ralrizo.video.home.entity;

import android.text.TextUtils;

import com.ralrizo.video.base.utils.prefs.PreferenceUtils;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 广告弹窗
 */
public class PopupDetailEntity implements Serializable {
	public String msgkey;// 弹窗ID，用于统计展示次数
	public String popstyle;// 弹窗类型
	public String title;// 标题1
	public String title2;// 标题2
	public String content;// 内容
	public String btnlabel;// 按钮文案
	public int popcount;// 同一个ID总共展示次数
	public int interval;// 弹窗间隔天数
	public int delayshow;// 延时展示时间
	public String btnlink;// 按钮点击后跳转
	public String gotolink;// 点击弹窗整体跳转
	public long timestamp;// 时间戳
	public String sharetxt;// 分享弹窗内容
	public int cashtype;// 使用哪个类型的提现方式，1微信提现
	public int sence;// 检测场景 1 启动APP 2：退出APP
	public float money;// 红包金额

	public final static int WEIXIN_CHANGE_PAY_METHOD = 1;
	public final static int START_APP_SCENE = 1;
	public final static int EXIT_APP_SCENE = 2;
	//startapp 退出app
	public boolean isExitSence(){
		return sence == 2;
	}
	public boolean isCanShowDialog(){
	    return isCanShowIntervalTime() && isCanShowTotalTime();
    }

	public boolean hasEmptyData(){
		return TextUtils.isEmpty(msgkey) || TextUtils.isEmpty(popstyle);
	}

	/**
	 * A popcount of 0 or less means unlimited, and an empty msgkey skips the stored count;
	 * otherwise, with popcount 3, shows are allowed while the stored count is 0, 1 or 2.
	 */
	public boolean isCanShowTotalTime() {
		return popcount <= 0 || TextUtils.isEmpty(msgkey)|| PreferenceUtils.getInt(getPopStyleTotalTimeKey(),0)<popcount;
	}

	/**
	 * With interval 1, at least 86,400,000 ms must have passed since the last recorded show; a
	 * popup never shown reads 0 and passes. An interval of 0 or less, or an empty msgkey, always
	 * allows.
	 */
	public boolean isCanShowIntervalTime(){
		if(interval>0 && !TextUtils.isEmpty(msgkey)){
			long preShowTime = PreferenceUtils.getLong(getPopStyleIntervalTimeKey(),0L);
			long currentTimeMillis = System.currentTimeMillis();
			long timeOffset = currentTimeMillis - preShowTime;
			long intervalTimeMillis = TimeUnit.DAYS.toMillis(interval);
			return timeOffset >= intervalTimeMillis;
		}
		return true;
	}

	/**
	 * Joins the prefix, popstyle and msgkey with underscores; String.concat throws on null, so
	 * both must be non-null when either key is built.
	 */
	public String getPopStyleTotalTimeKey(){
		return "is_popup_list_show_count".concat("_").concat(popstyle).concat("_").concat(msgkey);
	}
	public String getPopStyleIntervalTimeKey(){
		return "is_popup_list_show_interval_time".concat("_").concat(popstyle).concat("_").concat(msgkey);
	}

	/**
	 * Call after a popup has been shown: it adds one to the stored count and stores the current
	 * time, the two values the show checks read.
	 */
	public void recordCurrentPopupStateData() {
		int showCount = PreferenceUtils.getInt(getPopStyleTotalTimeKey(),0)+1;
		PreferenceUtils.put(getPopStyleTotalTimeKey(),Integer.valueOf(showCount));
		PreferenceUtils.put(getPopStyleIntervalTimeKey(),Long.valueOf(System.currentTimeMillis()));
	}

	public boolean isWxChangePay() {
		return cashtype == WEIXIN_CHANGE_PAY_METHOD;
	}
}
