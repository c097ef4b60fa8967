/*
 * Login screen that hosts one login fragment and feeds it SMS verification codes. onCreate binds
 * views, sets the title, picks the fragment and registers an SMS content observer and an SMS
 * broadcast receiver, which onDestroy unregisters again. Both report to onCodeReceived, which
 * passes the code to the first hosted fragment when that fragment implements
 * LoginFragmentCallback. The back button and an AccountToken event both close the screen, first
 * reopening a fresh login screen when no user is stored.
 */
package com.ralrizo.video.login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.BuildConfig;
import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseActivity;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.utils.android.AppInstallUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.login.SMSReceiver;
import com.ralrizo.video.login.SmsInboxObserver;
import com.ralrizo.video.login.account.AccountToken;
import com.ralrizo.video.login.fragment.MainLoginFragment;
import com.ralrizo.video.login.fragment.MainLoginFragmentV2;
import com.ralrizo.video.login.fragment.PhoneLoginFragment;
import com.ralrizo.video.user.UserManager;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainLoginActivity extends TtkBaseActivity implements SmsInboxObserver.CodeListener, SMSReceiver.SmsCodeListener {

    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Both set in registerSmsListeners and released in onDestroy, which relies on onCreate having
     * got that far.
     */
    private SmsInboxObserver smsObserver;
    private SMSReceiver smsReceiver;

    /**
     * 如果用户未登录, 那么跳转登录页
     */

    public static void startLoginIfNeeded(Context context) {
        // With a stored user this does nothing, so callers that then finish simply close the login
        // screen.
        if (!UserManager.getInstance().hasStoredUser()) {
            context.startActivity(new Intent(context, MainLoginActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
        // Must follow setContentView because views are looked up in the inflated layout, and
        // initTitle then reads titleTv.
        ButterKnife.bind(this);
        initTitle();
        initFragment();
        registerSmsListeners();
    }

    /** Codes of incoming SMS reach onCodeReceived both from the inbox and from the broadcast. */
    private void registerSmsListeners() {
        smsObserver = new SmsInboxObserver(new Handler(), this);
        smsObserver.setListener(this);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        smsReceiver = new SMSReceiver();
        smsReceiver.setListener(this);
        registerReceiver(smsReceiver, new IntentFilter(SMSReceiver.SMS_RECEIVED_ACTION));
    }

    private void initTitle() {
        titleTv.setText(R.string.login);
    }

    private void initFragment() {
        // The style-based fragments are offered only when LOG_ENABLED is set; otherwise the phone
        // fragment is used.
        if ((BuildConfig.LOG_ENABLED)) {
            TtkBaseFragment fragment = null;
            // Style 0 picks MainLoginFragmentV2; 1 and any other value fall back to
            // MainLoginFragment.
            switch (AppConfigManager.getInstance().getLoginStyle()) {
                case 0:
                    fragment = MainLoginFragmentV2.newInstance();
                    break;
                case 1:
                    fragment = MainLoginFragment.newInstance();
                    break;
                default:
                    fragment = MainLoginFragment.newInstance();
                    break;
            }

            // Without WeChat installed only the phone login is offered
            getSupportFragmentManager().beginTransaction().replace(R.id
                    .container, !AppInstallUtils.isAppInstalled
                    ("com.tencent.mm") ? PhoneLoginFragment.newInstance() : fragment).commitAllowingStateLoss();
        } else {
            // commitAllowingStateLoss lets the transaction commit even after state is saved; a
            // recreated activity runs initFragment again and replace leaves a single fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, PhoneLoginFragment.newInstance
                    ()).commitAllowingStateLoss();
        }


    }

    @OnClick(R.id.title_back_btn)
    public void onViewClicked() {
        // Leaving without a stored user opens a new login screen before this one finishes.
        startLoginIfNeeded(this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistration mirrors registerSmsListeners, and the observer's timer is cancelled as
        // well.
        getContentResolver().unregisterContentObserver(smsObserver);
        smsObserver.cancelTimer();
        unregisterReceiver(smsReceiver);
        UMShareAPI.get(this).release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountToken accountToken) {
        Logger.info("event_test", "LoginEvent_initData");
        startLoginIfNeeded(this);
        finish();
    }

    @Override
    protected void overrideEnterAnimation() {
        overridePendingTransition(R.anim.push_bottom_in, R.anim.empyt_anim);
    }

    @Override
    protected void overrideExitAnimation() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.push_bottom_out);
    }

    @Override
    public void onCodeReceived(String code) {
        // Only the first fragment is considered; an empty list, or a first fragment that does not
        // implement LoginFragmentCallback, drops the code.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!ListUtils.isEmpty(fragments)) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof LoginFragmentCallback) {
                LoginFragmentCallback callback = (LoginFragmentCallback) fragment;
                Log.i("sms_login3123", "autoLoginBySms");
                callback.autoLoginBySms(code);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the results to permission callbacks and annotated methods on
        // this activity, if it has any.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
