/*
 * Carries the per-share coin reward and the remaining count for share-to-earn, plus the string
 * codes used for share scenes and share targets.
 */
package com.ralrizo.video.home.entity;

import java.io.Serializable;

/**
 * @Description: 分享赚金币 对应的基础数据
 */
public class SpreadShareInfo implements Serializable {
	public int coin;// 单次奖励的金币数量
	public int count;// 剩余的次数

	public static class ShareScene {
		public static final String SSR = "ssr";// 分享赚金币对应的分享场景
		public static final String QHB = "qhb";// 分享抢红包对应的分享场景
		public static final String TX = "tx";// 分享提现对应的分享场景
		public static final String ST = "st";
		public static final String APP = "app";
	}

	public static class ShareTarget {
		public static final String ALL = "all";// 所有
		public static final String HY = "hy";
		public static final String WX_FRIEND = "wxq";// 微信好友
		public static final String WX_MOMENTS = "pyq";// 微信朋友圈
	}
}
