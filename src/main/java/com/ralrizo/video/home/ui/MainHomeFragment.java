/*
 * Bottom-tab container that swaps a home fragment and a lazily created profile fragment inside
 * fl_container, keeping the TabView selection and unread badge in step. Tab clicks, PositionHolder
 * events and account changes all end in switchFragment. It hides the old fragment, adds or shows
 * the new one under its position tag, and calls their onPause and onResume by hand. The host
 * activity routes back presses here through resetToHome, which applies a press-twice-to-exit rule;
 * FragmentHandler keeps its two-second window. EventBus registration in onCreateView is paired
 * with unregistration in onDestroyView.
 */
package com.ralrizo.video.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.Throttle;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.home.event.PositionHolder;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.presenter.PopupDialogPresenter;
import com.ralrizo.video.home.ui.fragment.HomeFragment;
import com.ralrizo.video.home.view.TabView;
import com.ralrizo.video.login.account.AccountSession;
import com.ralrizo.video.login.account.AccountToken;
import com.ralrizo.video.my.entity.MyAsset;
import com.ralrizo.video.my.entity.TaskStatus;
import com.ralrizo.video.my.entity.UnreadMsgCnt;
import com.ralrizo.video.my.event.UnreadMsgEvent;
import com.ralrizo.video.my.presenter.ProfilePresenter;
import com.ralrizo.video.my.ui.MyFragment;
import com.ralrizo.video.my.ui.MyView;
import com.ralrizo.video.publish.ui.PublishHomeActivity;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.user.User;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeFragment extends TtkBaseFragment implements TabView.TabActionListener, MyView {

    private static final String TAG = MainHomeFragment.class.getSimpleName();
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tabView)
    TabView tabView;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.tab_public_iv)
    ImageView tabPublicIv;

    /**
     * The host activity's fragment manager, so the tab fragments are tagged "0" and "1" in the
     * activity's manager.
     */
    private FragmentManager fragmentManager;
    /**
     * The fragment last switched to; switchFragment compares against it to choose between resuming
     * and switching.
     */
    private TtkBaseFragment currentFragment;
    private HomeFragment homeFragment;
    private MyFragment myFragment;
    private ProfilePresenter myPresenter;
    private FragmentHandler handler;

    /**
     * True after the first back press until FragmentHandler clears it two seconds later; a back
     * press while it is set finishes the activity.
     */
    private boolean exitPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home, container, false);
        ButterKnife.bind(this, view);
        EventBusHelper.register(this);
        handler = new FragmentHandler(this);
        return view;
    }

    @Override
    protected void initViews() {
        fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
        homeFragment = HomeFragment.newInstance();
        // The red dot is shown while the user is not logged in.
        tabView.setRedDotVisible(!isLoggedIn());
        tabView.setTabActionListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created before the first switchFragment, which calls loadUnreadCount on
        // it when the user is logged in.
        myPresenter = new ProfilePresenter(this);
        switchFragment(homeFragment, 0);
    }

    @OnClick(R.id.tab_public_iv)
    public void onViewClicked(View view) {
        // Repeated clicks on the same view are dropped by the throttle.
        if (Throttle.isDuplicate(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.tab_public_iv:
                if (isActivityAvailable()){
                    PublishHomeActivity.launch(activity);
                }
                break;
        }
    }

    public void onKeyEvent(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
        }
    }

    /**
     * If the profile tab is visible, the press both returns to home and counts as the first press
     * of the exit sequence. Otherwise the press counts only while the list player is idle; during
     * playback nothing happens here.
     */
    public void resetToHome() {
        if (myFragment != null && myFragment.isVisible()) {
            switchFragment(homeFragment, 0);
            handleBackPress();
        } else if (ListPlaybackManager.getInstance().isPlayerIdle()){
            handleBackPress();
        }
    }

    private void handleBackPress() {
        if (!exitPending) {
            // On the home tab a pending quit popup takes the press: dialogs are dismissed, popup 2
            // is shown and exit is not armed. Without such a popup, the home fragment is marked
            // not visible before exit is armed.
            if (currentFragment instanceof HomeFragment) {
                HomeFragment fragment = (HomeFragment)currentFragment;
                if (PopupDialogPresenter.getInstance().hasQuitPopup()) {
                    PopupDialogPresenter.getInstance().dismissDialogs();
                    PopupDialogPresenter.getInstance().showPopup(getActivity(), 2);
                    return;
                } else {
                    fragment.setFragmentVisible(false);
                }
            }
            // Arms exit and schedules the reset; removing an earlier reset first keeps a single
            // two-second window. Example: presses at 0 s and 1.5 s finish the activity, while a
            // second press at 3 s only arms the window again.
            exitPending = true;
            ToastHelper.show(AppUtils.getString(R.string.exit_press_again));
            handler.removeMessages(FragmentHandler.MSG_HANDLE_EXIT);
            handler.sendEmptyMessageDelayed(FragmentHandler.MSG_HANDLE_EXIT, TimeUnit.SECONDS.toMillis(2));
        } else {
            // A second press inside the window finishes the host activity if it is still
            // available.
            if (isActivityAvailable()) {
                activity.finish();
            }
        }
    }

    public void resetExitPending() {
        this.exitPending = false;
    }

    @Override
    public void onTabSelected(int position) {
        // Only positions 0 and 1 switch tabs; other values are ignored.
        switch (position) {
            case 0:
                showHomeTab();
                break;
            case 1:
                showMyTab();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountToken latest) {
        // A token change refreshes the red dot and reloads the unread count.
        tabView.setRedDotVisible(!isLoggedIn());
        myPresenter.loadUnreadCount();
    }

    @Override
    public void onTabReselected(int position) {
        switch (position) {
            case 0:
                if (homeFragment != null) {
                    // Reselecting home marks the home fragment visible again; reselecting the
                    // profile tab does nothing.
                    homeFragment.setFragmentVisible(true);
                }
                break;
            case 1:
                break;
        }
    }

    /**
     * Switching to the current fragment only sends onResume again. A target not yet added first
     * has any stale fragment with the same position tag removed, then is added while the current
     * one is hidden. An added target is shown while the current one is hidden. onPause and
     * onResume are called directly as visibility signals. Commits allow state loss, so a switch
     * after state is saved does not throw. The tab position and currentFragment are updated after
     * the transaction is queued.
     */
    private void switchFragment(final TtkBaseFragment targetFragment, int position) {
        // For a logged-in user the unread badge is refreshed on every call, even when the target
        // is already current.
        if (isLoggedIn()) {
            myPresenter.loadUnreadCount();
        }
        if (currentFragment == targetFragment) {
            targetFragment.onResume();
        } else {
            if (!targetFragment.isAdded()) {
                Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(position));
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
                if (currentFragment != null) {
                    currentFragment.onPause();
                    fragmentManager.beginTransaction().hide(currentFragment).add(R.id.fl_container, targetFragment, String.valueOf(position)).commitAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().add(R.id.fl_container, targetFragment, String.valueOf(position)).commitAllowingStateLoss();
                }
            } else if (currentFragment != null) {
                currentFragment.onPause();
                targetFragment.onResume();
                fragmentManager.beginTransaction().hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
            }
            tabView.setPosition(position);
            currentFragment = targetFragment;
        }
    }

    /**
     * Does nothing before initViews has set the fragment manager.
     */
    private void removeFragmentByTag(final int position) {
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(position));
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PositionHolder index) {
        // Indexes below 4 are passed on, but onTabSelected acts only on 0 and 1.
        if (index != null && index.index < 4) {
            onTabSelected(index.index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountSession session) {
        // On a session change the badge is cleared, the red dot refreshed and home shown. The
        // profile fragment tagged "1" is then removed; myFragment keeps its reference, so the next
        // switch to the profile tab adds it again.
        tabView.hideUnreadMsg();
        tabView.setRedDotVisible(!isLoggedIn());
        if (homeFragment != null) {
            showHomeTab();
        }
        if (myFragment != null) {
            removeFragmentByTag(1);
        }
    }

    public void showHomeTab() {
        // Relies on homeFragment having been created in initViews; tabs reload before the switch
        // and the tiny video refreshes after it.
        homeFragment.loadTabs();
        switchFragment(homeFragment, 0);
        UmengUtil.reportHomeBottomTabClick(getContext(),"home");
        homeFragment.refreshTinyVideo();
    }

    public void showMyTab() {
        if (homeFragment != null) {
            // Opening the profile tab also refreshes the home fragment's data.
            homeFragment.refreshHomeData();
        }
        if (myFragment == null) {
            // Created once and reused on later visits.
            myFragment = MyFragment.newInstance();
        }
        switchFragment(myFragment, 1);
        UmengUtil.reportHomeBottomTabClick(getContext(),"my_page");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void showUser(User user) {

    }

    @Override
    public void showAsset(MyAsset asset) {

    }

    @Override
    public void showUnreadCount(UnreadMsgCnt unreadCount) {
        // The badge shows when the count reports unread messages and is hidden otherwise.
        if (unreadCount.haveUnreadMsgCnt()) {
            tabView.showUnreadMsg(unreadCount);
        } else {
            tabView.hideUnreadMsg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UnreadMsgEvent event) {
        // Skipped when tabView is null.
        if (tabView != null) {
            UnreadMsgCnt count = event.getValue();
            if (count.haveUnreadMsgCnt()) {
                tabView.showUnreadMsg(count);
            } else {
                tabView.hideUnreadMsg();
            }
        }

    }

    @Override
    public void showTaskStatus(TaskStatus status) {

    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Holds the fragment weakly so the pending two-second exit message does not keep it reachable;
     * MSG_HANDLE_EXIT clears exitPending.
     */
    static class FragmentHandler extends Handler {

        public static final int MSG_HANDLE_EXIT = 0x1;
        public static final int MSG_UNUSED = 0x2;

        private WeakReference<MainHomeFragment> fragmentRef;

        public FragmentHandler(MainHomeFragment fragment) {
            fragmentRef = new WeakReference<MainHomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                switch (msg.what) {
                    case MSG_HANDLE_EXIT:
                        fragmentRef.get().resetExitPending();
                        break;
                }
            }
        }
    }
}
