/*
 * Powers of 1024 for byte counts as int constants, plus a Unit annotation kept in source only, so
 * lint can check that an int argument is one of these four values. GB is 1073741824, which still
 * fits in an int.
 */
package com.ralrizo.video.base.utils.units;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * byte 辅助类, base 1024
 */
public final class ByteSize {

    public static final int BYTE = 1;
    public static final int KB = 1024;
    public static final int MB = 1024 * 1024;
    public static final int GB = 1024 * 1024 * 1024;

    @IntDef(flag = false,
            value = {
                    BYTE,
                    KB,
                    MB,
                    GB
            })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }

}
