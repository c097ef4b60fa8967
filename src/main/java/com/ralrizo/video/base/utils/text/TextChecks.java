package com.ralrizo.video.base.utils.text;

public class TextChecks {

    private TextChecks() {
    }

    /**
     * True for null and for text of length 0.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
