/*
 * A plain holder pairing a settings row index with the click listener for that row; both are set
 * only in the constructor.
 */
package com.ralrizo.video.my.ui;

import android.view.View;

public class SettingItem {
    int itemIndex;
    View.OnClickListener clickListener;

    public SettingItem(int i, View.OnClickListener listener) {
        itemIndex = i;
        clickListener = listener;
    }


    public int getItemIndex() {
        return itemIndex;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
