package com.ralrizo.video.base.ui.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Input panel for full-screen windows, where the window is not resized for the soft keyboard.
 * EmojiKeyboardHelper.attach gives it the keyboard's height and GeometryUtil shows and hides it,
 * so the input bar above it stays clear of the keyboard.
 */
public class KPSwitchFSPanelRelativeLayout extends RelativeLayout {

    public KPSwitchFSPanelRelativeLayout(Context context) {
        super(context);
    }

    public KPSwitchFSPanelRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchFSPanelRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
