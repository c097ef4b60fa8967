package com.ralrizo.video.base.utils.span;

import android.text.SpannableString;

/**
 * Starts from a text and builds a SpannableString of it, to which the caller then adds spans.
 */
public class SpannableBuilder {

    private final CharSequence text;

    private SpannableBuilder(CharSequence text) {
        this.text = text == null ? "" : text;
    }

    public static SpannableBuilder from(CharSequence text) {
        return new SpannableBuilder(text);
    }

    public static SpannableBuilder of(CharSequence text) {
        return new SpannableBuilder(text);
    }

    public static SpannableBuilder with(CharSequence text) {
        return new SpannableBuilder(text);
    }

    public SpannableString build() {
        return new SpannableString(text);
    }
}
