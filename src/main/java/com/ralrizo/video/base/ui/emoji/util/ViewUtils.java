package com.ralrizo.video.base.ui.emoji.util;

import android.view.View;

/**
 * Visibility changes that skip missing views and views already in the wanted state.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Same as setVisibility.
     */
    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }
}
