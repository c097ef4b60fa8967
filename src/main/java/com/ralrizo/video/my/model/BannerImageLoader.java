/*
 * Adapts the banner widget's ImageLoader to Fresco: the banner asks createImageView for a view per
 * page, then displayImage loads a path into that view.
 */
package com.ralrizo.video.my.model;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.ralrizo.video.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

/**
 * banner 图片加载
 */

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path must be a String; any other type throws ClassCastException.
        imageView.setImageURI(Uri.parse((String) path));
    }

    @Override
    public ImageView createImageView(Context context) {
        //使用fresco，需要创建自己的ImageView
        SimpleDraweeView draweeView = new SimpleDraweeView(context);
        draweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        draweeView.setImageResource(R.drawable.common_image_default_bg);
        draweeView.setActualImageResource(R.drawable.common_image_default_bg);


        // Corners are rounded by the pixel size of dimen_4dp; the rounding takes effect only once
        // the hierarchy carrying it is set on the view below.
        RoundingParams roundingParams = new RoundingParams();

        roundingParams.setCornersRadius(context.getResources().getDimensionPixelOffset(R.dimen.dimen_4dp));

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy hierarchy = builder.build();
        hierarchy.setRoundingParams(roundingParams);
        draweeView.setHierarchy(hierarchy);
        return draweeView;
    }
}
