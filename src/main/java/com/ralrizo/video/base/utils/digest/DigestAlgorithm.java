/*
 * Algorithm names in the form MessageDigest.getInstance accepts, used by DigestUtils to build
 * digests. The private constructor prevents instances.
 */
package com.ralrizo.video.base.utils.digest;

public class DigestAlgorithm {

    public static final String ALGORITHM_MD5 = "MD5";

    public static final String ALGORITHM_SHA1 = "SHA-1";

    public static final String ALGORITHM_SHA256 = "SHA-256";

    public static final String ALGORITHM_SHA384 = "SHA-384";

    public static final String ALGORITHM_SHA512 = "SHA-512";

    private DigestAlgorithm(){

    }

}
