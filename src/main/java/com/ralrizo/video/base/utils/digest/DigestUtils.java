/*
 * Computes MD5 and SHA-family digests of byte arrays, streams and strings, returning raw bytes or
 * hex text. Each hash call builds a fresh MessageDigest through getDigest. Strings are first
 * turned into bytes by StringBytes, streams are fed in chunks by updateStream, and HexEncoder
 * renders hex output. The update methods return the same digest, so callers can feed several
 * inputs before calling digest() themselves. The deprecated SHA-1 methods only forward to the
 * variants with or without the 2 suffix.
 */
package com.ralrizo.video.base.utils.digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {


    /**
     * Affects only how many read calls a stream needs, not the hash, e.g. 2500 bytes are read as
     * 1024, 1024 and 452.
     */
    private static final int BUFFER_SIZE = 1024;


    /**
     * Feeds the stream to its end, then finishes the digest, which also resets that MessageDigest.
     */
    private static byte[] digestStream(MessageDigest digest, InputStream input) throws IOException {
        return updateStream(digest, input).digest();
    }

    /**
     * An unknown algorithm name becomes an unchecked IllegalArgumentException with the original as
     * cause, so callers need not catch a checked exception.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Each call returns a new instance. MessageDigest keeps internal state and is not thread-safe,
     * so one instance per hash keeps concurrent calls independent.
     */
    public static MessageDigest md5Digest() {
        return getDigest(DigestAlgorithm.ALGORITHM_MD5);
    }

    public static MessageDigest sha1Digest() {
        return getDigest(DigestAlgorithm.ALGORITHM_SHA1);
    }

    public static MessageDigest sha256Digest() {
        return getDigest(DigestAlgorithm.ALGORITHM_SHA256);
    }

    public static MessageDigest sha384Digest() {
        return getDigest(DigestAlgorithm.ALGORITHM_SHA384);
    }

    public static MessageDigest sha512Digest() {
        return getDigest(DigestAlgorithm.ALGORITHM_SHA512);
    }


    /**
     * Returns the 16-byte MD5 of the whole array in one call.
     */
    public static byte[] md5Bytes(byte[] bytes) {
        return md5Digest().digest(bytes);
    }

    public static byte[] md5Stream(InputStream inputStream) throws IOException {
        return digestStream(md5Digest(), inputStream);
    }

    /**
     * Encoded through StringBytes, so the hash depends on that class's fixed charset, not the
     * platform default.
     */
    public static byte[] md5String(String str) {
        return md5Bytes(StringBytes.encode(str));
    }

    /**
     * HexEncoder renders the 16-byte MD5 result as text.
     */
    public static String md5HexBytes(byte[] bytes) {
        return HexEncoder.encode(md5Bytes(bytes));
    }

    public static String md5HexStream(InputStream inputStream) throws IOException {
        return HexEncoder.encode(md5Stream(inputStream));
    }

    public static String md5HexString(String str) {
        return HexEncoder.encode(md5String(str));
    }


    /**
     * @see #sha1Bytes2(byte[])
     * @deprecated
     */
    @Deprecated
    public static byte[] sha1Bytes(byte[] bytes) {
        // Forwards unchanged, so the bytes are identical to sha1Bytes2.
        return sha1Bytes2(bytes);
    }

    /**
     * @see #sha1Stream2(InputStream)
     * @deprecated
     */
    @Deprecated
    public static byte[] sha1Stream(InputStream inputStream) throws IOException {
        return sha1Stream2(inputStream);
    }


    /**
     * @see #sha1String2(String)
     * @deprecated
     */
    @Deprecated
    public static byte[] sha1String(String str) {
        return sha1String2(str);
    }

    /**
     * SHA-1 yields 20 bytes.
     */
    public static byte[] sha1Bytes2(byte[] bytes) {
        return sha1Digest().digest(bytes);
    }

    public static byte[] sha1Stream2(InputStream inputStream) throws IOException {
        return digestStream(sha1Digest(), inputStream);
    }

    public static byte[] sha1String2(String str) {
        return sha1Bytes2(StringBytes.encode(str));
    }

    public static String sha1HexBytes(byte[] bytes) {
        return HexEncoder.encode(sha1Bytes2(bytes));
    }

    public static String sha1HexStream(InputStream inputStream) throws IOException {
        return HexEncoder.encode(sha1Stream2(inputStream));
    }

    public static String sha1HexString(String str) {
        return HexEncoder.encode(sha1String2(str));
    }


    /**
     * SHA-256 yields 32 bytes.
     */
    public static byte[] sha256Bytes(byte[] bytes) {
        return sha256Digest().digest(bytes);
    }

    public static byte[] sha256Stream(InputStream inputStream) throws IOException {
        return digestStream(sha256Digest(), inputStream);
    }

    public static byte[] sha256String(String str) {
        return sha256Bytes(StringBytes.encode(str));
    }

    public static String sha256HexBytes(byte[] bytes) {
        return HexEncoder.encode(sha256Bytes(bytes));
    }

    public static String sha256HexStream(InputStream inputStream) throws IOException {
        return HexEncoder.encode(sha256Stream(inputStream));
    }

    public static String sha256HexString(String str) {
        return HexEncoder.encode(sha256String(str));
    }


    /**
     * SHA-384 yields 48 bytes.
     */
    public static byte[] sha384Bytes(byte[] bytes) {
        return sha384Digest().digest(bytes);
    }

    public static byte[] sha384Stream(InputStream inputStream) throws IOException {
        return digestStream(sha384Digest(), inputStream);
    }

    public static byte[] sha384String(String str) {
        return sha384Bytes(StringBytes.encode(str));
    }

    public static String sha384HexBytes(byte[] bytes) {
        return HexEncoder.encode(sha384Bytes(bytes));
    }

    public static String sha384HexStream(InputStream inputStream) throws IOException {
        return HexEncoder.encode(sha384Stream(inputStream));
    }

    public static String sha384HexString(String str) {
        return HexEncoder.encode(sha384String(str));
    }

    /**
     * SHA-512 yields 64 bytes.
     */
    public static byte[] sha512Bytes(byte[] bytes) {
        return sha512Digest().digest(bytes);
    }

    public static byte[] sha512Stream(InputStream inputStream) throws IOException {
        return digestStream(sha512Digest(), inputStream);
    }

    public static byte[] sha512String(String str) {
        return sha512Bytes(StringBytes.encode(str));
    }

    public static String sha512HexBytes(byte[] bytes) {
        return HexEncoder.encode(sha512Bytes(bytes));
    }

    public static String sha512HexStream(InputStream inputStream) throws IOException {
        return HexEncoder.encode(sha512Stream(inputStream));
    }

    public static String sha512HexString(String str) {
        return HexEncoder.encode(sha512String(str));
    }

    /**
     * @see #sha1HexBytes(byte[])
     * @deprecated
     */
    @Deprecated
    public static String sha1HexBytes2(byte[] bytes) {
        // Forwards to the unsuffixed hex method, so both names give the same text.
        return sha1HexBytes(bytes);
    }

    /**
     * @see #sha1HexStream(InputStream)
     * @deprecated
     */
    @Deprecated
    public static String sha1HexStream2(InputStream inputStream) throws IOException {
        return sha1HexStream(inputStream);
    }


    /**
     * @see #sha1HexString(String)
     * @deprecated
     */
    @Deprecated
    public static String sha1HexString2(String str) {
        return sha1HexString(str);
    }


    /**
     * Does not finish the digest. The caller may add more input and call digest() later.
     */
    public static MessageDigest updateBytes(MessageDigest digest, byte[] bytes) {
        digest.update(bytes);
        return digest;
    }

    /**
     * The caller keeps ownership of the stream. It is neither closed nor reset and is left at its
     * end afterwards.
     */
    public static MessageDigest updateStream(MessageDigest digest, InputStream inputStream) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];

        int read = inputStream.read(buffer, 0, BUFFER_SIZE);
        // Loops until read returns -1. A zero-byte read adds nothing and the loop continues.
        while (read > -1) {
            digest.update(buffer, 0, read);
            read = inputStream.read(buffer, 0, BUFFER_SIZE);
        }

        return digest;
    }

    /**
     * Uses the same encoding as the String hash methods, so updateString followed by digest()
     * equals the matching String hash of that text.
     */
    public static MessageDigest updateString(MessageDigest digest, String string) {
        digest.update(StringBytes.encode(string));
        return digest;
    }
}
