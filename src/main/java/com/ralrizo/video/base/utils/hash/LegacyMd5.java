/*
 * Older MD5 helpers that return hash text in several shapes: lower-case hex for strings, byte
 * arrays and streams, and upper-case hex or Base64 for files. Most methods catch every exception,
 * print it and return null or an empty string instead of failing, so callers must check the
 * result. File hashes map the whole file read-only and feed it to one MessageDigest. Stream hashes
 * read the stream fully into a byte array, then hash it through DigestUtils.
 */
package com.ralrizo.video.base.utils.hash;

import android.text.TextUtils;

import com.ralrizo.video.base.utils.digest.DigestUtils;
import com.ralrizo.video.base.utils.io.IoUtils;
import com.ralrizo.video.base.utils.text.TextChecks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * DO NOT USE IN ANY PROJECT or code
 * <p/>
 * 禁止使用该类，使用Md5Helper或其他MessageDigest 类封装的IO，String等计算方法
 */
@Deprecated
public class LegacyMd5 {
    /**
     * Lower-case digits indexed by a 4-bit value in toHexString.
     */
    private static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    /**
     * chars to hex
     */
    @Deprecated
    public static String toHex(char[] bts) {
        // Only the low 8 bits of each char count, and each becomes two lower-case hex digits, e.g.
        // char 0x0A gives 0a and char 0x1FF gives ff.
        StringBuilder md5StrBuff = new StringBuilder();
        for (int i = 0; i < bts.length; i++) {
            String code = Integer.toHexString(bts[i] & 0xFF);
            if (code.length() == 1) {
                md5StrBuff.append("0");
            }
            md5StrBuff.append(code);
        }
        return md5StrBuff.toString();
    }

    @Deprecated
    public static String md5String(String inputString) {
        // Null or empty input gives an empty string, not the hash of empty input. Other text is
        // encoded with the platform default charset, so non-ASCII results can differ between
        // platforms.
        return TextChecks.isEmpty((CharSequence) inputString) ? "" : md5Bytes(inputString.getBytes());
    }

    /**
     * bytes to md5
     */
    @Deprecated
    public static String md5Bytes(byte[] bytes) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            return toHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String toHexString(byte[] bytes) {
        int len = bytes.length;
        char[] theChars = new char[len * 2];
        int k = 0;
        for (int i = 0; i < len; i++) {
            byte aBactes = bytes[i];
            // Splits each byte into its high and low nibble. The mask after the unsigned shift
            // keeps the index in 0..15 even for negative bytes, e.g. byte 0xA3 (-93) gives a, then
            // 3.
            theChars[k++] = HEX_DIGITS[aBactes >>> 4 & 0xf];
            theChars[k++] = HEX_DIGITS[aBactes & 0xf];
        }

        return new String(theChars);
    }

    /**
     * file to upper-case md5 hex
     */
    @Deprecated
    public static String md5FileHex(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Maps the file from offset 0 to its length at this moment, so the digest covers the
            // bytes present when mapped.
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Upper-cased with a fixed English locale so letters do not change under
            // locale-specific case rules.
            return toHexString(md5.digest()).toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
        return null;
    }

    /**
     * md5 of file, returned base64 encoded
     */
    @Deprecated
    public static String md5FileEncoded(File file) {
        FileInputStream in = null;
        String retStr = null;

        try {
            in = new FileInputStream(file);
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // The raw 16-byte digest is Base64 encoded by Base64Codec rather than hex encoded.
            retStr = Base64Codec.encodeToString(md5.digest(),
                    2);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }

        // Trims only when there is text. A failure leaves retStr null, and null is returned.
        if (!TextUtils.isEmpty(retStr))
            return retStr.trim();
        else
            return retStr;
    }

    /**
     * compute the MD5 of the stream.
     *
     * @param in stream to compute
     * @return MD5 and trim result
     */
    @Deprecated
    public static String md5Stream(InputStream in) {
        // Starts empty so that a failure returns an empty string, not null.
        String md5Result = "";

        try {
            // Buffers the entire stream in memory before hashing, so memory use grows with the
            // stream length.
            md5Result = DigestUtils.md5HexBytes(readAll(in));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(md5Result))
            return md5Result.trim();
        else
            return md5Result;
    }

    /**
     * Computes the MD5 of the given file.
     *
     * @param file file to compute
     * @return MD5
     * @throws IOException
     */
    @Deprecated
    public static String md5OfFile(File file) throws IOException {
        // Only opening the file can throw here. Read errors are swallowed by md5Stream and give an
        // empty string.
        InputStream in = null;
        try {
            in = new FileInputStream(file);

            return md5Stream(in);
        } finally {
            IoUtils.close(in);
        }
    }

    /***
     * Computes the MD5 of the given file path
     * @param filePath file path to compute
     * @return MD5
     * @throws IOException
     */
    @Deprecated
    public static String md5OfPath(String filePath) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);

            return md5Stream(in);
        } finally {
            IoUtils.close(in);
        }
    }


    @Deprecated
    public static boolean md5Matches(InputStream in, String pass) throws IOException {
        // Compares case-sensitively against lower-case hex, so an upper-case pass never matches.
        String md5 = md5Stream(in);
        return md5.equals(pass);
    }

    /**
     * Reads 4096-byte chunks until -1 and returns all bytes as one array. The stream is not
     * closed.
     */
    private static byte[] readAll(InputStream stream) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] readBuffer = new byte[4096];
        int bytesRead = stream.read(readBuffer);
        while (-1 != bytesRead) {
            baos.write(readBuffer, 0, bytesRead);
            bytesRead = stream.read(readBuffer);
        }
        return baos.toByteArray();
    }

}
