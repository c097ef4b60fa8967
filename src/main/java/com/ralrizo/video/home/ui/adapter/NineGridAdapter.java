/*
 * Supplies the cell views and tap handling for a NineGridView. Each cell is a Fresco view that
 * shows a default drawable until its image loads or if loading fails. A tap opens the comment
 * gallery with every full-size URL and the tapped index.
 */
package com.ralrizo.video.home.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.home.view.ImageInfo;
import com.ralrizo.video.home.view.NineGridView;
import com.ralrizo.video.home.view.NineGridViewAdapter;
import com.ralrizo.video.video.ui.CommentGalleryActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class NineGridAdapter extends NineGridViewAdapter {
     
     public NineGridAdapter(Context context, List<ImageInfo> imageInfo) {
         super(context, imageInfo);
     }
     
     @Override
     protected SimpleDraweeView generateImageView(Context context) {
         // The same drawable serves as the initial, placeholder and failure image, so empty,
         // loading and failed cells look alike. CENTER_CROP fills the cell while keeping the
         // image's aspect ratio.
         SimpleDraweeView imageView = new SimpleDraweeView(context);
         imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         imageView.setImageResource(R.drawable.common_image_default_bg);
         imageView.setActualImageResource(R.drawable.common_image_default_bg);
         imageView.getHierarchy().setFailureImage(R.drawable.common_image_default_bg);
         imageView.getHierarchy().setPlaceholderImage(R.drawable.common_image_default_bg);
         return imageView;
     }
     
     @Override
     protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
         if (!ListUtils.isEmpty(imageInfo)) {
             // Collects every bigImageUrl in list order and passes the tapped index through
             // unchanged. An empty or null list opens nothing.
             ArrayList<String> imageUrlList = new ArrayList<>(imageInfo.size());
             for (ImageInfo info : imageInfo) {
                 imageUrlList.add(info.bigImageUrl);
             }
             CommentGalleryActivity.start(context, imageUrlList, index);
         }
     }
 }
