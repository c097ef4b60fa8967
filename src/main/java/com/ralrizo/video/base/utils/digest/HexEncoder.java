/*
 * Turns a byte array into lower-case hexadecimal text, two characters per byte, in order.
 */
package com.ralrizo.video.base.utils.digest;

class HexEncoder {

    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    private HexEncoder() {
    }

    /**
     * Lower-case hex, two characters per byte.
     */
    static String encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0, k = 0; i < bytes.length; i++) {
            // The unsigned shift and mask pick the high four bits, so byte -1 gives "ff" and 0x0a
            // gives "0a".
            out[k++] = DIGITS[(bytes[i] >>> 4) & 0xf];
            out[k++] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
