/*
 * Swipe-back variant of the base activity. It enables swipe-to-close from the left edge in full
 * mode, registers with the event bus, and sets the white status bar in onPostCreate through the
 * swipe-back colour helper. Analytics, the logout and close events and the login check work as in
 * TtkBaseActivity, but onDestroy calls super first and then unregisters and runs the memory
 * cleaners.
 */
package com.ralrizo.video.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.statusbar.StatusBarHelper;
import com.ralrizo.video.base.ui.swipelayout.SwipeBackActivity;
import com.ralrizo.video.base.ui.swipelayout.SwipeBackLayout;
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

public class TtkSwipeBackActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe setup runs right after super.onCreate, before any subclass code.
        initSwipeBack();
        EventBusHelper.register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setStatusBar();
    }

    private void initSwipeBack() {
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setSwipeMode(SwipeBackLayout.SWIPE_MODE_FULL);
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        mSwipeBackLayout.setEnableGesture(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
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
        super.onDestroy();
        EventBusHelper.unregister(this);
        MemoryCleaner.cleanActivity(this);
        MemoryCleaner.cleanResources(this);
        MemoryCleaner.cleanObject(this);
    }

    /**
     * desc :  登出事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(SocialPlatform event) {
        // Cancelling is only permitted from a POSTING-mode handler. It stops delivery of this
        // logout event to subscribers further down the order, so a single open screen logs out and
        // starts login.
        EventBus.getDefault().cancelEventDelivery(event);
        // Without a stored user the event is still cancelled, but nothing else happens.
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
        // Delivered on the main thread, where finish is called.
        finish();
    }

    protected boolean isLoggedIn() {
        return UserManager.getInstance().hasStoredUser();
    }

    protected void setStatusBar() {
        // Subclasses override setStatusBar to change this default.
        StatusBarHelper.setColorForSwipeBack(this, getResources().getColor(R.color.white), 0);
    }
}
