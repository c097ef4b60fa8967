package com.ralrizo.video.base.utils.units;

import java.util.regex.Pattern;

public class PhoneUtils {

    /** A mainland China mobile number: 11 digits, "1" then 3 to 9 as the second digit. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtils() {
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /**
     * Same check as isPhoneNumber.
     */
    public static boolean isValidPhone(String text) {
        return isPhoneNumber(text);
    }
}
