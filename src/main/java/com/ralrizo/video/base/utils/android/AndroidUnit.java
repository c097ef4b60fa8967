package com.ralrizo.video.base.utils.android;

import android.util.TypedValue;

import com.ralrizo.video.base.utils.AppUtils;

/**
 * Converts a size in a display unit to pixels with the application's display metrics.
 */
public enum AndroidUnit {

    DP(TypedValue.COMPLEX_UNIT_DIP);

    private final int unit;

    AndroidUnit(int unit) {
        this.unit = unit;
    }

    public float toPx(int value) {
        return TypedValue.applyDimension(unit, value, AppUtils.getDisplayMetrics());
    }
}
