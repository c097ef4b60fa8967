/*
 * Applies an RC4-style keystream to data by XOR, so the same call with the same key both encrypts
 * and decrypts. transform runs the byte form: it seeds a 256-entry permutation from keySchedule,
 * then walks it once per input byte. The public wrappers return null for null arguments and
 * convert between strings, bytes and two-digit hex. rc4CryptChars is a separate char-based variant
 * with its own key setup.
 */
package com.ralrizo.video.base.utils.hash;

public class Rc4Cipher {

    public static final String DEFAULT_KEY = "default";
    /**
     * Key chars repeat over 256 slots, e.g. key abc fills a,b,c,a,b,c and so on, and an empty key
     * makes the modulo throw ArithmeticException. Each output char is the input char XORed with a
     * box value in 0..255, so only its low 8 bits change.
     */
    public static synchronized char[] rc4CryptChars(char[] data, String key) {
        String keyword = String.valueOf(data);
        char[] mBox = new char[256];
        char[] k = new char[256];
        for (int i = 0; i < 256; i++) {
            k[i] = key.charAt(i % key.length());
            mBox[i] = (char) i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Mixes key chars into the permutation, with j wrapped to 0..255.
            j = (j + mBox[i] + k[i]) & 0xFF;
            char tmp = mBox[i];
            mBox[i] = mBox[j];
            mBox[j] = tmp;
        }
        String result = "";
        int a = 0, b = 0, i = 0;
        while (i < keyword.length()) {
            a++;
            a &= 0xFF;
            char c = mBox[a];
            b = b + (c);
            b &= 0xFF;
            char cc = (char) ((mBox[b] + c) & 0xFF);
            mBox[a] = mBox[b];
            mBox[b] = c;
            char[] cipher = new char[1];
            try {
                cipher[0] = (char) (keyword.charAt(i) ^ mBox[cc]);
                result += new String(cipher);
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        return result.toCharArray();
    }


    /**
     * Each encrypted byte becomes one char through a sign-extending cast, so bytes 0x80..0xFF
     * become chars 0xFF80..0xFFFF.
     */
    public static String encryptToString(byte[] data, String key) {
        if (data == null || key == null)
            return null;
        return bytesToString(transform(data,key));
    }

    /**
     * Expects two hex digits per byte, as encryptToHex produces. The decrypted bytes become text
     * with the platform default charset.
     */
    public static String decryptFromHex(String hex,String key){
        if(hex == null || key == null)
            return null;
        return new String(transform(hexToBytes(hex),key));
    }

    public static byte[] encryptToBytes(String data, String key) {
        if (data == null || key == null)
            return null;
        return transform(data.getBytes(),key);
    }

    public static String encryptToHex(String data,String key){
        if (data == null || key == null)
            return null;
        // Goes from bytes to chars to hex. toHexString masks each char to 8 bits, which undoes the
        // sign extension, e.g. byte 0xF0 becomes char 0xFFF0 and then f0.
        return toHexString(bytesToString(encryptToBytes(data,key)));
    }


    private static String bytesToString(byte[] data) {
        StringBuffer resultString = new StringBuffer(data.length);
        for (int i = 0; i < data.length; i++) {
            resultString.append((char)data[i]);
        }
        return resultString.toString();
    }

    /**
     * Builds a fresh permutation of 0..255 for every call, so calls share no keystream state. An
     * empty key yields null.
     */
    private static byte[] keySchedule(String key) {
        byte[] bytKey = key.getBytes();
        byte[] sBox = new byte[256];
        for (int i = 0; i < 256; i++) {
            sBox[i] = (byte) i;
        }
        if (bytKey == null || bytKey.length == 0) {
            sBox = null;
        } else {
            int i = 0, j = 0, k = 0;
            for (i = 0; i < 256; i++) {
                // Key and box bytes are masked to unsigned, so values above 0x7F add 128..255
                // instead of negative amounts.
                j = (j + (bytKey[k] & 0xff) + (sBox[i] & 0xff)) & 0xff;
                byte temp = sBox[i];
                sBox[i] = sBox[j];
                sBox[j] = temp;
                k++;
                k %= bytKey.length;
            }
        }
        return sBox;
    }

    private static String toHexString(String keyword) {
        String result = "";
        int i = 0;
        while (i < keyword.length()) {
            String s = Integer.toHexString(keyword.charAt(i) & 0xFF);
            result += s.length() == 1 ? "0" + s : s;
            i++;
        }
        return result;
    }

    private static byte[] hexToBytes(String hex){
        int length = hex.length();
        // An odd-length string drops its last digit, since length/2 rounds down.
        byte[] bytes = new byte[length/2];
        byte[] hexChars = hex.getBytes();

        for(int i = 0;i<length/2;i++){
            int pos = i*2;
            bytes[i] = hexPairToByte(hexChars[pos],hexChars[pos+ 1]);
        }

        return bytes;
    }
    private static byte hexPairToByte(byte a,byte b){
        // Byte.decode parses one hex digit into 0..15, and a non-hex digit throws
        // NumberFormatException. Shifting left by 4 and XORing the low digit builds the byte, e.g.
        // a and 3 give 0xA0 ^ 0x3 = 0xA3, cast to -93.
        char ca = (char)Byte.decode("0x"+new String(new byte[]{a})).byteValue();
        ca<<=4;
        char cb =(char)Byte.decode("0x"+new String(new byte[]{b})).byteValue();

        return (byte)(ca^cb);
    }

    /**
     * Output has the same length as data, and an empty array gives an empty result. j is
     * incremented before use, so the first box index read is 1.
     */
    public static byte[] transform(byte[] data, String key) {
        byte[] sBox = keySchedule(key);
        byte[] result = new byte[data.length];
        int j = 0, t = 0, i = 0;
        while (i < data.length) {
            j++;
            j &= 0xff;
            t = (t + (sBox[j] & 0xff)) & 0xff;
            byte temp = sBox[j];
            sBox[j] = sBox[t];
            sBox[t] = temp;
            // The keystream byte is box[(box[j] + box[t]) mod 256], with both entries masked to
            // unsigned before adding.
            byte k = sBox[((sBox[j] & 0xff) + (sBox[t] & 0xff)) & 0xff];
            byte cipherBy = (byte) (data[i] ^ k);
            result[i] = cipherBy;
            i++;
        }
        return result;
    }

}
