/*
 * Keeps small app-wide flags in the "common_config" SharedPreferences file. The flags are a
 * last-use timestamp that decides whether the welcome page shows, a rated flag tied to the version
 * code, and a one-way flag set by markFirstGetRedPacket; the class also offers a clipboard helper.
 * recordLastUseDate writes the timestamp that isFirstUseToday and shouldShowWelcome read, so a
 * check made after recording on the same day returns false. All writes use apply(), which persists
 * asynchronously.
 */
package com.ralrizo.video.common.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.AndroidCompat;
import com.ralrizo.video.device.AppConfigManager;

import java.util.Calendar;
import java.util.Date;

public class CommonConfigUtil {

    /*================== 启示页规则 开始 ================*/
    public static boolean isFirstUseToday(Context context) {
        long lastUseTime = getLastUseDate(context);
        long curruntTime = System.currentTimeMillis();
        // Compares calendar dates in the device's default time zone. For example, 23:50 yesterday
        // and 00:10 today count as different days though only 20 minutes apart. With no stored
        // date (0) the result is true unless the clock reads the epoch day.
        return !isSameDay(curruntTime, lastUseTime);
    }

    private static long getLastUseDate(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(COMMON_CONFIG, Context.MODE_PRIVATE);
        // 0 means recordLastUseDate has never run.
        return sharedPreferences.getLong("last_use_date", 0);
    }


    public static boolean shouldShowWelcome(Context context) {
        boolean displayMode = false;
        // Any show type other than 0 or 1 leaves displayMode false, so the welcome page is not
        // shown.
        switch (AppConfigManager.getInstance().getRedpShowType()) {
            case 0: // 每天首次使用时展示
                displayMode = isFirstUseToday(context);
                break;
            case 1: // 只在从未使用过时展示
                // Type 1 shows only until the first recordLastUseDate; after that the stored date
                // is nonzero.
                displayMode = getLastUseDate(context) == 0;
                break;
        }
        return displayMode;
    }
    /*================== 启示页规则 结束 ================*/


    private static final String COMMON_CONFIG = "common_config";

    /*================== 版本评分标志 开始 ================*/
    public static boolean hasEvaluatedThisVersion(Context context) {
        try {
            int versionRecord = AppUtils.getAppContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            SharedPreferences sharedPreferences = context.getSharedPreferences(COMMON_CONFIG, Context.MODE_PRIVATE);
            // The flag counts only for the version code it was stored with. After an update the
            // codes differ, so this returns false until markEvaluatedThisVersion runs again.
            if (sharedPreferences.getInt("version_play_time_recoad", 0) == versionRecord) {
                return sharedPreferences.getBoolean("HAS_EVALUATED_THIS_VERSION", false);
            } else return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void markEvaluatedThisVersion(Context context) {
        try {
            // Version code and flag are written in one edit so they stay paired. A lookup failure
            // writes neither.
            int versionRecord = AppUtils.getAppContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            SharedPreferences.Editor editor = context.getSharedPreferences(COMMON_CONFIG, Context.MODE_PRIVATE).edit();
            editor.putInt("version_play_time_recoad", versionRecord);
            editor.putBoolean("HAS_EVALUATED_THIS_VERSION", true);
            editor.apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /*================== 版本评分标志 结束 ================*/


    public static void recordLastUseDate(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(COMMON_CONFIG, Context.MODE_PRIVATE).edit();
        // Stores the current time in milliseconds; isSameDay later reduces it to a calendar date.
        editor.putLong("last_use_date", System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isSameDay(long time1, long time2) {
        Date date1 = new Date(time1);
        Date date2 = new Date(time2);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Year, month and day of month must all match. For example, March 5 and April 5 share a
        // day of month but fail the month check.
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        return isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /*================== 首次领取红包 开始 ================*/
    public static boolean isFirstGetRedPacket(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(COMMON_CONFIG, Context.MODE_PRIVATE);
        // Stays false until markFirstGetRedPacket stores true; this class never clears it.
        return sharedPreferences.getBoolean("first_get_redpd", false);
    }

    public static void markFirstGetRedPacket(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(COMMON_CONFIG, Context.MODE_PRIVATE).edit();
        editor.putBoolean("first_get_redpd", true);
        editor.apply();
    }
    /*================== 首次领取红包 结束 ================*/

    @SuppressLint("NewApi")
    public static void copyToClipboard(String inviteCode) {
        // ClipData exists only from Honeycomb on, so older devices use the text-only setText call.
        if (AndroidCompat.AT_LEAST_HONEYCOMB){
            ClipData clipData = ClipData.newPlainText("simple text", inviteCode);
            AppUtils.getClipboardManager().setPrimaryClip(clipData);
        } else {
            AppUtils.getClipboardManager().setText(inviteCode);
        }
    }
}
