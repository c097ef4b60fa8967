// Small working replacement for Banner 1.4 (com.youth.banner), which no registry here serves: an
// auto-playing image carousel on a ViewPager, with dots, whose images an ImageLoader loads.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Makes the banner's image views and loads an image (url, resource ...) into one. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
