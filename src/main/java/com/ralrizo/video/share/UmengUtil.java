/*
 * Builds a parameter map for each analytics event and sends the same map to two agents:
 * MobclickAgent.onEvent, and TCAgent.onEvent, which also receives a label. Every public report
 * method starts from buildParams. It either passes a caller-given page name or goes through
 * buildCommonParams, which takes the page name from the context's class. It then adds its own keys
 * and fires both calls. No state is kept between calls: each map is new, so keys added for one
 * event never reach another. Some methods return without sending anything when the video is null,
 * while others still report with the video keys left out.
 */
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

public class UmengUtil {
    private static final String TAG = "UmengUtil";

    @NonNull
    private static HashMap buildCommonParams(Context context, NiceVideo video) {
        return buildParams(context != null ? context.getClass().getSimpleName() : "", video);
    }

    @NonNull
    private static HashMap buildParams(String fromPage, NiceVideo video) {
        HashMap params = new HashMap();
        params.put("frompage", fromPage);
        // The uid is sent only when a user object exists and a stored user is reported. Otherwise
        // the literal "unknown" is sent, so the key is always present.
        if ((UserManager.getInstance().getUser() != null) && (UserManager.getInstance().hasStoredUser())) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        } else {
            params.put("uid", "unknown");
        }
        params.put("deviceId", DefaultValues.deviceId);
        params.put("ttkdevid", DefaultValues.ttkDeviceId);
        // Video keys are added only for a non-null video, so events without a video carry just the
        // common keys. channelName also needs hasChannel() to be true.
        if (video != null) {
            params.put("title", video.getTitle());
            params.put("vid", video.getVid());
            params.put("crtuid", video.getCrtuid());
            if (video.hasChannel()) {
                params.put("channelName", video.getChannel().name);
            }
        }
        params.put("cv", AppVersion.VERSION_NAME);
        params.put("cn", ChannelUtil.getChannelName());
        params.put("model", Build.MODEL);
        params.put("finger", Build.FINGERPRINT);
        params.put("bugly_deviceId", DefaultValues.buglyDeviceId);
        params.put("bugly_mac", DefaultValues.buglyMac);
        return params;
    }

    /**
     * Adds the channel and refresh type to the common keys. The video keys are absent because no
     * video is passed.
     */
    public static void reportActiveRefreshRequest(Context context, String channelId, String channelName, String type) {
        HashMap params = buildCommonParams(context, null);
        params.put("channel_id", channelId);
        params.put("channel_name", channelName);
        params.put("type", type);
        // Both agents get the application context from AppUtils. The caller's context is used only
        // to derive the page name.
        MobclickAgent.onEvent(AppUtils.getContext(), "ActiveRefreshRequestTime", params);
        TCAgent.onEvent(AppUtils.getContext(), "ActiveRefreshRequestTime", "短视频和小视频刷新请求次数", params);
    }

    public static void reportAppStart(Context context) {
        HashMap params = buildCommonParams(context, null);
        MobclickAgent.onEvent(AppUtils.getContext(), "StartRunAppEvent", params);
        TCAgent.onEvent(AppUtils.getContext(), "StartRunAppEvent", "启动APP统计", params);
    }

    public static void reportEnterVideoDetail(Context context, NiceVideo video) {
        HashMap params = buildCommonParams(context, video);
        MobclickAgent.onEvent(AppUtils.getContext(), "EnterVideoDetailPageCount", params);
        TCAgent.onEvent(AppUtils.getContext(), "EnterVideoDetailPageCount", "进入详情页的次数", params);
    }

    /**
     * Sends only the common keys under a caller-chosen event id. The label goes to TCAgent alone,
     * since this MobclickAgent.onEvent call takes no label.
     */
    public static void reportGenericEvent(Context context, String eventId, String label) {
        HashMap params = buildCommonParams(context, null);
        MobclickAgent.onEvent(AppUtils.getContext(), eventId, params);
        TCAgent.onEvent(AppUtils.getContext(), eventId, label, params);
    }

    public static void reportHomeBottomTabClick(Context context, String tabType) {
        HashMap params = buildCommonParams(context, null);
        params.put("type", tabType);
        MobclickAgent.onEvent(AppUtils.getContext(), "HomeBottomTabClickTime", params);
        TCAgent.onEvent(AppUtils.getContext(), "HomeBottomTabClickTime", "主页底部Tab点击数", params);
    }

    public static void reportHomeTabClick(Context context, String channelId, String channelName) {
        HashMap params = buildCommonParams(context, null);
        params.put("channel_id", channelId);
        params.put("channel_name", channelName);
        MobclickAgent.onEvent(AppUtils.getContext(), "HomeTabClickTime", params);
        TCAgent.onEvent(AppUtils.getContext(), "HomeTabClickTime", "首页Tab栏目点击次数", params);
    }

    /**
     * Login events have no context, so the page name is fixed to MainLoginActivity's simple name.
     * The error code is stored as its decimal string, e.g. -1 becomes "-1".
     */
    public static void reportLoginFail(String loginType, int errorCode, String errorMessage) {
        HashMap params = buildParams(MainLoginActivity.class.getSimpleName(), null);
        params.put("loginType", loginType);
        params.put("errcode", String.valueOf(errorCode));
        params.put("errmsg", errorMessage);
        MobclickAgent.onEvent(AppUtils.getContext(), "LoginFailEvent", params);
        TCAgent.onEvent(AppUtils.getContext(), "loginFailEvent", "登录失败事件统计", params);
    }

    public static void reportLoginSuccess(String loginType) {
        HashMap params = buildParams(MainLoginActivity.class.getSimpleName(), null);
        params.put("loginType", loginType);
        MobclickAgent.onEvent(AppUtils.getContext(), "LoginSuccessEvent", params);
        TCAgent.onEvent(AppUtils.getContext(), "loginSuccessEvent", "登录成功事件统计", params);
    }

    public static void reportNetHttpError(Context context, String requestUrl, String errorMessage, String httpResult) {
        HashMap params = buildCommonParams(context, null);
        params.put("httpResult", httpResult);
        params.put("requestUrl", requestUrl);
        params.put("errorMsg", errorMessage);
        MobclickAgent.onEvent(AppUtils.getContext(), "netHttpWorkError", params);
        TCAgent.onEvent(AppUtils.getContext(), "netHttpWorkError", "网络请求接口异常数", params);
    }

    /**
     * The click position is put in as a boxed Integer rather than a string, so the map mixes value
     * types.
     */
    public static void reportPinterestFeedClick(String fromPage, NiceVideo video, int position) {
        HashMap params = buildParams(fromPage, video);
        params.put("click_position", Integer.valueOf(position));
        MobclickAgent.onEvent(AppUtils.getContext(), "clickPinterestFeedEvent", params);
        TCAgent.onEvent(AppUtils.getContext(), "clickFeedListEvent", "瀑布流列表点击事件", params);
    }

    /**
     * Nothing is reported when video is null. MobclickAgent receives the caller's context here,
     * while TCAgent receives the application context.
     */
    public static void reportRelativeVideoPlay(Context context, String fromPage, NiceVideo video, String relatedVid) {
        if (video != null) {
            HashMap params = buildParams(fromPage, video);
            params.put("relativedVid", relatedVid);
            MobclickAgent.onEvent(context, "RelativedVideoPlayNum", params);
            TCAgent.onEvent(AppUtils.getContext(), "RelativedVideoPlayNum", "相关视频视频播放数", params);
        }
    }

    public static void reportShortVideoPlay(Context context, String fromPage, NiceVideo video) {
        HashMap params = buildParams(fromPage, video);
        MobclickAgent.onEvent(AppUtils.getContext(), "ShortVideoPlayCount", params);
        TCAgent.onEvent(AppUtils.getContext(), "ShortVideoPlayCount", "瀑布流视频播放数", params);
    }

    /**
     * Channel id and name are not put in the parameter map. They reach the agents only through the
     * event id and, for TCAgent, the label.
     */
    public static void reportSingleChannelPlayTime(Context context, String channelName, String channelId, int duration) {
        HashMap params = buildCommonParams(context, null);
        // The event id includes channelId, so each distinct value becomes a separate event.
        // Only Umeng receives duration as the numeric value.
        MobclickAgent.onEventValue(AppUtils.getContext(), "singleChannelPlayTime  - " + channelId, params, duration);
        TCAgent.onEvent(AppUtils.getContext(), "singleChannelPlayTime - " + channelId, "单次使用频道视频播放时长 - " + channelName, params);
    }

    /**
     * Sends the play-time string in one event and the duration as a numeric value in another. A
     * null video skips everything.
     */
    public static void reportSingleVideoPlayTime(Context context, String fromPage, NiceVideo video, String playTime, long playDuration) {
        if (video != null) {
            HashMap params = buildParams(fromPage, video);
            params.put("playTime", playTime);
            MobclickAgent.onEvent(context, "SingleVideoPlayTime", params);
            // playDuration is read as milliseconds and truncated to whole seconds, e.g. 2500
            // becomes 2, then narrowed to int. Wrapping this call means a failure here still lets
            // the TCAgent report below run.
            try {
                MobclickAgent.onEventValue(AppUtils.getContext(), "SingleVideoPlayTimeCount", params, new Long(playDuration / 1000L).intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            TCAgent.onEvent(context, "SingleVideoPlayTime", "视频播放时长", params);
        }
    }

    /**
     * Sends the same keys as reportEnterVideoDetail under its own event id.
     */
    public static void reportSlideVideoDetail(Context context, NiceVideo video) {
        HashMap params = buildCommonParams(context, video);
        MobclickAgent.onEvent(AppUtils.getContext(), "SlideVideoDetailPageCount", params);
        TCAgent.onEvent(AppUtils.getContext(), "SlideVideoDetailPageCount", "滑动查看详情页的次数", params);
    }

    /**
     * Adds the raw comment text to the map. Returns without reporting when video is null.
     */
    public static void reportTinyVideoComment(Context context, NiceVideo video, String content) {
        if (video != null) {
            HashMap params = buildCommonParams(context, video);
            params.put("comment_content", content);
            MobclickAgent.onEvent(AppUtils.getContext(), "CommentTinyVideoNum", params);
            TCAgent.onEvent(AppUtils.getContext(), "CommentTinyVideoNum", "小视频评论数", params);
        }
    }

    /**
     * Unlike the comment reports, this one does not check the video. A null video just leaves out
     * the video keys.
     */
    public static void reportTinyVideoPlayTime(Context context, NiceVideo video, String from) {
        HashMap params = buildCommonParams(context, video);
        params.put("from", from);
        MobclickAgent.onEvent(AppUtils.getContext(), "TinyVideoPlayTime", params);
        TCAgent.onEvent(AppUtils.getContext(), "TinyVideoPlayTime", "小视频播放数", params);
    }

    /**
     * Same shape as reportTinyVideoComment, but under different event ids and labels.
     */
    public static void reportVideoComment(Context context, NiceVideo video, String content) {
        if (video != null) {
            HashMap params = buildCommonParams(context, video);
            params.put("comment_content", content);
            MobclickAgent.onEvent(AppUtils.getContext(), "CommentVideoNum", params);
            TCAgent.onEvent(AppUtils.getContext(), "CommentVideoNum", "评论数", params);
        }
    }

    /**
     * Works like reportSingleVideoPlayTime, but for loading time. The string goes into the map,
     * and loadingMillis is truncated to whole seconds for the numeric event, e.g. 999 gives 0.
     */
    public static void reportVideoLoadingTime(Context context, String fromPage, NiceVideo video, String loadingTime, long loadingMillis) {
        if (video != null) {
            HashMap params = buildParams(fromPage, video);
            params.put("loadingTime", loadingTime);
            MobclickAgent.onEvent(context, "SingleVideoLoadingTime", params);
            try {
                MobclickAgent.onEventValue(AppUtils.getContext(), "VideoLoadingTimeCount", params, new Long(loadingMillis / 1000L).intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            TCAgent.onEvent(AppUtils.getContext(), "SingleVideoLoadingTime", "视频加载时长", params);
        }
    }

    /**
     * Counts a play using only the keys from buildParams. A null video means no event is sent.
     */
    public static void reportVideoPlay(Context context, String fromPage, NiceVideo video) {
        if (video != null) {
            HashMap params = buildParams(fromPage, video);
            MobclickAgent.onEvent(context, "VideoPlayNum", params);
            TCAgent.onEvent(AppUtils.getContext(), "VideoPlayNum", "视频播放数", params);
        }
    }

    /**
     * video may be null. The error is then reported without the video keys.
     */
    public static void reportVideoPlayError(Context context, String fromPage, String type, String error, int errorCode, NiceVideo video) {
        HashMap params = buildParams(fromPage, video);
        params.put("type", type);
        params.put("error", error);
        // errcode here is a boxed Integer, unlike the string form used by reportLoginFail.
        params.put("errcode", Integer.valueOf(errorCode));
        MobclickAgent.onEvent(AppUtils.getContext(), "PlayVideoErrorInfo", params);
        TCAgent.onEvent(AppUtils.getContext(), "PlayVideoErrorInfo", "视频播放出错数", params);
    }

    /**
     * Reports only when both video and shareEntity are non-null. The share entity's link,
     * platform, state, position, picture and file path are copied into the map as they are.
     */
    public static void reportVideoShare(Context context, NiceVideo video, ShareEntity shareEntity) {
        if ((video != null) && (shareEntity != null)) {
            HashMap params = buildCommonParams(context, video);
            params.put("shareulr", shareEntity.sharelink);
            params.put("platform", shareEntity.platformName);
            params.put("share_status", shareEntity.state);
            params.put("share_position", shareEntity.position);
            params.put("share_pic", shareEntity.pic);
            params.put("share_file_path", shareEntity.shareFilePath);
            MobclickAgent.onEvent(AppUtils.getContext(), "ShareVideoNum", params);
            TCAgent.onEvent(AppUtils.getContext(), "ShareVideoNum", "视频分享数", params);
        }
    }
}
