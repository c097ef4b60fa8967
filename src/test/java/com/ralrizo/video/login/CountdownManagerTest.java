/*
 * Robolectric test that starts the shared countdown at 60 seconds and advances the main looper in
 * fake time. It then checks the seconds remaining mid-way and that counting has stopped at the
 * end.
 */
package com.ralrizo.video.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The SMS-code resend countdown that the login screens poll. */
@RunWith(RobolectricTestRunner.class)
public class CountdownManagerTest {

    @Test
    public void countsDownOncePerSecondAndFinishes() {
        CountdownManager countdown = CountdownManager.getInstance();
        countdown.start(60);
        assertTrue(countdown.isCounting());
        countdown.resume();

        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS); // ticks at 0 s, 1 s and 2 s
        assertEquals(57, countdown.getRemainingSeconds());
        assertTrue(countdown.isCounting());

        // Idling 60 more seconds runs past the 57 remaining ticks, so by now the countdown must
        // have finished.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertFalse(countdown.isCounting());
    }
}
