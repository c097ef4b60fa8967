package com.ralrizo.video.base.utils.file;

import android.text.TextUtils;

import java.io.File;

public class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * The part of the file name after its last dot, without the dot; "" when the name has none.
     * Example: "/sdcard/me.jpg" gives "jpg".
     */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Deletes the file at the path when it is a file; directories are left alone.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
