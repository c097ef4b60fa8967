/*
 * A CoordinatorLayout subclass that adds no behavior of its own: each of its three constructors
 * only passes its arguments to the matching parent constructor.
 */
package com.ralrizo.video.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class ZoomRootViewV3   extends CoordinatorLayout {
    public ZoomRootViewV3(Context context) {
        super(context);
    }

    public ZoomRootViewV3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomRootViewV3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
