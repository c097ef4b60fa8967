/*
 * MD5 helpers built on DigestUtils that return hex text. The string, byte and stream methods
 * swallow failures and return an empty string or null. md5OfPath and md5OfFile instead pass
 * failures on as IOException through md5StreamOrThrow. md5File upper-cases its hex, while the
 * other methods keep the case DigestUtils produces.
 */
package com.ralrizo.video.base.utils.hash;

import android.text.TextUtils;

import com.ralrizo.video.base.utils.digest.DigestUtils;
import com.ralrizo.video.base.utils.io.IoUtils;
import com.ralrizo.video.base.utils.text.TextChecks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Md5Helper {

    private Md5Helper() {
    }

    /**
     * compute md5 of a string, converted to bytes with the default charset
     *
     * @param inputString the string to compute
     * @return md5 hex string
     */

    public static String md5String(String inputString) {
        // Null or empty input gives an empty string. Other text uses the platform default charset,
        // unlike DigestUtils.md5HexString, which uses the StringBytes charset.
        return TextChecks.isEmpty((CharSequence) inputString) ? "" : md5Bytes(inputString.getBytes());
    }

    public static String md5Bytes(byte[] bytes) {
        String md5String = null;
        try {
            md5String = DigestUtils.md5HexBytes(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5String;
    }

    public static String md5File(File file) {
        // Stays null if opening or reading fails, since the catch below is empty and prints
        // nothing.
        String retStr = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Streams the file through DigestUtils and upper-cases with a fixed English locale, so
            // the result does not depend on the device locale.
            retStr = DigestUtils.md5HexStream(in).toUpperCase(Locale
                    .ENGLISH);
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(in);
        }

        return retStr;
    }

    public static String md5Stream(InputStream in) {
        String md5Result = "";

        try {
            md5Result = DigestUtils.md5HexStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(md5Result))
            return md5Result.trim();
        else
            return md5Result;
    }

    /***
     * Computes the MD5 of the given file path
     * @param filePath file path to compute
     * @return MD5
     * @throws IOException
     */
    public static String md5OfPath(String filePath) throws IOException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);

            // Unlike md5Stream, read failures reach the caller.
            return md5StreamOrThrow(in);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public static String md5OfFile(File file) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);

            return md5StreamOrThrow(in);
        } finally {
            IoUtils.close(in);
        }
    }

    private static String md5StreamOrThrow(InputStream in) throws IOException {
        String md5Result;
        try {
            md5Result = DigestUtils.md5HexStream(in);
        } catch (Exception e) {
            // IOExceptions pass through unchanged and any other exception is wrapped, so callers
            // see a single checked type.
            if (e instanceof IOException) throw (IOException) e;
            throw new IOException(e);
        }
        // Trims only non-empty text.
        return TextUtils.isEmpty(md5Result) ? md5Result : md5Result.trim();
    }
}
