package com.ralrizo.video.home.view;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Supplies the images of a NineGridView, the view for each cell and the click on a cell.
 */
public abstract class NineGridViewAdapter {

    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /**
     * Builds the view of one cell; the grid loads the thumbnail into it.
     */
    protected abstract SimpleDraweeView generateImageView(Context context);

    protected abstract void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo);
}
