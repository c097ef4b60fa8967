/*
 * Holds the app config reply. The ShareUrlEntity under data carries switches, ad position lists,
 * comment settings, search hints and author-share options. Field initializers give the starting
 * values: activetime 8000, switches 0 or false, and search hint texts preset. The nested constants
 * name the switch values and the three share styles.
 */
package com.ralrizo.video.home.entity;

import java.io.Serializable;
import java.util.List;

public class AppConfigEntity implements Serializable {
    public ShareUrlEntity data;

    public static class ShareUrlEntity implements Serializable {
        /**
         * Equals 1, the value the comment on comment_bind_phone_switch gives for enabled.
         */
        public static final int COMMENT_BIND_PHONE_ON = 1;
        /**
         * Starts at 8000. AppConfigApi stores this field into preferences after each config load.
         */
        public long activetime = 8000;
        public List<String> gdtposids_horzontal;
        public List<String> gdtposids_vertical;
        public int maxCommentLength;
        public int redpshowtype = 0;
        public int one_yuan_switch = 0; // 控制一元提现,1为开启一元提现,0为不开启
        public int login_style = 0;
        public int index_redp_icon_switch = 0; // 控制首页红包icon， 1为去掉小红包icon，0为默认
        public List<String> sharevideo;
        public int vstype;
        public String vstemplate;
        public int reward_system_switch = 0; // 控制红包打赏系统，1为关闭，0为默认
        public int athunfold;
        public int allowPlayInItem;

        public String cmtdeftxt;
        public String cmtpopuptxt;
        public int comment_bind_phone_switch = 0; // 评论是否强制绑定手机，1为开启，0为默认

        public String followsearchtxt_recommand = "搜索你喜欢的作者";// 搜索提示语
        public String followsearchtxt_from_home = "输入用户名、ID";// 搜索提示语
        public String followsearchtxt_from_recommand = "输入用户名、ID";// 搜索提示语

        public String url_author_share = ""; // 用户简介网页分享
        public boolean show_share_btn_in_author = false; // 是否显示用户简介网页分享按钮
        public String txt_author_share = ""; // 分享文案
        public String comment_bind_phone_text = "";
        public boolean show_ad_switch = false;

        @Override
        public String toString() {
            // Only sharevideo appears in the text; every other field is left out.
            return sharevideo == null ? "ShareUrlEntity{" +
                    "sharevideo=" + sharevideo +
                    '}' : "ShareUrlEntity{" +
                    "sharevideo=" + sharevideo.toArray() +
                    '}';
        }

        /**
         * These three constants equal 1, the value that the comments on index_redp_icon_switch,
         * reward_system_switch and one_yuan_switch give for icon removed, reward system closed and
         * one-yuan withdrawal on.
         */
        public static final int RED_PACKAGE_ICON_OFF = 1;
        public static final int REWARD_SYSTEM_OFF = 1;
        public static final int ONE_YUAN_WITHDRAW_CASH_SWITCH = 1;
        public static final int RED_PACKAGE_DIALOG_CLOSE = 2;

        // 默认使用网页方式分享
        public static final int DEFAULT_WEB_SHARE = 0;
        // 使用图片加文字的方式分享
        public static final int DEFAULT_TEXT_IMAGE_SHARE = 1;
        // 使用纯文字的方式分享
        public static final int DEFAULT_TEXT_SHARE = 2;
    }
}
