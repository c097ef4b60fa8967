/*
 * Holds one share-menu entry: an icon resource id, a click listener and a label given either as a
 * string resource id or as literal text. The id constructor leaves text null and the text
 * constructor leaves textResId at 0; setText lets a label change after creation, as when a like
 * count updates.
 */
package com.ralrizo.video.home.ui.dialog;

import android.view.View.OnClickListener;

public class ShareMenuItem {

    private String text;
    int textResId;
    int iconResId;
    OnClickListener clickListener;

    public ShareMenuItem(int textId, int iconId, OnClickListener clickListener) {
        this.iconResId = iconId;
        this.textResId = textId;
        this.clickListener = clickListener;
    }

    public ShareMenuItem(String text, int iconId, OnClickListener clickListener) {
        this.text = text;
        this.iconResId = iconId;
        this.clickListener = clickListener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

}
