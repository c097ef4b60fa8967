/*
 * Sets up the application process in two stages. attachBaseContext runs before onCreate and
 * installs multidex, then initializes AppUtils and the Rx log hook. onCreate initializes AppUtils
 * again and calls initApp, which runs the subclass's setupModules on the main thread and then
 * hands work to a shared pool: an optional device-info prefetch, by default only in the main
 * process, and the subclass's onBackgroundReady.
 */
package com.ralrizo.video.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.concurrent.ExecutorHolder;
import com.ralrizo.video.common.util.ProcessUtil;
import com.ralrizo.video.common.util.RxLogUtil;
import com.ralrizo.video.device.DeviceUtils;

public abstract class BaseApplication extends Application {



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        AppUtils.init(this);
        RxLogUtil.installLogHook();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        initApp();
    }

    protected void initApp() {
        setupModules();
        startBackgroundTasks();
    }

    private void startBackgroundTasks() {
        if (shouldPrefetch()) {
            ExecutorHolder.POOL.get().execute(new Runnable() {
                @Override
                public void run() {
                    // Any exception from the two collection calls is printed and swallowed, so it
                    // never escapes into the pool thread.
                    try {
                        DeviceUtils.collectDeviceInfo(false);
                        DeviceUtils.collectDeviceJson(AppUtils.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Submitted whether or not prefetching ran. Nothing here orders it after the device
        // collection, so subclasses must not assume that data is ready.
        ExecutorHolder.POOL.get().execute(new Runnable() {
            @Override
            public void run() {
                onBackgroundReady();
            }

        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    protected abstract void setupModules();

    protected abstract void onBackgroundReady();

        protected boolean shouldPrefetch() {
            return ProcessUtil.isMainProcess();
        }
}
