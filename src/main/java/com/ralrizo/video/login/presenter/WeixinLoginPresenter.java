/*
 * Runs a lighter Weixin login than LoginPresenter.loginWithWeixin. It authorizes through
 * WeixinLoginImpl, and on a User result stores it in UserManager, signs its uid into Umeng and
 * Bugly, switches the view, calls CommonConfigUtil.markFirstGetRedPacket and posts an AccountToken
 * event. It shows no loading state and sends no UmengUtil reports, and cancel does nothing.
 */
package com.ralrizo.video.login.presenter;

import android.app.Activity;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.util.CommonConfigUtil;
import com.ralrizo.video.login.account.AccountToken;
import com.ralrizo.video.login.api.ThirdPartyLogin;
import com.ralrizo.video.login.api.WeixinLoginImpl;
import com.ralrizo.video.login.ui.LoginFragmentCallback;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class WeixinLoginPresenter {
    ThirdPartyLogin loginService;
    LoginFragmentCallback view;

    public WeixinLoginPresenter(LoginFragmentCallback view) {
        loginService = new WeixinLoginImpl();
        this.view = view;
    }


    public void loginWithWeixin(Activity activity) {
        loginService.authorize(activity, new ThirdPartyLogin.ThirdPartyListener() {
            @Override
            public void onStart(String platform) {

            }

            @Override
            public void onComplete(String platform, int action, Object object) {
                // An Integer result is treated as a failure and shown only as the generic
                // login_fail toast. Any other result must be a User for the cast to succeed.
                if (object instanceof Integer) {
                    ToastHelper.show(AppUtils.getString(R.string.login_fail));
                } else {
                    User u = (User) object;
                    UserManager.getInstance().setUser(u);
                    MobclickAgent.onProfileSignIn(platform, u.getUid());
                    CrashReport.setUserId(u.getUid());

                    // 跳转
                    if(view != null) {
                        view.switchToPhoneLogin();
                    }

                    // This runs only after a successful login, ahead of the AccountToken post.
                    CommonConfigUtil.markFirstGetRedPacket(AppUtils.getContext());
                    EventBus.getDefault().post(new AccountToken());
                }
            }

            @Override
            public void onError(String platform, int action, String message) {
                // Errors show the listener's message directly, and the action value is not used.
                ToastHelper.show(message);
            }

            @Override
            public void onCancel(String platform, int action) {

            }
        });
    }
}
