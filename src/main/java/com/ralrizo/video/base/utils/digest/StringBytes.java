/*
 * Encodes strings to bytes with DigestCharsets.STRING_CHARSET for the digest helpers, passing null
 * through as null.
 */
package com.ralrizo.video.base.utils.digest;

import java.nio.charset.Charset;

class StringBytes {

    private static byte[] encodeWith(String str, Charset charset) {
        return null == str ? null : str.getBytes(charset);
    }

    public static byte[] encode(String str) {
        return encodeWith(str, DigestCharsets.STRING_CHARSET);
    }
}
