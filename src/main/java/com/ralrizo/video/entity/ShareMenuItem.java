/*
 * Holds one share menu entry: label text, icon resource id, an optional click listener and an
 * optional ShareEntity.
 */
package com.ralrizo.video.entity;

import android.view.View;

import com.ralrizo.video.share.ShareEntity;

public class ShareMenuItem {
    public ShareEntity shareEntity;
    public String  text;
    public int iconRes ;
    public View.OnClickListener clickListener;

    public ShareMenuItem(ShareEntity shareEntity,String text, int iconRes, View.OnClickListener clickListener) {
        this.shareEntity = shareEntity;
        this.text = text;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
    }
    /**
     * Leaves shareEntity null.
     */
    public ShareMenuItem(String text, int iconRes, View.OnClickListener clickListener) {
        this.text = text;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
    }
    /**
     * Leaves both shareEntity and clickListener null, so code reading these fields on such an item
     * gets null.
     */
    public ShareMenuItem(String text, int iconRes) {
        this.text = text;
        this.iconRes = iconRes;
    }
}
