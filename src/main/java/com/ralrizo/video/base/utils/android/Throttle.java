package com.ralrizo.video.base.utils.android;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops repeated actions on the same view: an action within MIN_INTERVAL_MS of the last one that
 * went through on that view counts as a duplicate. Each view keeps its own time, so taps on two
 * different views never block each other.
 */
public class Throttle {

    public static final long MIN_INTERVAL_MS = 500;

    private static final Map<View, Long> LAST_TIMES = new WeakHashMap<>();

    private Throttle() {
    }

    /**
     * True when this view had an action that went through less than MIN_INTERVAL_MS ago. Otherwise
     * the current time is recorded for the view and false is returned.
     */
    public static boolean isDuplicate(View view) {
        long now = SystemClock.elapsedRealtime();
        synchronized (LAST_TIMES) {
            Long last = LAST_TIMES.get(view);
            if (last != null && now - last < MIN_INTERVAL_MS) {
                return true;
            }
            LAST_TIMES.put(view, now);
            return false;
        }
    }

    /**
     * True when the view is shown on screen and the action is not a duplicate (see isDuplicate).
     */
    public static boolean isAllowed(View view) {
        return view.isShown() && !isDuplicate(view);
    }
}
