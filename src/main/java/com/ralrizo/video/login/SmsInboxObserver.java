package com.ralrizo.video.login;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

public class SmsInboxObserver extends ContentObserver{

    private static String CODE_PATTERN = "(?<!\\d)\\d{4}(?!\\d)";
    private Context context;
    private Cursor cursor = null;
    private CodeListener listener;
    CountDownTimer timer;
    /**
     * isRecent accepts a message only when its date is within 15 000 ms of the current time.
     */
    private final long TIMEOUT_MS = 15 * 1000;
    private final long RETRY_INTERVAL_MS = 2000;
    boolean handled = false;

    public SmsInboxObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    public void setListener(CodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if (!uri.toString().equals("content://sms/raw")) {

            if (hasPermission()) {
                checkInbox();
            } else {
                requestPermission();
            }
        }
    }

    public void checkInbox() {
        // Sorting by _id descending makes the newest inbox row the first one examined.
        cursor = context.getContentResolver().query(
                Uri.parse("content://sms/inbox/"),
                new String[] { "_id", "address", "read", "body", "date" },
                null, null, "_id desc");

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int index_body = cursor.getColumnIndex("body");
                Long time = cursor.getLong(cursor.getColumnIndex("date"));
                String body = cursor.getString(index_body);
                // The first row that names the app, is recent and arrives while handled is false
                // wins, and the loop stops there. For example, a message dated 10 s ago passes but
                // one dated 20 s ago does not.
                if (containsAppName(body) && isRecent(time) && !handled) {
                    handled = true;
                    // The timer clears handled after RETRY_INTERVAL_MS (2000 ms), allowing the
                    // next match.
                    startTimer();
                    listener.onCodeReceived(extractCode(body));
                    break;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    // blocks further matches until the interval has passed
    public void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(RETRY_INTERVAL_MS, RETRY_INTERVAL_MS) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                handled = false;
            }


        };
        timer.start();
    }

    private boolean isRecent(Long time) {
        // Math.abs accepts future dates as well as past ones: a difference of −3000 ms still
        // counts as recent.
        return Math.abs(System.currentTimeMillis() - time) < TIMEOUT_MS;
    }

    private void requestPermission() {
        // The context is cast to Activity, so the observer must be built with an Activity whenever
        // permission may be missing.
        EasyPermissions.requestPermissions(((Activity)context), "自动填写验证码需要读取短信权限",
                7, new String[] { "android.permission.READ_SMS" });
    }

    private boolean hasPermission() {
        return EasyPermissions.a(context, "android.permission.READ_SMS");
    }

    private boolean containsAppName(String text) {
        return text.contains("天天看视频");
    }

    /**
     * Keeps the last match rather than the first, so "1234 ... 5678" returns 5678. It returns ""
     * when there is no match.
     */
    public static String extractCode(String message) {
        Pattern p = Pattern.compile(CODE_PATTERN);
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            if(m.group().length() == 4) {
                System.out.print(m.group());
                code = m.group();
            }

        }
        return code;
    }

    public interface CodeListener{
        void onCodeReceived(String code);
    }
}
