/*
 * Ends the signed-in session in one static call. It signs off the Umeng profile, removes the push
 * alias, clears the user and cached messages, posts an AccountSession event and resets cached
 * playback progress.
 */
package com.ralrizo.video.login.presenter;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.home.playback.KeyValueCache;
import com.ralrizo.video.login.account.AccountSession;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.auxiliary.MessageCache;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class LogoutHelper {
    public static void logout() {
        // 友盟取消统计
        MobclickAgent.onProfileSignOff();
        // 个推取消别名
        PushManager.getInstance().unBindAlias(AppUtils.getContext(), UserManager.getInstance().getUser().getUid(), false);
        // 清空用户信息
        UserManager.getInstance().clear();
        // 清空缓存的留言
        MessageCache.getInstance().clear();
        // 更新用户状态
        EventBus.getDefault().post(new AccountSession());
        // 清除缓存的播放进度
        KeyValueCache.getInstance().reset();
    }
}
