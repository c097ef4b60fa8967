package com.ralrizo.video.share;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.ralrizo.video.base.ui.recycleview.helper.DefaultValues;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.device.AppVersion;
import com.ralrizo.video.device.ChannelUtil;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.user.UserManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Each event goes to both Umeng (MobclickAgent) and TalkingData (TCAgent). The same parameter map
 * goes to both. The TalkingData call also carries a readable label.
 */
public class UmengUtil {
    private static final String TAG = "UmengUtil";

    @NonNull
    private static HashMap buildCommonParams(Context paramContext, NiceVideo paramNiceVideo) {
        // The page name is the caller's simple class name. A null context gives an empty frompage
        // rather than failing.
        return buildParams(paramContext != null ? paramContext.getClass().getSimpleName() : "", paramNiceVideo);
    }

    @NonNull
    private static HashMap buildParams(String paramString, NiceVideo paramNiceVideo) {
        // These shared fields go on every event. Callers add their event-specific keys to the
        // returned map afterwards.
        HashMap localHashMap = new HashMap();
        localHashMap.put("frompage", paramString);
        // The real uid is sent only when a user object exists and is also stored. In every other
        // case the value is "unknown".
        if ((UserManager.getInstance().getUser() != null) && (UserManager.getInstance().hasStoredUser())) {
            localHashMap.put("uid", UserManager.getInstance().getUser().getUid());
        } else {
            localHashMap.put("uid", "unknown");
        }
        localHashMap.put("deviceId", DefaultValues.deviceId);
        localHashMap.put("ttkdevid", DefaultValues.ttkDeviceId);
        // With a null video, the video keys are left out entirely rather than sent empty.
        // channelName also requires hasChannel().
        if (paramNiceVideo != null) {
            localHashMap.put("title", paramNiceVideo.getTitle());
            localHashMap.put("vid", paramNiceVideo.getVid());
            localHashMap.put("crtuid", paramNiceVideo.getCrtuid());
            if (paramNiceVideo.hasChannel()) {
                localHashMap.put("channelName", paramNiceVideo.getChannel().name);
            }
        }
        localHashMap.put("cv", AppVersion.VERSION_NAME);
        localHashMap.put("cn", ChannelUtil.getChannelName());
        localHashMap.put("model", Build.MODEL);
        localHashMap.put("finger", Build.FINGERPRINT);
        localHashMap.put("bugly_deviceId", DefaultValues.buglyDeviceId);
        localHashMap.put("bugly_mac", DefaultValues.buglyMac);
        return localHashMap;
    }

    public static void reportActiveRefreshRequest(Context paramContext, String paramString1, String paramString2, String paramString3) {
        HashMap localHashMap = buildCommonParams(paramContext, null);
        localHashMap.put("channel_id", paramString1);
        localHashMap.put("channel_name", paramString2);
        localHashMap.put("type", paramString3);
        MobclickAgent.onEvent(AppUtils.getContext(), "ActiveRefreshRequestTime", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "ActiveRefreshRequestTime", "短视频和小视频刷新请求次数", localHashMap);
    }

    public static void reportAppStart(Context paramContext) {
        HashMap localHashMap = buildCommonParams(paramContext, null);
        MobclickAgent.onEvent(AppUtils.getContext(), "StartRunAppEvent", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "StartRunAppEvent", "启动APP统计", localHashMap);
    }

    public static void reportEnterVideoDetail(Context paramContext, NiceVideo paramNiceVideo) {
        HashMap localHashMap = buildCommonParams(paramContext, paramNiceVideo);
        MobclickAgent.onEvent(AppUtils.getContext(), "EnterVideoDetailPageCount", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "EnterVideoDetailPageCount", "进入详情页的次数", localHashMap);
    }

