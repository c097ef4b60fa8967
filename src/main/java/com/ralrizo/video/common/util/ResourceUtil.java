/*
 * Resolves string, color, color-state-list and drawable resources through the application's
 * Resources, so callers need no Context. The single-argument getters used here do not resolve
 * against any activity theme.
 */
package com.ralrizo.video.common.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.ralrizo.video.base.utils.AppUtils;

public class ResourceUtil {

    public static String getString(int resId) {
        return AppUtils.getApp().getResources().getString(resId);
    }

    public static int getColor(int resId){
        return AppUtils.getApp().getResources().getColor(resId);
    }

    public static ColorStateList getColorStateList(int resId){
        return AppUtils.getApp().getResources().getColorStateList(resId);
    }

    public static Drawable getDrawable(int resId) {
        return AppUtils.getApp().getResources().getDrawable(resId);
    }

}
