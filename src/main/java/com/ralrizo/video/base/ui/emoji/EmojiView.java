package com.ralrizo.video.base.ui.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Panel that sits where the soft keyboard opens. EmojiKeyboardHelper.attach keeps its height equal
 * to the keyboard's, so content laid out above it is not covered by the keyboard.
 */
public class EmojiView extends LinearLayout {

    public EmojiView(Context context) {
        super(context);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
