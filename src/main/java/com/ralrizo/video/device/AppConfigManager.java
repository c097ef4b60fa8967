/*
 * Holds server-supplied app settings as one ShareUrlEntity and answers feature switches, texts and
 * URLs from it, with fixed defaults when it is absent. getShareUrl loads the entity lazily from
 * the JSON stored under the appconfig_share_url preference and keeps it in memory. setShareUrl
 * replaces only the in-memory copy, and clearShareUrl drops it so the next read reloads from
 * preferences. Every other getter reads through getShareUrl, so all of them see the same cached
 * object.
 */
package com.ralrizo.video.device;

import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.http.H5Urls;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.home.entity.AppConfigEntity;

import java.util.List;
import java.util.Random;

/**
 * app配置信息
 */
public class AppConfigManager {
    private static final int SOURCE_FLAG_A = 1;
    private static final int SOURCE_FLAG_B = 1;
    private static final String CONFIG_NAME = "AppConfig";
    /**
     * Holder idiom: INSTANCE is created when getInstance first touches SingletonHolder, and the
     * JVM's class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static AppConfigManager INSTANCE = new AppConfigManager();
    }

    public static AppConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null until loaded from preferences or set; shared by every getter below.
     */
    private AppConfigEntity.ShareUrlEntity shareUrlEntity;

    /**
     * 获取分享地址
     */
    public AppConfigEntity.ShareUrlEntity getShareUrl() {
        // When parsing throws or yields null the field stays null, so each later call retries the
        // preference read.
        if (shareUrlEntity == null) {
            try {
                String shareUrlStr = PreferenceUtils.getString("appconfig_share_url", "");
                shareUrlEntity = JsonUtils.fromJson(shareUrlStr, AppConfigEntity.ShareUrlEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shareUrlEntity;
    }

    /**
     * 保存分享地址
     */
    public void setShareUrl(AppConfigEntity.ShareUrlEntity shareUrlEntity) {
        this.shareUrlEntity = shareUrlEntity;
    }

    public String getCmtDefTxt() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        // Text fallbacks apply when there is no config or its field is null.
        return (urlEntity != null && urlEntity.cmtdeftxt != null) ? urlEntity.cmtdeftxt : "写评论，拿金币!";
    }

    public String getCmtPopupTxt() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        return (urlEntity != null && urlEntity.cmtpopuptxt != null) ? urlEntity.cmtpopuptxt : "写点评论吧...";
    }

    public boolean isAthUnfold() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        // Only the exact value 1 switches this on; 0 or any other number is off.
        return urlEntity != null && 1 == urlEntity.athunfold;
    }

