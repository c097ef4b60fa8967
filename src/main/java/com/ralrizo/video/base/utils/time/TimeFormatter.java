package com.ralrizo.video.base.utils.time;

import android.text.format.DateUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text for times shown in the app. Timestamps are epoch milliseconds.
 */
public class TimeFormatter {

    private static final long SECOND_MS = 1000L;

    private TimeFormatter() {
    }

    /**
     * A publish time relative to now in the device language, such as "5分钟前", "3小时前" or
     * "2天前"; a week or more back it is the date. Callers show "刚刚" themselves for the first
     * minute.
     */
    public static String format(long timeMillis) {
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * The time in a SimpleDateFormat pattern, such as "HH:mm" or "MM月dd HH:mm".
     */
    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * A publish time: "刚刚" (common_justmoment) within its first minute, otherwise as format(long).
     */
    public static String formatPublishTime(long timeMillis) {
        if (System.currentTimeMillis() - timeMillis < DateUtils.MINUTE_IN_MILLIS) {
            return AppUtils.getString(R.string.common_justmoment);
        }
        return format(timeMillis);
    }

    /**
     * The calendar date, such as "2019-03-01".
     */
    public static String formatDate(long timeMillis) {
        return format(timeMillis, "yyyy-MM-dd");
    }

    /**
     * A playback position or length in milliseconds as a clock: "mm:ss", or "h:mm:ss" from one
     * hour on. Example: 75000 gives "01:15".
     */
    public static String formatTime(long millis) {
        return clock(millis / SECOND_MS);
    }

    /**
     * A video length in milliseconds as a clock, as formatTime.
     */
    public static String formatDuration(long millis) {
        return clock(millis / SECOND_MS);
    }

    /**
     * A video length in seconds (the server's "length") as a clock; fractions are dropped.
     * Example: 75.6f gives "01:15".
     */
    public static String formatDuration(float seconds) {
        return clock((long) seconds);
    }

    private static String clock(long totalSeconds) {
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
