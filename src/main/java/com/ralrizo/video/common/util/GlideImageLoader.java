/*
 * Implements the Matisse ImageEngine with Glide so the picker's grid thumbnails and previews load
 * through Glide. Thumbnails are square at the given resize value and fall back to the placeholder
 * on error; full images use the requested width and height. All four loaders call dontTransform,
 * so no crop or fit transformation is applied beyond the override size. The GIF variants decode as
 * animated GIFs.
 */
package com.ralrizo.video.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

class GlideImageLoader implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView
            imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .dontTransform()
                .error(placeholder)
                .override(resize, resize);
        // asBitmap decodes a still frame, so an animated source shows as a static thumbnail here.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView
            imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .dontTransform()
                .error(placeholder)
                .override(resize, resize);
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int width, int height, ImageView imageView, Uri uri) {
        // Full previews have no error placeholder and are marked high priority relative to other
        // Glide requests.
        RequestOptions options = new RequestOptions()
                .dontTransform()
                .override(width, height)
                .priority(Priority.HIGH);

        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int width, int height, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .dontTransform()
                .override(width, height);

        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Reports that this engine can show animated GIFs.
        return true;
    }
}
