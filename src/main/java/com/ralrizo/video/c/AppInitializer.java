/*
 * Turns on development diagnostics at startup. BlockCanary is installed with ServerConfig,
 * LeakCanary is installed for leaked objects, and configureStrictMode installs StrictMode policies
 * that apply to the whole process. configureStrictMode builds a VM policy and a thread policy,
 * adds detectors only on SDK levels that support them, and installs both.
 */
package com.ralrizo.video.c;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import com.github.moduth.blockcanary.BlockCanary;
import com.squareup.leakcanary.LeakCanary;

/**
 * Startup hook; the setup below runs only when LeakCanary.isInAnalyzerProcess returns false for
 * the application.
 */
public class AppInitializer {
    public static void initialize(Application application) {
        if (!LeakCanary.isInAnalyzerProcess(application)) {
            // ServerConfig supplies the values the BlockCanary setup reads.
            BlockCanary.install(application, new ServerConfig());
            LeakCanary.install(application);
            configureStrictMode();
        }
    }

    private static void configureStrictMode() {
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder()
                .detectActivityLeaks()
                .detectLeakedClosableObjects()
                .detectLeakedSqlLiteObjects();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            vmPolicyBuilder.detectLeakedRegistrationObjects();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            vmPolicyBuilder.detectFileUriExposure();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            vmPolicyBuilder.detectLeakedRegistrationObjects();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vmPolicyBuilder.detectFileUriExposure();
        }

        // VM policy violations are only written to the log and do not stop the app.
        StrictMode.setVmPolicy(vmPolicyBuilder.penaltyLog().build());

        // detectCustomSlowCalls only reports code that marks itself with StrictMode.noteSlowCall.
        StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder()
                .detectCustomSlowCalls()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork();

        // detectResourceMismatches was added in API 23, so the version check keeps older devices
        // from calling a method they lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            threadPolicyBuilder.detectResourceMismatches();
        }

        // Thread policy hits are logged and also flash the screen, so they show up while the app
        // is in use.
        StrictMode.setThreadPolicy(threadPolicyBuilder.penaltyLog().penaltyFlashScreen().build());
    }
}
