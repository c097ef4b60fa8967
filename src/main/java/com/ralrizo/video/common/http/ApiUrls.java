/*
 * Holds the server endpoint URLs as string constants, each formed by appending a fixed path to
 * BASE_URL. Every constant is computed once, when the class is initialized. The ttk.api.base
 * system property must therefore be set before the class is first used; changing it later has no
 * effect on any URL here. None of the paths carries a query part, and several related actions,
 * such as an action and its undo or a list and its newer variants, each have their own constant
 * and path.
 */
package com.ralrizo.video.common.http;

public class ApiUrls {
    public static final String HOST_PRIMARY = "c.api.videoapp.example/api";
    /**
     * Written in the same form as HOST_PRIMARY, with no scheme, so a scheme has to be added before
     * it can serve as a URL.
     */
    public static final String HOST_VSC = "vsc.api.videoapp.example/api";


    /**
     * The property value is used verbatim as the prefix for every path, so it needs its own scheme
     * and no trailing slash: a value "<base>" gives LOGIN as "<base>/scy/login", while "<base>/"
     * gives "<base>//scy/login". Because concat makes these fields non-constant expressions, other
     * classes read them at run time rather than inlining them, so the startup property reaches
     * every user.
     */
    public static final String BASE_URL = System.getProperty("ttk.api.base", "https://".concat(HOST_PRIMARY));

    //######## 登录 ########
    // 登录
    public static final String LOGIN = BASE_URL.concat("/scy/login");
    // 发送验证码
    public static final String LOGIN_SMS = BASE_URL.concat("/scy/loginsms");

    public static final String VIDEO_RTAG_LIST = BASE_URL.concat("/vdo/rtagvdo");
    public static final String LOGOUT = BASE_URL.concat("/scy/logout");

    /**
     * MY_INFO, USER_INFO (/usr/usrinfo) and USERS_INFO (/usr/usrsinfo) are three distinct paths,
     * and the last two differ by a single letter, so check the path when choosing between them.
     */
    public static final String MY_INFO = BASE_URL.concat("/usr/myinfo");
    public static final String MY_PAGE = BASE_URL.concat("/ext/mypage");
    public static final String UPDATE_INFO = BASE_URL.concat("/usr/updinfo");
    public static final String UPLOAD_VIDEO = BASE_URL.concat("/vdo/cuupld");
    public static final String UPDATE_RECEIPT_QR = BASE_URL.concat("/ext/updreceiptqr");
    public static final String UPLOAD_PHOTO_TOKEN = BASE_URL.concat("/usr/upphototoken");

    public static final String UPLOAD_VIDEO_TOKEN = BASE_URL.concat("/vdo/uptoken");

    // 点赞
    public static final String LIKE_VIDEO = BASE_URL.concat("/vdo/like");

    public static final String UNLIKE_VIDEO = BASE_URL.concat("/vdo/dellike");

    public static final String PLAY_INFO = BASE_URL.concat("/vdo/plyinfo");

    public static final String PLAY_URL = BASE_URL.concat("/vdo/plyurl");

    // 评论
    public static final String COMMENT = BASE_URL.concat("/cmt/comment");
    public static final String COMMENT_V3 = BASE_URL.concat("/cmt/commentv3");
    // 回复评论
    public static final String REPLY = BASE_URL.concat("/cmt/reply");
    // 评论列表
    public static final String GET_COMMENTS = BASE_URL.concat("/cmt/getcomment");
    /**
     * GET_COMMENTS, GET_COMMENTS_V2 and GET_COMMENTS_V4 sit side by side as separate endpoints;
     * picking a constant is what picks the server path.
     */
    public static final String GET_COMMENTS_V2 = BASE_URL.concat("/cmt/getcommentv2");
    public static final String GET_USER_COMMENTS = BASE_URL.concat("/cmt/getusercmts");
    public static final String GET_COMMENTS_V4 = BASE_URL.concat("/cmt/getcommentv4");
    // 点赞评论
    public static final String LIKE_COMMENT = BASE_URL.concat("/cmt/likecomment");
    // 删除回复
    public static final String DELETE_REPLY = BASE_URL.concat("/cmt/delreply");
    // 点赞回复
    public static final String LIKE_REPLY = BASE_URL.concat("/cmt/likereply");
    // 举报
    public static final String COMPLAIN = BASE_URL.concat("/cmt/complain");

    public static final String USER_PLAY_LIST = BASE_URL.concat("/vdo/usrplyx");

    public static final String USERS_INFO = BASE_URL.concat("/usr/usrsinfo");

    public static final String MY_UPLOADS = BASE_URL.concat("/vdo/myupld");
    public static final String OTHER_UPLOADS = BASE_URL.concat("/vdo/otupld");

    public static final String MY_FOLLOWS = BASE_URL.concat("/flw/myfollows");
    public static final String MY_FANS = BASE_URL.concat("/flw/myfans");

