package com.ralrizo.video.base.utils.digest;

import java.nio.charset.Charset;

class DigestCharsets {

    /** Strings are turned into bytes with UTF-8 before they are digested. */
    static final Charset STRING_CHARSET = Charset.forName("UTF-8");

    private DigestCharsets() {
    }
}
