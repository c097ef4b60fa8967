package com.ralrizo.video.base.utils.logging;

import android.util.Log;

import com.ralrizo.video.BuildConfig;

/**
 * Writes to android.util.Log, only in builds with BuildConfig.LOG_ENABLED. The two-argument
 * forms take a tag and then the message parts, which are written one after another
 * (info("Tag", "a", 1) logs "a1" under "Tag"). With no message parts the first argument is the
 * message and DEFAULT_TAG the tag.
 */
public class Logger {

    public static final String DEFAULT_TAG = "ralrizo";

    private Logger() {
    }

    public static void info(String message) {
        if (BuildConfig.LOG_ENABLED) {
            Log.i(DEFAULT_TAG, String.valueOf(message));
        }
    }

    public static void info(String tag, Object... message) {
        if (BuildConfig.LOG_ENABLED) {
            log(Log.INFO, tag, message);
        }
    }

    public static void debug(String tag, Object... message) {
        if (BuildConfig.LOG_ENABLED) {
            log(Log.DEBUG, tag, message);
        }
    }

    public static void error(String tag, Object... message) {
        if (BuildConfig.LOG_ENABLED) {
            log(Log.ERROR, tag, message);
        }
    }

    /**
     * Logs the message at info level, tagged with the simple name of the class that called this.
     */
    public static void simpleClassName(String message) {
        if (BuildConfig.LOG_ENABLED) {
            Log.i(callerSimpleName(), String.valueOf(message));
        }
    }

    private static void log(int priority, String tag, Object[] message) {
        if (message == null || message.length == 0) {
            Log.println(priority, DEFAULT_TAG, String.valueOf(tag));
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : message) {
            sb.append(part);
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, sb.toString());
    }

    private static String callerSimpleName() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // [0] is this method and [1] simpleClassName, so [2] is the caller.
        if (trace.length > 2) {
            String className = trace[2].getClassName();
            int dot = className.lastIndexOf('.');
            String simple = className.substring(dot + 1);
            int inner = simple.indexOf('$');
            return inner > 0 ? simple.substring(0, inner) : simple;
        }
        return DEFAULT_TAG;
    }
}
