/*
 * Matisse picker filter that rejects GIFs narrower than minWidth, shorter than minHeight or larger
 * than maxSize bytes. A rejected item gets an IncapableCause with a localized message, and null
 * lets the item through.
 */
package com.ralrizo.video.common.util;

import android.content.Context;
import android.graphics.Point;

import com.ralrizo.video.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 用于gif过滤宽高、大小的过滤器
 */
public class GifSizeFilter extends Filter {

    private int minWidth;
    private int minHeight;
    private int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        // Restricts this filter to GIF items; other types pass through untouched.
        return new HashSet<MimeType>() {{
            add(MimeType.GIF);
        }};
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (needFiltering(context, item)) {
            Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
            // All three bounds are checked for each item. For example, with limits 50, 50 and 15
            // MB, a 40x80 GIF fails on width and a 16 MB GIF fails on size.
            if (size.x < minWidth || size.y < minHeight || item.size > maxSize) {
                // The message is filled with minWidth and maxSize converted to megabytes.
                return new IncapableCause(1,
                        context.getString(R.string.error_gif, minWidth, String.valueOf(PhotoMetadataUtils.getSizeInMB(maxSize))));
            }
        }
        return null;
    }
}
