/*
 * Null-safe empty check for strings, backed by Android's TextUtils.
 */
package com.ralrizo.video.base.ui.recycleview.helper;

import android.text.TextUtils;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
