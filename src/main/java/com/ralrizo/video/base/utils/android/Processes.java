package com.ralrizo.video.base.utils.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.ralrizo.video.base.utils.AppUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Processes {

    private static volatile String processName;

    private Processes() {
    }

    /**
     * Name of the current process, such as the package name or "package:suffix" for a process
     * declared with android:process. Read from /proc/self/cmdline, or from ActivityManager when
     * that fails; null when neither gives it.
     */
    public static String getProcessName() {
        String name = processName;
        if (name == null) {
            name = readCmdline();
            if (name == null) {
                name = fromActivityManager();
            }
            processName = name;
        }
        return name;
    }

    private static String readCmdline() {
        InputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int length = 0;
            int read;
            while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) > 0) {
                length += read;
            }
            // The arguments are separated by NUL bytes; the first one is the process name.
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            String name = new String(buffer, 0, end, "UTF-8").trim();
            return name.isEmpty() ? null : name;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String fromActivityManager() {
        ActivityManager manager = (ActivityManager) AppUtils.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
