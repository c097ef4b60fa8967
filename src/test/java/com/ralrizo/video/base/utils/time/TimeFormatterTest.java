package com.ralrizo.video.base.utils.time;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralrizo.video.base.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Times as the feed rows and players show them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class TimeFormatterTest {

    /** Publish times are epoch milliseconds; the first minute is "just now". */
    @Test
    public void publishTimeIsRelativeToNow() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeFormatter.formatPublishTime(now - 30 * 1000L));
        assertEquals("5分钟前", TimeFormatter.format(now - 5 * 60 * 1000L));
    }

    /** Player positions and lengths come in milliseconds, the server's length in seconds. */
    @Test
    public void lengthsShowAsAClock() {
        assertEquals("01:15", TimeFormatter.formatTime(75000L));
        assertEquals("1:02:05", TimeFormatter.formatDuration(3725000L));
        assertEquals("01:15", TimeFormatter.formatDuration(75.6f));
    }
}
