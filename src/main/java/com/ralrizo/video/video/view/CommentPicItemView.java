/*
 * One picture cell in a comment's picture grid. setStyleAndRatio must run before bindData, because
 * it creates the drawee view that bindData loads into. It sizes that view by style: 80 dp squares
 * for three or more pictures, 90 dp squares for two, and 100 dp wide for one. bindData loads the
 * thumbnail and makes a tap open the gallery at this picture's index, with all of the comment's
 * thumbnails. A single picture loads through a controller whose listener resets the height once
 * the decoded image size is known.
 */
package com.ralrizo.video.video.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.video.ui.CommentActionCallback;
import com.ralrizo.video.video.ui.CommentGalleryActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentPicItemView extends RelativeLayout {
    SimpleDraweeView imageView;
    /**
     * Stays the multi style until setStyleAndRatio is called.
     */
    int style = STYLE_MULTI;
    // picture layouts: three or more pictures, two pictures, single picture
    public static final int STYLE_MULTI = 0;
    public static final int STYLE_DOUBLE = 1;
    public static final int STYLE_SINGLE = 2;
    boolean isFirst;
    private CommentActionCallback holder;
    public void setHolder(CommentActionCallback holder) {
        this.holder = holder;
    }
    public CommentPicItemView(Context context) {
        super(context);
    }

    public void setStyleAndRatio(int res, float aspectRatio) {
        this.style = res;
        initImageView(aspectRatio);
    }

    public void setFirst(boolean first) {
        this.isFirst = first;
    }

    private void initImageView(float aspectRatio) {
        imageView = new SimpleDraweeView(this.getContext());
        LayoutParams params = null;

        switch (style) {
            case STYLE_MULTI:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(3, 3, 3, 3);
                params = new LayoutParams(DensityUtils.dpToPx(this.getContext(), 80), DensityUtils.dpToPx(this.getContext(), 80));
                break;
            case STYLE_DOUBLE:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(3, 3, 3, 3);
                params = new LayoutParams(DensityUtils.dpToPx(this.getContext(), 90), DensityUtils.dpToPx(this.getContext(), 90));
                break;
            case STYLE_SINGLE:
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setPadding(3, 3, 3, 3);
                int size = DensityUtils.dpToPx(this.getContext(), 100);
                // Height follows the ratio passed in. With 100 dp as 300 px, a ratio of 1.5 gives
                // 450 px, and a ratio of 0 gives zero height.
                params = new LayoutParams(size, (int) (size * aspectRatio));
                break;
        }
        this.addView(imageView, params);
    }

    public void reset() {

    }

    /**
     * The list holds the app's own ImageInfo, written out in full because the imported ImageInfo
     * is Fresco's decoded-image info, which the listener uses.
     */
    public void bindData(List<com.ralrizo.video.home.view.ImageInfo> data, final int index) {
        final com.ralrizo.video.home.view.ImageInfo info = data.get(index);
        if (style == STYLE_SINGLE) {
            // Single pictures go through the listener-backed controller so the cell's height can
            // follow the image; the other styles keep fixed squares and set the URI directly.
            setPicToCover(info.thumbnailUrl);
        } else {
            imageView.setImageURI(info.thumbnailUrl);
        }
        // The gallery list holds every picture's thumbnail and is captured by the click listener,
        // so a tap opens at index within the full set.
        final ArrayList<String> urls = new ArrayList<>();
        for (com.ralrizo.video.home.view.ImageInfo item : data) {
            urls.add(item.thumbnailUrl);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentGalleryActivity.start(getContext(),urls,index);
            }
        });
    }

    private void setPicToCover(String pic) {
        Uri uri = null;
        // A null url leaves uri null, so the controller is built with no image source.
        if(pic != null){
            uri = Uri.parse(pic);
        }
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(uri)
                .build();
        imageView.setController(draweeController);
    }

    /**
     * Shared by every single-picture load of this view; it casts Fresco's image info to its
     * ImageInfo type before resizing.
     */
    ControllerListener controllerListener = new BaseControllerListener(){
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            updateImageHeight(id, (ImageInfo) imageInfo, animatable);
        }

        public void updateImageHeight(String id, @Nullable ImageInfo imageInfo,
                                      @Nullable Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            LayoutParams params = (LayoutParams) imageView.getLayoutParams();
            // A 400 by 800 image gives a ratio of 2.0, so the 100 dp width yields a height of 200
            // dp in pixels.
            float aspectRatio = (float) imageInfo.getHeight() / imageInfo.getWidth();
            int picImageViewWidth = DensityUtils.dpToPx(getContext(),100);
            params.height = (int) (picImageViewWidth * aspectRatio);
            imageView.setLayoutParams(params);
        }
    };
}
