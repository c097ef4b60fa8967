package com.ralrizo.video;

import android.content.Context;

import rx.plugins.RxJavaPlugins;

/**
 * The Application Robolectric creates for each test in place of TtkApplication (it takes the class
 * named Test + the manifest's). Each test starts the app as in a new process, but RxJava's plugins
 * live as long as the JVM, and the app registers its error handler once per process: they are
 * cleared of the earlier test's first.
 */
public class TestTtkApplication extends TtkApplication {

    @Override
    protected void attachBaseContext(Context base) {
        RxJavaPlugins.getInstance().reset();
        super.attachBaseContext(base);
    }
}
