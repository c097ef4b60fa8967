/*
 * Runs the login screen's flows against a LoginFragmentCallback view: phone login by SMS code, SMS
 * code requests, Weixin authorization and a daily-access fetch. A successful login stores the User
 * in the UserManager singleton, signs its uid into the Umeng and Bugly reporters, calls
 * switchToPhoneLogin on the view and posts an AccountToken event. Phone login also binds a push
 * alias and then refreshes profile fields with fetchUserInfo. Failures are toasted or shown and
 * reported through UmengUtil under TYPE_PHONE or TYPE_WEIXIN.
 */
package com.ralrizo.video.login.presenter;

import android.app.Activity;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.StatusCodes;
import com.ralrizo.video.home.api.EveryDayAccessApi;
import com.ralrizo.video.home.entity.EveryDayAccessEntity;
import com.ralrizo.video.login.account.AccountToken;
import com.ralrizo.video.login.api.ThirdPartyLogin;
import com.ralrizo.video.login.api.WeixinLoginImpl;
import com.ralrizo.video.login.ui.LoginFragmentCallback;
import com.ralrizo.video.my.model.MyRemoteRepository;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter {

    /**
     * These are platform tags for UmengUtil login reports. TYPE_PHONE also names the Umeng profile
     * sign-in after a phone login.
     */
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_WEIXIN = "weixin";

    LoginFragmentCallback view;
    // 登陆业务
    ThirdPartyLogin loginService;
    MyRemoteRepository userModel;

    private EveryDayAccessApi everydayAccessModel;

    public LoginPresenter(LoginFragmentCallback view) {
        this.view = view;
        loginService = new WeixinLoginImpl();
        userModel = new MyRemoteRepository();

        everydayAccessModel = new EveryDayAccessApi();
    }

    /**
     * Merges a fresh profile into the cached user instead of replacing it. The six listed fields
     * are copied onto the existing User, which is then stored back with setUser, so anything else
     * on it, such as the uid the reporters use, is kept. Errors are ignored.
     */
    public void fetchUserInfo() {
        userModel.requestMyAsset(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // The result is cast without a check, so requestMyAsset must deliver a User here.
                User u = (User) object;

                // A user must already be in UserManager. loginWithPhone calls this only after its
                // own setUser.
                User old = UserManager.getInstance().getUser();
                //只更新用户数据本地缓存的一些变动数据
                old.setNick(u.getNick());
                old.setGender(u.getGender());
                old.setAge(u.getAge());
                old.setPhone(u.getPhone());
                old.setPortrait(u.getPortrait());
                old.setIntro(u.getIntro());

                UserManager.getInstance().setUser(old);

            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }


    public void loginWithPhone() {
        String phone = view.getPhoneNumber(), code = view.getSmsCode();
        if(view != null) {
            // showLoading runs before the request and hideLoading runs on every completion path.
            // Keep the two paired.
            view.showLoading();
        }
        loginService.phoneLogin(phone, code, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if(view != null) {
                    view.hideLoading();
                }
                // phoneLogin can report failure through onSuccess with an Integer code. That path
                // reports the code together with the generic login_fail text, while onError
                // reports the server's own message.
                if (object instanceof Integer) {
                    ToastHelper.show(AppUtils.getString(R.string.login_fail));
                    // 错误上报
                    UmengUtil.reportLoginFail(TYPE_PHONE, (Integer) object, AppUtils.getString(R.string.login_fail));
                } else {
                    UmengUtil.reportLoginSuccess(TYPE_PHONE);
                    // 成功后简历用户对象
                    User user = (User) object;
                    // The user is stored before the reporters and the push alias read its uid, and
                    // before AccountToken is posted, so subscribers see the new session.
                    UserManager.getInstance().setUser(user);

                    MobclickAgent.onProfileSignIn(TYPE_PHONE, user.getUid());
                    CrashReport.setUserId(user.getUid());

                    // Binds the uid as the push alias. LogoutHelper later unbinds the alias for
                    // the same user's uid.
                    PushManager.getInstance().bindAlias(AppUtils.getContext(), user.getUid(), "1000");

                    // 跳转
                    if(view != null) {
                        view.switchToPhoneLogin();
                    }
                    EventBus.getDefault().post(new AccountToken());

                    // Runs last because it copies fields onto the user stored just above.
                    fetchUserInfo();
                }
            }

            @Override
            public void onError(int code, String message) {
                if(view != null) {
                    view.hideLoading();
                    // A failed login clears both inputs, so the user has to enter the phone number
                    // and the code again.
                    view.clearInputs();
                }
                UmengUtil.reportLoginFail(TYPE_PHONE, code, message);
                ToastHelper.showLong(AppUtils.getAppContext(), message);
            }
        });
    }

    /**
     * The message argument is sent as the code. Error 294 only calls showPictureCaptcha and is
     * not reported. Every other error is shown and reported as a phone login failure.
     */
    public void verifyCode(String message) {
        // The phone number is read from the view at call time; only the code comes from the
        // argument.
        String mobile = view.getPhoneNumber();
        loginService.verifyCode(mobile, message, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                view.onSmsCodeSent();
            }

            @Override
            public void onError(int code, String message) {
                if (code == StatusCodes.NEED_PIC_CAPTCHA) {
                    view.showPictureCaptcha();
                } else {
                    view.showMessage(message);
                    UmengUtil.reportLoginFail(TYPE_PHONE, code, message);
                }
            }
        });
    }

    /**
     * Requests an SMS code with an empty code argument, going through the same callbacks as
     * verifyCode.
     */
    public void skipVerify() {
        verifyCode("");
    }


    /**
     * Uses the same success steps as phone login, with three differences. Loading is shown from
     * the listener's onStart, there is no push alias and no fetchUserInfo, and the Umeng profile
     * uses the listener's platform string instead of TYPE_PHONE.
     */
    public void loginWithWeixin(Activity activity) {
        loginService.authorize(activity, new ThirdPartyLogin.ThirdPartyListener() {
            @Override
            public void onStart(String platform) {
                if(view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onComplete(String platform, int action, Object object) {
                if(view != null) {
                    view.hideLoading();
                }
                if (object instanceof Integer) {
                    ToastHelper.show(AppUtils.getString(R.string.login_fail));
                    UmengUtil.reportLoginFail(TYPE_WEIXIN, (Integer) object, AppUtils.getString(R.string.login_fail));
                } else {
                    UmengUtil.reportLoginSuccess(TYPE_WEIXIN);
                    User u = (User) object;
                    UserManager.getInstance().setUser(u);
                    MobclickAgent.onProfileSignIn(platform, u.getUid());
                    CrashReport.setUserId(u.getUid());

                    // 跳转
                    if(view != null) {
                        view.switchToPhoneLogin();
                    }
                    EventBus.getDefault().post(new AccountToken());
                }
            }

            @Override
            public void onError(String platform, int action, String message) {
                if(view != null) {
                    view.hideLoading();
                }
                ToastHelper.show(message);
                // The listener's action value is reported in the error-code position.
                UmengUtil.reportLoginFail(TYPE_WEIXIN, action, message);
            }

            @Override
            public void onCancel(String platform, int action) {
                if(view != null) {
                    view.hideLoading();
                }
                // Cancel is reported as a failure with code -1 and the cancel string, and no toast
                // is shown.
                UmengUtil.reportLoginFail(TYPE_WEIXIN, -1, AppUtils.getString(R.string.common_cancel));
            }
        });
    }

    public void loadEverydayAccess() {
        everydayAccessModel.loadEveryDayAccess(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // Any other result type, and every error, leaves the view unchanged.
                if(object != null && object instanceof EveryDayAccessEntity){
                    EveryDayAccessEntity entity = (EveryDayAccessEntity) object;
                    if(view != null && entity != null){
                        view.showDailyAccess(entity);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
