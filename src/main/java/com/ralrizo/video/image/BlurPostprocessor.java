package com.ralrizo.video.image;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.internal.Preconditions;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

import java.util.Locale;

/**
 * Blurs the decoded image with Fresco's native iterative box blur before it is displayed.
 */
public class BlurPostprocessor extends BasePostprocessor {
    private static final int DEFAULT_BLUR_RADIUS = 3;

    private CacheKey cacheKey;
    private final int radius;
    private final int iterations;

    /**
     * Instantiates the postprocessor to blur an image with the default radius.
     *
     * @param iterations number of iterations.
     */
    public BlurPostprocessor(int iterations) {
        // The single-argument form uses a radius of 3.
        this(DEFAULT_BLUR_RADIUS, iterations);
    }

    /**
     * Instantiates the postprocessor to blur an image.
     *
     * @param radius blur radius.
     * @param iterations number of iterations.
     */
    public BlurPostprocessor(int radius, int iterations) {
        // Both values must be positive, or construction throws IllegalArgumentException.
        Preconditions.checkArgument(radius > 0);
        Preconditions.checkArgument(iterations > 0);
        this.radius = radius;
        this.iterations = iterations;
    }

    @Override
    public void process(Bitmap bitmap) {
        // Blurs the bitmap it is given in place.
        NativeBlurFilter.iterativeBoxBlur(bitmap, radius, iterations);
    }

    @Override
    @Nullable
    public CacheKey getPostprocessorCacheKey() {
        // The key is built once and then reused. It includes both numbers so results with
        // different settings are cached separately: radius 3 and iterations 2 give "i3r2".
        if (cacheKey == null) {
            String key = String.format((Locale)null, "i%dr%d", radius, iterations);
            cacheKey = new SimpleCacheKey(key);
        }
        return cacheKey;
    }
}
