/*
 * Hosts the two-page home pager and ties app-wide services to the activity lifecycle. onCreate
 * builds the presenter, binds a one-shot emulator-check service, binds views, registers for
 * EventBus events and creates the handler. It then sets up the pager, the update check, push and
 * popups. Intents from launch and from onNewIntent are queued on MainHandler and handed to the
 * presenter as deep links one second later; a newer intent replaces a pending one. Page changes
 * decide which player is resumed or stopped, and the static flags, players and caches are reset
 * when the activity finishes or is destroyed.
 */
package com.ralrizo.video.home.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.author.event.RequestRightNowEvent;
import com.ralrizo.video.author.event.TinyToAuthorPageEvent;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.TtkBaseActivity;
import com.ralrizo.video.base.ui.recycleview.helper.DefaultValues;
import com.ralrizo.video.base.ui.statusbar.StatusBarHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.home.entity.PopupEntity;
import com.ralrizo.video.home.event.ErrorState;
import com.ralrizo.video.home.event.LoadingState;
import com.ralrizo.video.home.event.SimpleNameHolder;
import com.ralrizo.video.home.http.HomeCacheManager;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.playback.PlaybackManager;
import com.ralrizo.video.home.presenter.MainHomePresenter;
import com.ralrizo.video.home.presenter.PopupDialogPresenter;
import com.ralrizo.video.home.service.CleanService;
import com.ralrizo.video.home.ui.adapter.MainHomePagerAdapter;
import com.ralrizo.video.home.ui.view.NoScrollViewPager;
import com.ralrizo.video.login.account.AccountToken;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.update.entity.UpdateInfo;
import com.ralrizo.video.update.event.UpdateInfoEvent;
import com.ralrizo.video.update.presenter.UpdatePresenter;
import com.ralrizo.video.update.ui.UpdateDialog;
import com.ralrizo.video.update.ui.UpdateListener;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.RequestThrottleImpl;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.auxiliary.MessageCache;
import com.ralrizo.video.video.auxiliary.TimestampCache;
import com.snail.antifake.jni.EmulatorCheckService;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeActivity extends TtkBaseActivity implements UpdateListener {

    private static final String TAG = MainHomeActivity.class.getSimpleName();

    private static final int TAB_HOME = 0;
    private static final int TAB_MY = 1;
    /**
     * Set to the current time in onCreate and put back to 0 when the activity stops while
     * finishing.
     */
    public static long startTime = 0l;
    /**
     * Reset to true when the activity stops while finishing.
     */
    public static boolean isForeground = true;
    /**
     * Set to true in onResume; cleared when the activity stops while finishing and again in
     * onDestroy.
     */
    public static boolean isResumed = false;
    /**
     * Whether video items still warn before playing on mobile data; cleared once the user chooses
     * to continue playing on mobile data.
     */
    public static boolean showMobileDataWarning = true;

    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;

    private UpdatePresenter updatePresenter;
    private MainHandler handler;
    private MainHomePagerAdapter pagerAdapter;

    private MainHomePresenter presenter;

    /**
     * Records whether bindService succeeded, so unbindEmulatorService unbinds at most once even
     * though both the connection callback and onDestroy call it.
     */
    private boolean emulatorBound;

    /**
     * Opens the home screen with no transition animation and finishes the calling activity, so the
     * caller does not stay on the back stack.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainHomeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    private void bindEmulatorService() {
        Intent intent = new Intent(this, EmulatorCheckService.class);
        // BIND_AUTO_CREATE creates the service if needed; a false result leaves emulatorBound
        // false, so no unbind is attempted later.
        emulatorBound = bindService(intent, emulatorConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindEmulatorService() {
        if (emulatorBound) {
            // Clearing the flag before unbinding turns any second call into a no-op.
            emulatorBound = false;
            unbindService(emulatorConnection);
        }
    }

    /**
     * One-shot connection: on connect it converts the binder and stores the result of a() in
     * DefaultValues.emulatorFlag, as 1 for true and 0 for false. It then calls b() and drops the
     * binding.
     */
    final ServiceConnection emulatorConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            com.android.internal.a.a emulatorCheck = com.android.internal.a.a.a_2.a(service);
            if (emulatorCheck != null) {
                try {
                    DefaultValues.emulatorFlag = emulatorCheck.a() ? 1 : 0;
                    emulatorCheck.b();
                } catch (RemoteException ex) {
                    // A failed remote call leaves DefaultValues.emulatorFlag unchanged; the
                    // binding is still released below.
                    ex.printStackTrace();
                }

            }
            // Unbinds itself whether or not a non-null interface was obtained.
            unbindEmulatorService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        // The presenter must exist before initUpdateAndShare, which calls initPush and loadPopup
        // on it.
        initPresenter();
        bindEmulatorService();
        // Views are bound before initViewPager, which uses viewPager.
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        // The handler must exist before initUpdateAndShare, because handleIntent posts the launch
        // intent through it.
        handler = new MainHandler(this);
        startTime = System.currentTimeMillis();
        initViewPager();
        initUpdateAndShare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    private void initPresenter() {
        presenter = new MainHomePresenter();
        presenter.loadShareUrl();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the activity pauses list playback and asks the popup presenter to show a
        // popup with argument 1.
        ListPlaybackManager.getInstance().pause();
        PopupDialogPresenter.getInstance().showPopup(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is checked on its own. A result for 1001 resumes list playback,
        // sRequestCodeHome releases the list player, and sRequestCodeFavorite releases
        // PlaybackManager.
        if (requestCode == 1001) {
            ListPlaybackManager.getInstance().resume();
        }
        if (requestCode == AuthorActivity.sRequestCodeHome) {
            ListPlaybackManager.getInstance().release();
        }
        if (requestCode == AuthorActivity.sRequestCodeFavorite) {
            PlaybackManager.getInstance().release();
        }
    }

    private void initViewPager() {
        pagerAdapter = new MainHomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Swiping starts enabled; a CanChangeEvent can turn it off and back on later.
        viewPager.setCanScroll(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 resumes DefaultPlayer. Any other page stops PlaybackManager, clears its
                // controller and resumes list playback.
                if (position == 1) {
                    DefaultPlayer.getInstance().resume();
                } else {
                    PlaybackManager.getInstance().stop();
                    PlaybackManager.getInstance().clearController();
                    ListPlaybackManager.getInstance().resume();
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                // Posted on every scroll state change, so one swipe usually fires it for dragging,
                // settling and idle in turn.
                org.greenrobot.eventbus.EventBus.getDefault().post(new RequestRightNowEvent());
            }
        });
    }

    private void initUpdateAndShare() {
        UmengUtil.reportAppStart(this);
        updatePresenter = new UpdatePresenter(this);
        updatePresenter.checkUpdate(this, true);
        presenter.initPush();
        // The launch intent goes through the same delayed path as onNewIntent.
        handleIntent(getIntent());
        presenter.loadPopup("start");
    }

    private void handleIntent(Intent intent) {
        if (intent == null) return;
        // The new message is obtained but not yet queued, so removeMessages drops only an earlier
        // pending intent. Example: intents at 0 ms and 400 ms leave only the second, which is
        // dispatched at 1400 ms.
        Message msg = handler.obtainMessage();
        msg.obj = intent;
        msg.what = MainHandler.MSG_REPEAT_INTENT;
        if (handler.hasMessages(MainHandler.MSG_REPEAT_INTENT)) {
            handler.removeMessages(MainHandler.MSG_REPEAT_INTENT);
        }
        handler.sendMessageDelayed(msg, TimeUnit.SECONDS.toMillis(1));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the current pager fragment when there is one; otherwise a back key with
        // repeat count 1 triggers onBackPressed. The super call runs in either case, so default
        // key handling still applies.
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().onKeyEvent(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 1) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dispatchIntent(Intent intent) {
        // Runs when the delayed message fires; the intent is dropped if the activity is finishing
        // or the presenter is missing.
        if (presenter == null || isFinishing()) {
            return;
        }
        presenter.handleDeepLink(this, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop pauses DefaultPlayer. The rest runs only when the activity is finishing: it
        // clears caches, stops players, unregisters from EventBus and resets the static flags to
        // their start values.
        DefaultPlayer.getInstance().pause();
        if (isFinishing()) {
            TimestampCache.getInstance().clear();
            DefaultPlayer.getInstance().stop();
            ListPlaybackManager.getInstance().clearController();
            MessageCache.getInstance().clear();
            EventBusHelper.unregister(this);
            UMShareAPI.get(this).release();
            startTime = 0l;
            isForeground = true;
            isResumed = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Has no effect if the connection callback already unbound the service.
        unbindEmulatorService();
        isResumed = false;
        HomeCacheManager.getInst().recycle();
        RequestThrottleImpl.getInstance().clearState();
        // Releases share state through the application context, in addition to the release done
        // with this activity in onStop.
        UMShareAPI.get(AppUtils.getContext()).release();
        PopupDialogPresenter.getInstance().release();
        CleanService.start(this);
        AppConfigManager.getInstance().clearShareUrl();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity takes the same one-second path as the launch
        // intent and replaces any pending one.
        handleIntent(intent);
    }

    @Override
    protected void overrideEnterAnimation() {
    }

    @Override
    protected void overrideExitAnimation() {
    }

    @Override
    public void onBackPressed() {
        // Back on page 1 returns to page 0. On page 0 the current fragment decides through
        // resetToHome, and the activity finishes only when no fragment is available.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        } else if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().resetToHome();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountToken lastest) {
        // A new account token clears any open popup dialogs and the stored popup, then loads the
        // popup for "login_after".
        PopupDialogPresenter.getInstance().dismissDialogs();
        PopupDialogPresenter.getInstance().setPopup((PopupEntity) null);
        presenter.loadPopup("login_after");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(UpdateInfoEvent event) {
        // The update dialog appears only when the event carries info, the presenter reports show
        // count left for it, and its interval has passed; if any check fails the event is dropped.
        if (event.info != null) {
            if (updatePresenter.hasShowCountLeft(event.info)) {
                if (updatePresenter.isIntervalPassed(event.info)) {
                    onUpdateAvailable(event.info);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CanChangeEvent event) {
        // Lets other screens lock or unlock swiping between pages.
        viewPager.setCanScroll(event.isCanChange());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TinyToAuthorPageEvent event) {
        // If the page changes, onPageSelected then resumes DefaultPlayer.
        viewPager.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SimpleNameHolder event) {
        PopupDialogPresenter.getInstance().showPopup(this, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(LoadingState event) {
        // Bind status is requested only when the current user's first-login flag is set and the
        // presenter exists.
        if (UserManager.getInstance().getUser().isFirstLogin()) {
            if (presenter != null) {
                presenter.loadBindStatus(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ErrorState event) {
        // Any non-null error state shows the watch-video dialog.
        if (event != null) {
            PopupDialogPresenter.getInstance().showWatchVideoDialog(this);
        }
    }

    @Override
    public void onUpdateAvailable(UpdateInfo info) {
        // No dialog is shown once the activity is finishing or when info is null; the title,
        // content and button texts come from the update info.
        if (!isFinishing() && info != null) {
            new UpdateDialog(this, info)
                .setDialogTitle(info.title)
                .setDialogContent(info.detail)
                .setLeftButtonText(info.btncancel)
                .setRightButtonText(info.btnconfirm)
                .showAndRecord(true);
        }
    }

    @Override
    public void onUpdateMessage(String msg) {

    }

    /**
     * Holds the activity weakly so a queued delayed intent does not keep it reachable; messages
     * that arrive after it is collected are dropped. Only MSG_REPEAT_INTENT does any work.
     */
    static class MainHandler extends Handler {

        public static final int MSG_HANDLE_INTENT = 0x1;
        public static final int MSG_REPEAT_INTENT = 0x2;

        private WeakReference<MainHomeActivity> activityRef;

        public MainHandler(MainHomeActivity activity) {
            activityRef = new WeakReference<MainHomeActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                switch (msg.what) {
                    case MSG_REPEAT_INTENT:
                        // Payloads that are not an Intent are ignored.
                        if (msg.obj != null && msg.obj instanceof Intent) {
                            Intent i = (Intent) msg.obj;
                            activityRef.get().dispatchIntent(i);
                        }
                        break;
                    case MSG_HANDLE_INTENT:
                        break;
                }
            }
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarHelper.setStatusBarStyle(this, null);
    }
}
