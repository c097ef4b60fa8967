/*
 * Fragment base that reports each page's start and end to MobclickAgent by simple class name on
 * resume and pause, and checks login through UserManager's stored user.
 */
package com.ralrizo.video.base;

import com.ralrizo.video.base.ui.base.BaseFragment;
import com.ralrizo.video.user.UserManager;
import com.umeng.analytics.MobclickAgent;

public abstract class TtkBaseFragment extends BaseFragment {
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected boolean isLoggedIn() {
        return UserManager.getInstance().hasStoredUser();
    }
}
