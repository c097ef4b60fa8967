/*
 * Millisecond multipliers for time units as int constants, plus a source-only Unit annotation that
 * lets lint restrict an int parameter to one of these five values.
 */
package com.ralrizo.video.base.utils.units;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Duration {

    public static final int MILLISECOND = 1;
    public static final int SECOND = 1000;
    public static final int MINUTE = 1000 * 60;
    public static final int HOUR = 1000 * 60 * 60;
    /**
     * DAY is 86400000 ms. int arithmetic overflows beyond about 24 days, e.g. 25 * DAY is
     * 2160000000, which exceeds Integer.MAX_VALUE, so widen to long first.
     */
    public static final int DAY = 1000 * 60 * 60 * 24;

    @IntDef(flag = false,
            value = {
                    MILLISECOND,
                    SECOND,
                    MINUTE,
                    HOUR,
                    DAY
            })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }

}
