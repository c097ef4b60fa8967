package com.ralrizo.video.home.ui.videoItem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder view of a feed's express (template) ad: the ad view is put into it when an ad item is
 * bound.
 */
public class GdtTemplateHoldView extends FrameLayout {

    public GdtTemplateHoldView(Context context) {
        super(context);
    }

    public GdtTemplateHoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