    /****
     * 他人的「关注列表」
     ****/
    public static final String OTHER_FOLLOWS = BASE_URL.concat("/flw/otherfollows");
    /**
     * Pairs with OTHER_FOLLOWS in the same way MY_FANS pairs with MY_FOLLOWS, under the same /flw/
     * prefix.
     */
    public static final String OTHER_FANS = BASE_URL.concat("/flw/otherfans");

    /****
     * user info
     ****/
    public static final String USER_INFO = BASE_URL.concat("/usr/usrinfo");

    /**
     * FOLLOW and UNFOLLOW are separate paths, as are LIKE_VIDEO and UNLIKE_VIDEO, so undoing an
     * action calls its own endpoint rather than the same one with a flag.
     */
    public static final String FOLLOW = BASE_URL.concat("/flw/follow");
    public static final String UNFOLLOW = BASE_URL.concat("/flw/unfollow");

    public static final String LOCAL_VIDEOS = BASE_URL.concat("/vdo/rloclvdo");
    // 播放历史
    public static final String PLAY_HISTORY = BASE_URL.concat("/vdo/plyhsty");
    /**
     * Same path as MY_UPLOADS, so both constants resolve to an identical URL; editing one of them
     * leaves the other unchanged.
     */
    public static final String MY_VIDEOS = BASE_URL.concat("/vdo/myupld");

    public static final String WEIXIN_BIND = BASE_URL.concat("/usr/weixinbind");
    public static final String WEIXIN_STATUS = BASE_URL.concat("/usr/weixinstat");
    public static final String WX_SHARE = BASE_URL.concat("/ext/wxshare");
    public static final String SPREAD_SHARE = BASE_URL.concat("/ext/spreadshare");

    public static final String DELETE_COMMENT = BASE_URL.concat("/cmt/delcomment");
    public static final String LOGIN_VERIFY = BASE_URL.concat("/scy/loginverify");

    public static final String COMMENT_COUNT = BASE_URL.concat("/cmt/getcommentcount");
    public static final String OPEN_LOGIN = BASE_URL.concat("/scy/openlogin");

    public static final String MAIN_TAB_VIDEOS = BASE_URL.concat("/vdo/mtabvdo");

    public static final String HEADER_PROCLAIM = BASE_URL.concat("/adv/headerproclam");

    // 视频频道列表
    public static final String VIDEO_TABS = BASE_URL.concat("/vdo/vmtabs");

    public static final String APPRENTICE = BASE_URL.concat("/apnc/apprentice");

    // 获得基本配置
    public static final String APP_CONFIG = BASE_URL.concat("/app/appconfig");

    // 清空所有播放记录
    public static final String CLEAR_PLAY_HISTORY = BASE_URL.concat("/vdo/clsplyhsty");
    // 删除单条播放记录
    public static final String REMOVE_PLAY_HISTORY = BASE_URL.concat("/vdo/rmplyhsty");

    // 我的收藏
    public static final String MY_FAVORITES = BASE_URL.concat("/vdo/myenshrine");

    // 单个删除收藏
    public static final String DELETE_FAVORITE = BASE_URL.concat("/vdo/delenshrine");

    public static final String BIND_STATUS = BASE_URL.concat("/usr/bindstatus");

    /**
     * PHONE_BIND and PHONE_BIND_SMS are two separate paths, in the same way as LOGIN and LOGIN_SMS
     * above.
     */
    public static final String PHONE_BIND = BASE_URL.concat("/usr/phonebind");
    public static final String PHONE_BIND_SMS = BASE_URL.concat("/usr/phonebindsms");

    // 检查版本
    public static final String VERSION_CONFIG = BASE_URL.concat("/app/vercfg");

    public static final String LAUNCH_MESSAGE = BASE_URL.concat("/info/launchmsg");

    public static final String POPUP_TASK = BASE_URL.concat("/info/popupplytask");

    public static final String MY_MESSAGES = BASE_URL.concat("/info/getmymsg");

    public static final String LIKE_USERS = BASE_URL.concat("/cmt/getlikeusers");

    public static final String READ_MESSAGE = BASE_URL.concat("/info/readmsg");

    public static final String UNREAD_COUNT = BASE_URL.concat("/info/getunreadcnt");

    public static final String VIDEO_DISPLAY = BASE_URL.concat("/vdo/vdisplay");

    public static final String VIDEO_PLAY_END = BASE_URL.concat("/vdo/vdoplyend");

    public static final String ACCESS = BASE_URL.concat("/ext/access");

    public static final String CLEAR_MESSAGES = BASE_URL.concat("/info/clearmsg");

    public static final String POPUP_LIST = BASE_URL.concat("/info/popuplist");

    public static final String RELATED_VIDEOS = BASE_URL.concat("/vdo/corlnvdo");

    public static final String INTEREST_USER_TAGS = BASE_URL.concat("/vdo/intrtusrtags");

    public static final String TASK_STATUS = BASE_URL.concat("/ext/tskstatus");

    public static final String USER_SEARCH = BASE_URL.concat("/usr/search");

    public static final String GET_REPLIES = BASE_URL.concat("/cmt/getreply");

    public static final String MY_EX_NUM = BASE_URL.concat("/cmt/myexnum");

}