    public boolean isAllowPlayInItem() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        return urlEntity != null && 1 == urlEntity.allowPlayInItem;
    }

    /**
     * Picks a random entry from the sharevideo list when it has one, otherwise the built-in
     * SHARE_URL.
     */
    public String getShareVideoUrl() {
        String shareUrl = H5Urls.SHARE_URL;
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        if (urlEntity != null) {
            List<String> sharevideo = urlEntity.sharevideo;
            if (!ListUtils.isEmpty(sharevideo)) {
                Random random = new Random();
                int index = random.nextInt(sharevideo.size());
                if (index < sharevideo.size()) {
                    shareUrl = sharevideo.get(index);
                }
            }
        }
        // Adds "?" so callers can append query parameters: "a/share" becomes "a/share?", while
        // "a/share?x=1" and an empty string are left as they are.
        if (!TextUtils.isEmpty(shareUrl) && !shareUrl.contains("?")) {
            shareUrl = shareUrl + "?";
        }
        return shareUrl;
    }

    /**
     * 视频分享类型
     */
    public int getVsType() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        if (urlEntity != null) {
            return urlEntity.vstype;
        }
        return 0;
    }

    /**
     * 红包展示类型，默认为0
     */
    public int getRedpShowType() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        if (urlEntity == null) {
            return 0;
        }
        return urlEntity.redpshowtype;
    }

    /**
     * 视频分享模板
     */
    public String getVsTemplate() {
        // An empty string stands for a missing config; a loaded config returns vstemplate as
        // stored, which may itself be null.
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        if (urlEntity != null) {
            return urlEntity.vstemplate;
        }
        return "";
    }

    /**
     * 登陆方式
     */
    public int getLoginStyle() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        if (urlEntity != null) {
            return urlEntity.login_style;
        }
        return 0;
    }

    /**
     * 200 applies only without config; a loaded config returns its value unchecked, even 0.
     */
    public int getMaxCommentLength() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        if (urlEntity == null) {
            return 200;
        }
        return urlEntity.maxCommentLength;
    }

    /**
     * 首页红包图标开关
     */
    public boolean isIndexRedpIconOn() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        if (urlEntity == null) {
            return false;
        }
        return urlEntity.index_redp_icon_switch == 1;
    }

    /**
     * 激励系统开关
     */
    public boolean isRewardSystemOn() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        if (urlEntity == null) {
            // Without config the switch follows the channel: it is on only for the alternate
            // channel code.
            return ChannelUtil.isAltChannel();
        }
        return urlEntity.reward_system_switch == 1;
    }
    /*判断评论列表手机号验证开关*/
    public boolean isCommentBindPhoneOn() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        if (urlEntity == null) {
            return false;
        }
        return urlEntity.comment_bind_phone_switch == 1;
    }

    public String getCommentBindPhoneText() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        // Unlike the follow-search texts, a loaded config with a null text returns null here, not
        // a default.
        return (urlEntity == null) ? "" : urlEntity.comment_bind_phone_text;
    }

    public List<String> getGdtPosIdsHorizontal() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        // Both position-id lists return null, not an empty list, when there is no config, so
        // callers must check for null.
        return ((urlEntity == null) ? null : urlEntity.gdtposids_horzontal);
    }

    public List<String> getGdtPosIdsVertical() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        return (urlEntity == null ? null : urlEntity.gdtposids_vertical);
    }

    public String getFollowSearchTxtRecommand() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        // Falls back to a string resource when config or field is missing; the two texts below
        // share a different resource.
        return (urlEntity == null || urlEntity.followsearchtxt_recommand == null) ? ResourceUtil.getString(R.string.follo_search_default_outside) : urlEntity.followsearchtxt_recommand;
    }

    public String getFollowSearchTxtFromHome() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        return (urlEntity == null || urlEntity.followsearchtxt_from_home == null) ? ResourceUtil.getString(R.string.follo_search_default) : urlEntity.followsearchtxt_from_home;
    }

    public String getFollowSearchTxtFromRecommand() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        return (urlEntity == null || urlEntity.followsearchtxt_from_recommand == null) ? ResourceUtil.getString(R.string.follo_search_default) : urlEntity.followsearchtxt_from_recommand;
    }

    public String getUrlAuthorShare() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        // Null when there is no config or no URL; there is no built-in fallback.
        return (urlEntity == null || urlEntity.url_author_share == null) ? null : urlEntity.url_author_share;
    }

    public boolean isShowShareBtnInAuthor() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        return urlEntity != null && urlEntity.show_share_btn_in_author;
    }

    public String getTxtAuthorShare() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        return (urlEntity == null || urlEntity.txt_author_share == null) ? null : urlEntity.txt_author_share;
    }

    public boolean isShowAdSwitch() {
        AppConfigEntity.ShareUrlEntity urlEntity = getShareUrl();
        // Defaults to on without config, unlike most switches here, which default to off.
        return urlEntity == null ? true : urlEntity.show_ad_switch;
    }

    /**
     * Drops only the in-memory copy; the stored preference stays, so the next getter parses it
     * again.
     */
    public void clearShareUrl() {
        shareUrlEntity = null;
    }


}
