/*
 * Runs the launch screen: after the first layout pass it checks permissions, may show a
 * full-screen ad, and then forwards to MainHomeActivity. A global layout listener posts
 * MSG_REQUEST_PERMISSION to SplashHandler. requestStartPermission then either moves on or shows
 * PermissionDialog, whose Next action asks the system, and EasyPermissions routes the answer to
 * the granted or denied callbacks. Every exit ends in navigateToMain, called directly or by a
 * delayed MSG_NAVIGATE. scheduleNavigation keeps at most one such message queued, so each new
 * deadline replaces the last.
 */
package com.ralrizo.video.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTSplashAd;
import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseActivity;
import com.ralrizo.video.base.ui.statusbar.StatusBarUtils;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.screen.ScreenUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.permission.PermissionUtils;
import com.ralrizo.video.base.utils.rx.RxExecutors;
import com.ralrizo.video.common.ad.AdInitializer;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.device.DeviceUtils;
import com.ralrizo.video.home.ui.MainHomeActivity;
import com.ralrizo.video.image.FrescoInitializer;
import com.ralrizo.video.splash.share.ShareUrlLoader;
import com.ralrizo.video.splash.ui.dialog.PermissionDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends TtkBaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = SplashActivity.class.getSimpleName();
    @BindView(R.id.splash_container)
    FrameLayout splashContainer;//显示开屏广告
    @BindView(R.id.splash_skip_view)
    TextView splashSkipView;//跳过按钮
    @BindView(R.id.splash_bottom_iv)
    ImageView splashBottomIv;
    @BindView(R.id.splash_top_iv)
    ImageView splashTopIv;
    @BindView(R.id.huawei_logo_iv)
    ImageView huaWeiLogoIv;

    /**
     * The handler owns every delayed step, and onDestroy clears it so no queued message fires
     * after the activity ends.
     */
    private SplashHandler handler;
    private PermissionDialog permissionDialog;

    /**
     * Set when the ad load starts; the ad's failure callbacks measure elapsed time from it.
     */
    private long startTimeMillis = 0;
    /**
     * Minimum time the splash stays up when the ad fails: the failure callbacks wait out whatever
     * remains of these 3 s.
     */
    private long splashDurationMillis = TimeUnit.SECONDS.toMillis(3);
    /**
     * Timeout in milliseconds passed to the ad load call.
     */
    private static final int SPLASH_DELAY_MS = 3000;
    /**
     * Ad image size in pixels; stays 0 until the first layout pass or loadSplashAd measures the
     * container.
     */
    private int containerWidth = 0;
    private int containerHeight = 0;

    /**
     * Set in onStop and read in onResume.
     */
    private boolean wasStopped;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //全屏和状态栏有关系
        setFullScreen();
        // setFullScreen runs before super.onCreate so the window attributes are changed before the
        // base activity and the content view are set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // The logo and skip button start hidden.
        hideLogoAndSkip();

        // Permission checks wait until the container has been laid out, so its real size is known
        // before any ad is requested.
        initHandlerAndLayout();
    }

    private void hideLogoAndSkip() {
        //重新隐藏华为的描述和跳过按钮
        ViewUtils.setVisibility(huaWeiLogoIv, View.GONE);
        ViewUtils.setVisibility(splashSkipView, View.GONE);
        if (StatusBarUtils.isStatusBarHidden(this)) {
            StatusBarUtils.setStatusBarHidden(SplashActivity.this, true, true);
        }
    }

    private void initHandlerAndLayout() {
        new ShareUrlLoader().loadShareUrl();
        //初始化handler
        handler = new SplashHandler(this);
        splashContainer
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (splashContainer != null) {
                            // removeOnGlobalLayoutListener exists only from API 16; removing the
                            // listener makes it run once.
                            if (Build.VERSION.SDK_INT >= 16) {
                                splashContainer
                                        .getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                            // The measured size is valid here because a layout pass has just
                            // finished.
                            containerWidth = splashContainer.getMeasuredWidth();
                            containerHeight = splashContainer.getMeasuredHeight();
                        }
                        if (handler != null) {
                            // Dropping any queued request first keeps at most one permission check
                            // pending if the listener fires again.
                            if (handler.hasMessages(SplashHandler.MSG_REQUEST_PERMISSION)) {
                                handler.removeMessages(SplashHandler.MSG_REQUEST_PERMISSION);
                            }
                            handler.sendEmptyMessage(SplashHandler.MSG_REQUEST_PERMISSION);
                        }
                    }
                });
    }

    public void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Immersive mode with a hidden navigation bar needs API 19; on older versions the
        // attributes are written back unchanged.
        if (Build.VERSION.SDK_INT >= 19)
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //这里自己拦截本次行为
        if (wasStopped) {
            navigateToMain(getIntent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the activity's window.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (handler != null) {
            // A null token removes every pending message and callback, so no delayed navigation or
            // countdown fires after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //这里自己拦截本次行为
        navigateToMain(intent);
    }

    /**
     * EasyPermissions also runs this method again once every permission of request code 1 is
     * granted. With all permissions granted it moves on; otherwise it shows the explanation
     * dialog.
     */
    @AfterPermissionGranted(1)
    public void requestStartPermission() {
        if (PermissionUtils.isAllPermissionsGranted()) {
            navigateWhenPermitted();
        } else {
            if (permissionDialog == null) {
                permissionDialog = new PermissionDialog(SplashActivity.this);
            }
            // The listener is set on each call, so a reused dialog always dismisses itself before
            // the system request.
            permissionDialog.setActionListener(new PermissionDialog.NextListener() {
                @Override
                public void onNext() {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }
                    requestSystemPermissions();
                }
            });
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog.show();
        }
    }

    /**
     * 需要请求系统权限了
     */
    private void requestSystemPermissions() {
        // Request code 1 lets EasyPermissions tie the result to the @AfterPermissionGranted(1)
        // method.
        ActivityCompat.requestPermissions(this, PermissionUtils.REQUIRED_PERMISSIONS, 1);
    }

    /**
     * 权限已具备时跳转主页或加载开屏广告
     */
    private void navigateWhenPermitted() {
        // When MainHomeActivity.isResumed is set, the ad is skipped and the app forwards at once.
        if (MainHomeActivity.isResumed) {
            navigateToMain(getIntent());
        } else {
            loadSplashAd();
        }
    }

    /**
     * Replaces any queued MSG_NAVIGATE with one that carries the launch intent, so only the latest
     * deadline counts; it does nothing if the handler is null.
     */
    private void scheduleNavigation(long delayMs) {
        if (handler == null) return;
        // Clear any existing navigation messages
        if (handler.hasMessages(SplashHandler.MSG_NAVIGATE)) {
            handler.removeMessages(SplashHandler.MSG_NAVIGATE);
        }
        Message msg = handler.obtainMessage();
        msg.what = SplashHandler.MSG_NAVIGATE;
        msg.obj = getIntent();
        handler.sendMessageDelayed(msg, delayMs);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Library setup and device-info collection run on a background executor so the UI thread
        // can keep navigating; each step runs only if its permission was granted.
        RxExecutors.Computation.execute(new Runnable() {
            @Override
            public void run() {
                if (PermissionUtils.hasStoragePermission()) {
                    FrescoInitializer.initialize(AppUtils.getContext());
                }
                if (PermissionUtils.isPermissionGranted("android.permission.READ_PHONE_STATE")) {
                    // Each collection step is wrapped on its own, so a failure in one still lets
                    // the other run.
                    try {
                        DeviceUtils.collectDeviceInfo(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        DeviceUtils.collectDeviceJson(AppUtils.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // With all permissions granted, EasyPermissions runs requestStartPermission next, which
        // goes on to the ad or the home screen. With only some granted, the app still moves on
        // after 1 s and shows no ad.
        if (!PermissionUtils.isAllPermissionsGranted()) {
            scheduleNavigation(TimeUnit.SECONDS.toMillis(1));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial still leads to the home screen after 1 s, with no ad.
        scheduleNavigation(TimeUnit.SECONDS.toMillis(1));
    }

    private void loadSplashAd() {
        // The start time and a 4 s fallback are set before the ad request, so the screen still
        // leaves if the ad never calls back or the ad switch is off.
        startTimeMillis = System.currentTimeMillis();
        scheduleNavigation(TimeUnit.SECONDS.toMillis(4));

        try {
            // With the ad switch off or no container, only the fallback navigation remains.
            if (AppConfigManager.getInstance().isShowAdSwitch()
                    && splashContainer != null) {
                //获取SplashAdManager
                TTAdNative ttan = AdInitializer.getAdManager(AppUtils.getContext()).createAdNative(this);
                // Measures again here; if the container still has no size, it falls back to the
                // full screen width and three quarters of the screen height, so 1080 x 1920 gives
                // 1080 x 1440.
                containerWidth = splashContainer.getMeasuredWidth();
                containerHeight = splashContainer.getMeasuredHeight();
                if (containerWidth <= 0) {
                    containerWidth = ScreenUtils.getScreenWidth(AppUtils.getContext());
                }
                if (containerHeight <= 0) {
                    containerHeight = (int) (ScreenUtils.getScreenHeight(AppUtils.getContext()) * 3.0f / 4.0f);
                }
                // The requested image size matches the container so the ad fills it.
                AdSlot adSlot = new AdSlot.Builder()
                        .setImageAcceptedSize(containerWidth, containerHeight)
                        .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                        .setSupportDeepLink(true)
                        .build();
                //开屏广告加载监听
                ttan.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Waits out the rest of splashDurationMillis: an error 1200 ms after the
                        // start gives 3000 - 1200 = 1800 ms, and after 3500 ms the delay is 0, so
                        // the move is immediate.
                        long loadedTimeMillis = System.currentTimeMillis() - startTimeMillis;
                        if (loadedTimeMillis > splashDurationMillis) {
                            loadedTimeMillis = 0;
                        } else {
                            loadedTimeMillis = splashDurationMillis - loadedTimeMillis;
                        }
                        scheduleNavigation(loadedTimeMillis);
                    }

                    @Override
                    public void onTimeout() {
                        // Uses the same remaining-time rule as onError, replacing the 4 s fallback
                        // with the shorter delay.
                        long loadedTimeMillis = System.currentTimeMillis() - startTimeMillis;
                        if (loadedTimeMillis > splashDurationMillis) {
                            loadedTimeMillis = 0;
                        } else {
                            loadedTimeMillis = splashDurationMillis - loadedTimeMillis;
                        }
                        scheduleNavigation(loadedTimeMillis);
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        // A null ad returns without rescheduling, leaving the 4 s fallback to move
                        // on.
                        if (ad == null || splashContainer == null) {
                            return;
                        }
                        //获取SplashView
                        View view = ad.getSplashView();
                        //显示开屏广告
                        ViewUtils.setVisibility(splashContainer, View.VISIBLE);
                        // Clearing first keeps only one ad view in the container.
                        splashContainer.removeAllViews();
                        splashContainer.addView(view);
                        //设置广告互动监听回调
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                //广告展示则不需要SplashActivity自己定时退出
                                if (handler == null) return;
                                if (handler.hasMessages(SplashHandler.MSG_NAVIGATE)) {
                                    handler.removeMessages(SplashHandler.MSG_NAVIGATE);
                                }
                            }

                            @Override
                            public void onAdSkip() {
                                // navigateToMain is skipped once the activity is finishing, and on
                                // API 17+ (where isDestroyed exists) once it is destroyed, so the
                                // home screen is not started twice.
                                if (!isFinishing()) {
                                    if (Build.VERSION.SDK_INT >= 17) {
                                        if (!isDestroyed()) {
                                            navigateToMain(getIntent());
                                        }
                                    } else {
                                        navigateToMain(getIntent());
                                    }
                                }
                            }

                            @Override
                            public void onAdTimeOver() {
                                // Called when the ad's own countdown runs out; it uses the same
                                // guard as onAdSkip.
                                if (!isFinishing()) {
                                    if (Build.VERSION.SDK_INT >= 17) {
                                        if (!isDestroyed()) {
                                            navigateToMain(getIntent());
                                        }
                                    } else {
                                        navigateToMain(getIntent());
                                    }
                                }
                            }
                        });

                    }

                }, SPLASH_DELAY_MS);
            }
        } catch (Exception e) {
            // Any failure while setting up the ad is only logged, and the 4 s fallback still
            // navigates.
            e.printStackTrace();
        }
    }

    /**
     * Cancels pending navigation and countdown messages, then starts the home screen. An intent
     * with data is kept and pointed at MainHomeActivity, so its data and extras reach the home
     * screen; otherwise a plain intent is built.
     */
    private void navigateToMain(Intent intent) {
        if (handler != null) {
            if (handler.hasMessages(SplashHandler.MSG_NAVIGATE)) {
                handler.removeMessages(SplashHandler.MSG_NAVIGATE);
            }
            if (handler.hasMessages(SplashHandler.MSG_COUNTDOWN)) {
                handler.removeMessages(SplashHandler.MSG_COUNTDOWN);
            }
        }
        if (intent == null || intent.getData() == null) {
            intent = new Intent(this, MainHomeActivity.class);
        } else {
            intent.setClassName(getPackageName(), MainHomeActivity.class.getName());
        }
        // finish removes the splash from the back stack, so Back from the home screen does not
        // return here.
        startActivity(intent);
        finish();
        cancelPendingMessages();
    }

    /**
     * Each MSG_COUNTDOWN shows the remaining seconds, rounded, on the skip view and posts itself
     * again 1 s later with 1000 ms less. For example, 2400 shows 2, then 1400 shows 1, then 400
     * shows 0, and then -600 navigates.
     */
    private void updateCountdown(long update) {
        if (update < 0) {
            navigateToMain(getIntent());
        } else {
            if (splashSkipView != null) {
                splashSkipView.setText(
                        AppUtils.getString(
                                R.string.ad_skip_text,
                                Math.round(update / 1000.0f)));
            }
            Message msg = handler.obtainMessage();
            msg.what = SplashHandler.MSG_COUNTDOWN;
            msg.obj = update - TimeUnit.SECONDS.toMillis(1);
            handler.sendMessageDelayed(msg, TimeUnit.SECONDS.toMillis(1));
        }
    }

    @Override
    protected void overrideExitAnimation() {
        // The incoming screen gets no animation, while the splash leaves with R.anim.empyt_anim.
        overridePendingTransition(0, R.anim.empyt_anim);
    }

    @Override
    protected void overrideEnterAnimation() {

    }

    /**
     * Runs on the thread that created it, the UI thread in initHandlerAndLayout. It holds the
     * activity only weakly, so queued delayed messages do not keep a finished activity in memory.
     */
    static class SplashHandler extends Handler {

        public static final int MSG_NAVIGATE = 1;              // navigate to main
        public static final int MSG_REQUEST_PERMISSION = 2;    // request start permission
        public static final int MSG_COUNTDOWN = 3;             // ad skip countdown

        private WeakReference<SplashActivity> activityRef;

        SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_NAVIGATE:
                    // MSG_NAVIGATE carries the launch intent from scheduleNavigation; without one,
                    // navigateToMain builds a plain home intent.
                    if (msg != null && msg.obj != null && msg.obj instanceof Intent) {
                        activityRef.get().navigateToMain((Intent) msg.obj);
                    } else {
                        activityRef.get().navigateToMain(null);
                    }
                    break;
                case MSG_REQUEST_PERMISSION:
                    activityRef.get().requestStartPermission();
                    break;
                case MSG_COUNTDOWN:
                    // MSG_COUNTDOWN carries the remaining milliseconds as a boxed Long.
                    if (msg != null && msg.obj != null && msg.obj instanceof Long) {
                        activityRef.get().updateCountdown((long) msg.obj);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void cancelPendingMessages() {
        if (handler == null) return;
        if (handler.hasMessages(SplashHandler.MSG_NAVIGATE)) {
            handler.removeMessages(SplashHandler.MSG_NAVIGATE);
        }
        if (handler.hasMessages(SplashHandler.MSG_COUNTDOWN)) {
            handler.removeMessages(SplashHandler.MSG_COUNTDOWN);
        }
        // The null token clears every remaining message and callback on the handler, beyond the
        // two types removed above.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a Back event with a repeat count of exactly 1, the first auto-repeat of a held key,
        // cancels the pending steps and closes the splash; all other key events get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 1) {
            cancelPendingMessages();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
