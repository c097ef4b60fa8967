package com.ralrizo.video.base.utils.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The double-tap guard of PublicDialog's buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThrottleTest {

    @Test
    public void dropsASecondTapOnTheSameViewWithinTheInterval() {
        View button = new View(RuntimeEnvironment.getApplication());
        View other = new View(RuntimeEnvironment.getApplication());
        assertFalse(Throttle.isDuplicate(button));
        assertTrue(Throttle.isDuplicate(button));
        assertFalse(Throttle.isDuplicate(other));

        shadowOf(Looper.getMainLooper()).idleFor(Throttle.MIN_INTERVAL_MS, TimeUnit.MILLISECONDS);
        assertFalse(Throttle.isDuplicate(button));
    }
}
