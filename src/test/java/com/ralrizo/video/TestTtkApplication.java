package com.ralrizo.video;

import android.content.Context;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import rx.plugins.RxJavaPlugins;

/**
 * The Application Robolectric creates for each test in place of TtkApplication (it takes the class
 * named Test + the manifest's). Each test starts the app as in a new process, but static state
 * lives as long as the JVM: RxJava's plugins (the app registers its error handler once per
 * process) and ButterKnife's tap debounce, which an earlier test may have ended before it
 * re-enabled taps. They are set as a new process has them first.
 */
public class TestTtkApplication extends TtkApplication {

    @Override
    protected void attachBaseContext(Context base) {
        RxJavaPlugins.getInstance().reset();
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        super.attachBaseContext(base);
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