    public static void reportGenericEvent(Context paramContext, String paramString1, String paramString2) {
        HashMap localHashMap = buildCommonParams(paramContext, null);
        MobclickAgent.onEvent(AppUtils.getContext(), paramString1, localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), paramString1, paramString2, localHashMap);
    }

    public static void reportHomeBottomTabClick(Context paramContext, String paramString) {
        HashMap localHashMap = buildCommonParams(paramContext, null);
        localHashMap.put("type", paramString);
        MobclickAgent.onEvent(AppUtils.getContext(), "HomeBottomTabClickTime", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "HomeBottomTabClickTime", "主页底部Tab点击数", localHashMap);
    }

    public static void reportHomeTabClick(Context paramContext, String paramString1, String paramString2) {
        HashMap localHashMap = buildCommonParams(paramContext, null);
        localHashMap.put("channel_id", paramString1);
        localHashMap.put("channel_name", paramString2);
        MobclickAgent.onEvent(AppUtils.getContext(), "HomeTabClickTime", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "HomeTabClickTime", "首页Tab栏目点击次数", localHashMap);
    }

    public static void reportLoginFail(String paramString1, int paramInt, String paramString2) {
        // Login events take no Context, so the page is always the login activity's simple class
        // name.
        HashMap localHashMap = buildParams(MainLoginActivity.class.getSimpleName(), null);
        localHashMap.put("loginType", paramString1);
        // errcode is sent as text here. reportVideoPlayError puts it into the map as an Integer.
        localHashMap.put("errcode", String.valueOf(paramInt));
        localHashMap.put("errmsg", paramString2);
        MobclickAgent.onEvent(AppUtils.getContext(), "LoginFailEvent", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "loginFailEvent", "登录失败事件统计", localHashMap);
    }

    public static void reportLoginSuccess(String paramString) {
        HashMap localHashMap = buildParams(MainLoginActivity.class.getSimpleName(), null);
        localHashMap.put("loginType", paramString);
        MobclickAgent.onEvent(AppUtils.getContext(), "LoginSuccessEvent", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "loginSuccessEvent", "登录成功事件统计", localHashMap);
    }

    public static void reportNetHttpError(Context paramContext, String paramString1, String paramString2, String paramString3) {
        HashMap localHashMap = buildCommonParams(paramContext, null);
        localHashMap.put("httpResult", paramString3);
        localHashMap.put("requestUrl", paramString1);
        localHashMap.put("errorMsg", paramString2);
        MobclickAgent.onEvent(AppUtils.getContext(), "netHttpWorkError", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "netHttpWorkError", "网络请求接口异常数", localHashMap);
    }

    public static void reportPinterestFeedClick(String paramString, NiceVideo paramNiceVideo, int paramInt) {
        HashMap localHashMap = buildParams(paramString, paramNiceVideo);
        // click_position goes into the map as an Integer, not as a string.
        localHashMap.put("click_position", Integer.valueOf(paramInt));
        MobclickAgent.onEvent(AppUtils.getContext(), "clickPinterestFeedEvent", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "clickFeedListEvent", "瀑布流列表点击事件", localHashMap);
    }

    public static void reportRelativeVideoPlay(Context paramContext, String paramString1, NiceVideo paramNiceVideo, String paramString2) {
        // Nothing is reported at all for a null video.
        if (paramNiceVideo != null) {
            HashMap localHashMap = buildParams(paramString1, paramNiceVideo);
            localHashMap.put("relativedVid", paramString2);
            MobclickAgent.onEvent(paramContext, "RelativedVideoPlayNum", localHashMap);
            TCAgent.onEvent(AppUtils.getContext(), "RelativedVideoPlayNum", "相关视频视频播放数", localHashMap);
        }
    }

    public static void reportShortVideoPlay(Context paramContext, String paramString, NiceVideo paramNiceVideo) {
        // A null video is still reported here, only without the video keys.
        HashMap localHashMap = buildParams(paramString, paramNiceVideo);
        MobclickAgent.onEvent(AppUtils.getContext(), "ShortVideoPlayCount", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "ShortVideoPlayCount", "瀑布流视频播放数", localHashMap);
    }

    public static void reportSingleChannelPlayTime(Context paramContext, String paramString1, String paramString2, int paramInt) {
        HashMap localHashMap = buildCommonParams(paramContext, null);
        // The event id includes paramString2, so each distinct value becomes a separate event.
        // Only Umeng receives paramInt as the numeric value.
        MobclickAgent.onEventValue(AppUtils.getContext(), "singleChannelPlayTime  - " + paramString2, localHashMap, paramInt);
        TCAgent.onEvent(AppUtils.getContext(), "singleChannelPlayTime - " + paramString2, "单次使用频道视频播放时长 - " + paramString1, localHashMap);
    }

    public static void reportSingleVideoPlayTime(Context paramContext, String paramString1, NiceVideo paramNiceVideo, String paramString2, long paramLong) {
        // Nothing is reported for a null video.
        if (paramNiceVideo != null) {
            HashMap localHashMap = buildParams(paramString1, paramNiceVideo);
            localHashMap.put("playTime", paramString2);
            // Umeng gets two events for one play: a plain one and a valued one.
            MobclickAgent.onEvent(paramContext, "SingleVideoPlayTime", localHashMap);
            try {
                // Integer division truncates, e.g. 2500 becomes 2 and 999 becomes 0. A failure
                // here is caught so the TalkingData event below is still sent.
                MobclickAgent.onEventValue(AppUtils.getContext(), "SingleVideoPlayTimeCount", localHashMap, new Long(paramLong / 1000L).intValue());
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            TCAgent.onEvent(paramContext, "SingleVideoPlayTime", "视频播放时长", localHashMap);
        }
    }

    public static void reportSlideVideoDetail(Context paramContext, NiceVideo paramNiceVideo) {
        HashMap localHashMap = buildCommonParams(paramContext, paramNiceVideo);
        MobclickAgent.onEvent(AppUtils.getContext(), "SlideVideoDetailPageCount", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "SlideVideoDetailPageCount", "滑动查看详情页的次数", localHashMap);
    }

    public static void reportTinyVideoComment(Context paramContext, NiceVideo paramNiceVideo, String paramString) {
        // Comments on a null video are not reported.
        if (paramNiceVideo != null) {
            HashMap localHashMap = buildCommonParams(paramContext, paramNiceVideo);
            localHashMap.put("comment_content", paramString);
            MobclickAgent.onEvent(AppUtils.getContext(), "CommentTinyVideoNum", localHashMap);
            TCAgent.onEvent(AppUtils.getContext(), "CommentTinyVideoNum", "小视频评论数", localHashMap);
        }
    }

    public static void reportTinyVideoPlayTime(Context paramContext, NiceVideo paramNiceVideo, String paramString) {
        HashMap localHashMap = buildCommonParams(paramContext, paramNiceVideo);
        localHashMap.put("from", paramString);
        MobclickAgent.onEvent(AppUtils.getContext(), "TinyVideoPlayTime", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "TinyVideoPlayTime", "小视频播放数", localHashMap);
    }

    public static void reportVideoComment(Context paramContext, NiceVideo paramNiceVideo, String paramString) {
        if (paramNiceVideo != null) {
            HashMap localHashMap = buildCommonParams(paramContext, paramNiceVideo);
            localHashMap.put("comment_content", paramString);
            MobclickAgent.onEvent(AppUtils.getContext(), "CommentVideoNum", localHashMap);
            TCAgent.onEvent(AppUtils.getContext(), "CommentVideoNum", "评论数", localHashMap);
        }
    }

    public static void reportVideoLoadingTime(Context paramContext, String paramString1, NiceVideo paramNiceVideo, String paramString2, long paramLong) {
        // Nothing is reported for a null video.
        if (paramNiceVideo != null) {
            HashMap localHashMap = buildParams(paramString1, paramNiceVideo);
            localHashMap.put("loadingTime", paramString2);
            MobclickAgent.onEvent(paramContext, "SingleVideoLoadingTime", localHashMap);
            try {
                // The value is truncated the same way, e.g. 1999 becomes 1. An exception is caught
                // so TalkingData still receives its event.
                MobclickAgent.onEventValue(AppUtils.getContext(), "VideoLoadingTimeCount", localHashMap, new Long(paramLong / 1000L).intValue());
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            TCAgent.onEvent(AppUtils.getContext(), "SingleVideoLoadingTime", "视频加载时长", localHashMap);
        }
    }

    public static void reportVideoPlay(Context paramContext, String paramString, NiceVideo paramNiceVideo) {
        if (paramNiceVideo != null) {
            HashMap localHashMap = buildParams(paramString, paramNiceVideo);
            MobclickAgent.onEvent(paramContext, "VideoPlayNum", localHashMap);
            TCAgent.onEvent(AppUtils.getContext(), "VideoPlayNum", "视频播放数", localHashMap);
        }
    }

    /**
     * paramNiceVideo may be null. The error is then reported without the video keys.
     */
    public static void reportVideoPlayError(Context paramContext, String paramString1, String paramString2, String paramString3, int paramInt, NiceVideo paramNiceVideo) {
        HashMap localHashMap = buildParams(paramString1, paramNiceVideo);
        localHashMap.put("type", paramString2);
        localHashMap.put("error", paramString3);
        localHashMap.put("errcode", Integer.valueOf(paramInt));
        MobclickAgent.onEvent(AppUtils.getContext(), "PlayVideoErrorInfo", localHashMap);
        TCAgent.onEvent(AppUtils.getContext(), "PlayVideoErrorInfo", "视频播放出错数", localHashMap);
    }

    public static void reportVideoShare(Context paramContext, NiceVideo paramNiceVideo, ShareEntity paramShareEntity) {
        // Both the video and the share entity must be non-null; otherwise nothing is reported.
        if ((paramNiceVideo != null) && (paramShareEntity != null)) {
            HashMap localHashMap = buildCommonParams(paramContext, paramNiceVideo);
            localHashMap.put("shareulr", paramShareEntity.sharelink);
            localHashMap.put("platform", paramShareEntity.platformName);
            localHashMap.put("share_status", paramShareEntity.state);
            localHashMap.put("share_position", paramShareEntity.position);
            localHashMap.put("share_pic", paramShareEntity.pic);
            localHashMap.put("share_file_path", paramShareEntity.shareFilePath);
            MobclickAgent.onEvent(AppUtils.getContext(), "ShareVideoNum", localHashMap);
            TCAgent.onEvent(AppUtils.getContext(), "ShareVideoNum", "视频分享数", localHashMap);
        }
    }
}
