package com.ralrizo.video.base.utils.hash;

import android.util.Base64;

class Base64Codec {

    private Base64Codec() {
    }

    /**
     * Base64 text of the bytes; flags are those of android.util.Base64 (2 = NO_WRAP).
     */
    static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
