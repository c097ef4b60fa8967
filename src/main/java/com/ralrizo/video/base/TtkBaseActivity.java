/*
 * Base activity that registers with the event bus on create and unregisters on destroy, colours
 * the status bar white after creation, and reports page start and end to MobclickAgent and TCAgent
 * on resume and pause. A SocialPlatform event logs out a stored user and opens login; a
 * Placeholder event finishes the activity.
 */
package com.ralrizo.video.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.base.BaseActivity;
import com.ralrizo.video.base.ui.statusbar.StatusBarHelper;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.eventbus.Placeholder;
import com.ralrizo.video.common.util.MemoryCleaner;
import com.ralrizo.video.login.presenter.LogoutHelper;
import com.ralrizo.video.login.social.SocialPlatform;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.user.UserManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TtkBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after every subclass's onCreate, so their content view exists when the
        // status bar is styled.
        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Pages are keyed by simple class name, so each subclass reports under its own name.
        TCAgent.onPageStart(this , getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this , getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        MemoryCleaner.cleanActivity(this);
        MemoryCleaner.cleanResources(this);
        MemoryCleaner.cleanObject(this);
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * desc :  登出事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(SocialPlatform event) {
        // The event bus allows cancelling delivery only from a POSTING-mode handler. Cancelling
        // keeps subscribers further down the delivery order from receiving the same logout event,
        // so one open screen handles it.
        EventBus.getDefault().cancelEventDelivery(event);
        if (UserManager.getInstance().hasStoredUser()) {
            LogoutHelper.logout();
            MainLoginActivity.startLoginIfNeeded(this);
        }
    }

    /**
     * desc : 收到该事件时关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Placeholder event) {
        finish();
    }

    protected boolean isLoggedIn() {
        return UserManager.getInstance().hasStoredUser();
    }

    protected void initStatusBar() {
        StatusBarHelper.setColor(this, getResources().getColor(R.color.white), 0);
    }
}
