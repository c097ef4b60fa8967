/*
 * Static helpers that bind image URIs to Fresco SimpleDraweeView instances, and that query and
 * prefetch Fresco's image caches. Most loaders share one pattern. The view's tag stores the last
 * URL bound to it, and a call with the same URL does nothing. Otherwise the loader stores the new
 * URL, builds an ImageRequest with the caller's disk cache choice, builds a controller that reuses
 * the view's old one, and sets it on the view. Variants add placeholders, listeners, autoplay,
 * resizing, blurring or low-res previews. Every call goes through Fresco's global pipeline, so
 * Fresco must be initialized first and not yet shut down.
 */
package com.ralrizo.video.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.io.IoUtils;
import com.ralrizo.video.base.utils.text.TextChecks;
import com.ralrizo.video.home.entity.NiceVideo;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Holds no instance state: every member is static, and the only per-view state these loaders keep
 * is the view's own tag.
 */
public class ImageLoader2 {
    /**
     * Size constants exposed to callers. Within this class only DEFAULT_SIZE is read, as the
     * thumbnail decode target in loadThumbnail.
     */
    public static final int WIDE_SIZE = 320;
    public static final int TALL_SIZE = 284;
    public static final int LARGE_SIZE = 600;
    public static final int MEDIUM_SIZE = 300;
    public static final int SMALL_SIZE = 184;
    public static final int THUMB_SIZE = 160;
    public static final int DEFAULT_SIZE = 100;

    /**
     * Prepended to a raw filesystem path by loadFile to form a file URI.
     */
    public static final String FILE_URI_PREFIX = "file://";
    /**
     * Prepended to a numeric resource id by loadResource to form a resource URI.
     */
    public static final String RES_URI_PREFIX = "res://com.example.video/";

    /**
     * Passed as the caller-context object to the pipeline's prefetch calls.
     */
    private static final String TAG = ImageLoader2.class.getSimpleName();


    /**
     * Attaches a BlurPostprocessor, so the decoded bitmap is box-blurred in place before display.
     * The postprocessor's cache key includes both numbers, so each blur setting of the same URL is
     * cached separately. Unlike most loaders here, there is no tag check, so every call starts a
     * new request.
     */
    public static void loadBlurred(SimpleDraweeView draweeView, String url, int iterations, int
            radius) {
        // BlurPostprocessor's constructor rejects a non-positive value through
        // Preconditions.checkArgument. That exception lands in the catch below, which only prints
        // it, so the view keeps its current controller.
        try {
            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setPostprocessor(new BlurPostprocessor(iterations, radius))
                            .build();
            DraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setOldController(draweeView.getController())
                            .setImageRequest(request)
                            .build();
            draweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadImage. The given listener is also attached, so it receives the submit,
     * intermediate, final and failure callbacks for this request only.
     */
    public static void loadWithBaseListener(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice, final BaseControllerListener<ImageInfo> controllerListener) {
        Object tag = draweeView.getTag();
        // A null tag counts as the empty string. If url equals the stored tag, the whole load is
        // skipped, so rebinding the same URL (for example in a recycled list row) keeps the
        // current image with no new request. url must be non-null, and a non-null tag must be a
        // String for the cast.
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            //不同的地址
            draweeView.setTag(url);
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri).setOldController(draweeView.getController());
            draweeView.setController(controllerBuilder.setControllerListener(controllerListener).build());
        }
    }

    /**
     * 设置overlay
     */
    public static void setCircleOverlay(SimpleDraweeView draweeView, int color) {
        // Circle rounding with an overlay color paints the area outside the circle in that solid
        // color instead of clipping the bitmap. Only the view's existing hierarchy is changed, and
        // nothing is loaded.
        RoundingParams params = RoundingParams.asCircle();
        params.setOverlayColor(color);
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        hierarchy.setRoundingParams(params);
    }

    /**
     * Plain loader: tag check, then a request with the given cache choice, then a controller that
     * reuses the old one.
     */
    public static void loadImage(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice) {
        Object tag = draweeView.getTag();
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            //不同的地址
            draweeView.setTag(url);
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice)
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri).setOldController(draweeView.getController());
            draweeView.setController(controllerBuilder.build());
        }
    }

    /**
     * Picks one drawable for both the placeholder and the failure image: a solid color parsed from
     * colorStr, or the defaultResId drawable when no usable color is given. It installs that
     * drawable, then loads url under the usual tag check.
     */
    public static void loadWithColorPlaceholder(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice, String colorStr, int defaultResId) {
        Object tag = draweeView.getTag();
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            Drawable defaultOne;
            // color stays 0 when colorStr is empty or when Color.parseColor throws on an
            // unrecognized format, and both cases fall back to defaultResId. Example: "#FF3366"
            // parses to a nonzero value and gives a ColorDrawable, while "#00000000" parses to 0
            // and also falls back to the resource.
            int color = 0;
            if (!TextChecks.isEmpty(colorStr)) {
                try {
                    color = Color.parseColor(colorStr);
                } catch (Exception e) {
                }
            }
            if (color == 0) {
                //默认加载图片
                defaultOne = draweeView.getContext().getResources().getDrawable(defaultResId);
            } else {
                //设置背景图
                defaultOne = new ColorDrawable(color);
            }
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            // Both layers use CENTER_CROP and a 150 ms fade. A view without a hierarchy gets a new
            // one built from AppUtils.getResources() with the same settings.
            if (hierarchy != null) {
                hierarchy.setFadeDuration(150);
                hierarchy.setPlaceholderImage(defaultOne, ScalingUtils.ScaleType.CENTER_CROP);
                hierarchy.setFailureImage(defaultOne, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                hierarchy = new GenericDraweeHierarchyBuilder(AppUtils.getResources()).setFadeDuration(150).setPlaceholderImage(defaultOne, ScalingUtils.ScaleType.CENTER_CROP).setFailureImage
                        (defaultOne, ScalingUtils.ScaleType.CENTER_CROP).build();
            }
            // The hierarchy is installed before the tag and the request, so the placeholder is
            // already showing when loading starts.
            draweeView.setHierarchy(hierarchy);
            //不同的地址
            draweeView.setTag(url);
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice)
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri).setOldController(draweeView.getController());
            draweeView.setController(controllerBuilder.build());
        }
    }

    /**
     * 可以设置是否自动播放动画
     */
    public static void loadAutoPlay(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice, boolean autoPlay) {
        // Tag-checked loader whose only addition is the autoplay flag for animated images.
        Object tag = draweeView.getTag();
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            //不同的地址
            draweeView.setTag(url);
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice)
                    .build();

            // With autoPlay true, an animated image starts playing as soon as it is set. With
            // false, it stays on its first frame until the caller starts its Animatable.
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri).setAutoPlayAnimations(autoPlay).setOldController(draweeView.getController());
            draweeView.setController(controllerBuilder.build());
        }
    }

    /**
     * Combines the tag check with a listener and the autoplay flag in one controller.
     */
    public static void loadAutoPlayWithListener(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice, boolean autoPlay, ControllerListener listener) {
        Object tag = draweeView.getTag();
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            //不同的地址
            draweeView.setTag(url);
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice)
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri).setControllerListener(listener)
                    .setAutoPlayAnimations(autoPlay).setOldController(draweeView.getController());
            draweeView.setController(controllerBuilder.build());
        }
    }

    /**
     * Same placeholder logic as loadWithColorPlaceholder, but the resource drawable comes from
     * ContextCompat.getDrawable, and autoPlay also controls animation and the background layer.
     */
    public static void loadAutoPlayWithColorPlaceholder(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice, boolean autoPlay, String colorStr, int defaultResId) {
        Object tag = draweeView.getTag();
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            Drawable defaultOne;
            int color = 0;
            // Empty colorStr, a parse failure and a parsed value of 0 all leave color at 0 and
            // select the defaultResId drawable.
            if (!TextChecks.isEmpty(colorStr)) {
                try {
                    color = Color.parseColor(colorStr);
                } catch (Exception e) {
                }
            }
            if (color == 0) {
                //默认加载图片
                defaultOne = ContextCompat.getDrawable(draweeView.getContext(), defaultResId);
            } else {
                //设置背景图
                defaultOne = new ColorDrawable(color);
            }
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            if (hierarchy != null) {
                hierarchy.setFadeDuration(150);
                hierarchy.setPlaceholderImage(defaultOne, ScalingUtils.ScaleType.CENTER_CROP);
                hierarchy.setFailureImage(defaultOne, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                hierarchy = new GenericDraweeHierarchyBuilder(AppUtils.getResources()).setFadeDuration(150).setPlaceholderImage(defaultOne, ScalingUtils.ScaleType.CENTER_CROP).setFailureImage
                        (defaultOne, ScalingUtils.ScaleType.CENTER_CROP).build();
            }
            // With autoPlay, the placeholder drawable also becomes the background layer, so it
            // stays drawn beneath the animated image after the placeholder is replaced.
            if (autoPlay) {
                hierarchy.setBackgroundImage(defaultOne);
            }
            draweeView.setHierarchy(hierarchy);
            //不同的地址
            draweeView.setTag(url);
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice)
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri).setAutoPlayAnimations(autoPlay).setOldController(draweeView.getController());
            draweeView.setController(controllerBuilder.build());
        }
    }

    /**
     * Wraps a caller-supplied bitmap and shows it while url loads and if the load fails. The
     * bitmap is only consulted when the tag check passes.
     */
    public static void loadBitmap(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice, Bitmap bitmap) {
        Object tag = draweeView.getTag();
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            // An existing hierarchy gets the bitmap as background, placeholder and failure image,
            // with a 150 ms fade.
            if (hierarchy != null) {
                hierarchy.setBackgroundImage(drawable);
                hierarchy.setFadeDuration(150);
                hierarchy.setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
                hierarchy.setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                // A view without a hierarchy gets a new one with only placeholder and failure
                // layers, without the background layer or the fade set in the other branch.
                hierarchy = new GenericDraweeHierarchyBuilder(AppUtils.getResources()).setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP).setFailureImage
                        (drawable, ScalingUtils.ScaleType.CENTER_CROP).build();
            }
            draweeView.setHierarchy(hierarchy);
            //不同的地址
            draweeView.setTag(url);
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice)
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri).setOldController(draweeView.getController());
            draweeView.setController(controllerBuilder.build());
        }
    }

    /**
     * ResizeOptions asks the pipeline to downsample the image at decode time toward width x
     * height, which cuts memory for large sources. The tag check compares only url, so calling
     * again with the same url and a new size does nothing.
     */
    public static void loadResized(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice, int width, int height) {
        Object tag = draweeView.getTag();
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            draweeView.setTag(url);
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(width, height)).setCacheChoice(choice).build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri).setOldController(draweeView.getController());
            draweeView.setController(controllerBuilder.build());
        }
    }

    /**
     * Skips the tag check, so every call issues a request. It also leaves the tag untouched, so
     * later tag-checked calls still compare against whatever URL was stored before.
     */
    public static void loadWithoutTagCheck(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice) {
        ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build();
        PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(uri).setOldController(draweeView.getController());
        draweeView.setController(controllerBuilder.build());
    }

    /**
     * Tag-checked loader that attaches the caller's listener to the new controller.
     */
    public static void loadWithListener(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice, ControllerListener listener) {
        Object tag = draweeView.getTag();
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            //不同的地址
            draweeView.setTag(url);
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice)
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri).setOldController(draweeView.getController());
            draweeView.setController(controllerBuilder.setControllerListener(listener).build());
        }
    }

    /**
     * Loads a drawable resource by id through a resource URI. It sets no old controller and no
     * tag, so a tag left by an earlier URL load stays in place, and a later tag-checked call with
     * that same URL would be skipped.
     */
    public static void loadResourceAutoPlay(SimpleDraweeView draweeView, int resourceId, boolean autoPlay) {
        Uri resourceUri = UriUtil.getUriForResourceId(resourceId);
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(autoPlay)
                        .setUri(resourceUri)
                        .build();
        draweeView.setController(controller);
    }

    /**
     * Tag-checked loader with autoplay fixed to true.
     */
    public static void loadAutoPlayAlways(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice) {
        Object tag = draweeView.getTag();
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            //不同的地址
            draweeView.setTag(url);
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice)
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri).setAutoPlayAnimations(true).setOldController(draweeView.getController());
            draweeView.setController(controllerBuilder.build());
        }
    }

    /**
     * Resizes the view to the pixel size of the loaded image. The layout params are read once,
     * here, and mutated later in the callback, so the view must already have layout params when
     * this is called.
     */
    public static void loadAndFitToImage(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice) {
        ViewGroup.LayoutParams params = draweeView.getLayoutParams();
        ControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                resizeToImage(id, imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                resizeToIntermediate(id, imageInfo);
            }

            public void resizeToImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo != null) {
                    // Width and height are taken as raw pixel counts. For example, a 640x360 image
                    // makes the view 640x360 px, whatever the screen density.
                    int h = imageInfo.getHeight();
                    int w = imageInfo.getWidth();
                    params.width = w;
                    params.height = h;
                    draweeView.setLayoutParams(params);
                }

            }

            // Intermediate images, such as progressive scans, leave the view size unchanged. Only
            // the final image resizes it.
            public void resizeToIntermediate(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load is only printed, and the view keeps its current size.
                throwable.printStackTrace();
            }
        };

        Object tag = draweeView.getTag();
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            //不同的地址
            draweeView.setTag(url);
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice)
                    .build();
            // Unlike the other tag-checked loaders, no old controller is passed here, so a fresh
            // controller is built on every new URL.
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri);
            draweeView.setController(controllerBuilder.setControllerListener(listener).build());
        }
    }

    /**
     * Shows lowResUrl until the full image from url arrives. Each request has its own cache
     * choice, and both run at LOW priority. There is no tag check, so every call reloads both.
     */
    public static void loadLowResThenFull(SimpleDraweeView draweeView, String lowResUrl, ImageRequest.CacheChoice lowResChoice, String url, ImageRequest.CacheChoice choice) {
        ImageRequest lowRequest = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse(lowResUrl))
                .setRequestPriority(Priority.LOW)
                .setCacheChoice(lowResChoice)
                .build();

        ImageRequest highRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setCacheChoice(choice)
                        .setRequestPriority(Priority.LOW)
                        .build();

        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(lowRequest)
                        .setImageRequest(highRequest)
                        .setOldController(draweeView.getController())
                        .build();
        draweeView.setController(controller);
    }

    public static void loadFile(SimpleDraweeView draweeView, String path, ImageRequest.CacheChoice choice) {
        String fileUrl = FILE_URI_PREFIX + path;
        // A null view makes this a no-op rather than throwing.
        if (draweeView != null) {
            Object tag = draweeView.getTag();
            if (fileUrl.compareTo(tag == null ? "" : (String) tag) != 0) {
                draweeView.setTag(fileUrl);
                ImageRequest request =
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(fileUrl)).setRequestPriority(Priority.LOW).
                                setCacheChoice(choice).build();
                PipelineDraweeController controller = (PipelineDraweeController)
                        Fresco.newDraweeControllerBuilder()
                                .setOldController(draweeView.getController())
                                .setImageRequest(request)
                                .build();
                draweeView.setController(controller);
            }

        }
    }

    /**
     * Decodes the image down toward DEFAULT_SIZE by DEFAULT_SIZE (100 x 100) at LOW priority, for
     * small previews. The tag check ignores size, like loadResized.
     */
    public static void loadThumbnail(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice) {
        Object tag = draweeView.getTag();
        if (url.compareTo(tag == null ? "" : (String) tag) != 0) {
            //不同的地址
            draweeView.setTag(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice)
                    .setResizeOptions(new ResizeOptions(DEFAULT_SIZE, DEFAULT_SIZE)).setRequestPriority(Priority.LOW).build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController()).setImageRequest(request);
            draweeView.setController(controllerBuilder.build());
        }
    }

    /**
     * Null-safe loader with no tag check: a non-null view always gets a new request, and its tag
     * is left as it was.
     */
    public static void loadIfViewExists(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice) {
        if (draweeView != null) {
            ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(uri).setOldController(draweeView.getController());
            draweeView.setController(controllerBuilder.build());
        }
    }

    /**
     * The tag is compared against and set to tagUrl, while the request uses url. The view
     * therefore reloads only when tagUrl changes, even if url differs between calls.
     */
    public static void loadIfTagChanged(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice choice, String tagUrl) {
        if (draweeView != null) {
            Object tag = draweeView.getTag();
            if (tagUrl.compareTo(tag == null ? "" : (String) tag) != 0) {
                //不同的地址
                draweeView.setTag(tagUrl);
                ImageRequest uri = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice)
                        .build();
                PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(uri).setOldController(draweeView.getController());
                draweeView.setController(controllerBuilder.build());
            }
        }
    }

    public static void loadResource(SimpleDraweeView draweeView, int resId) {
        if (draweeView != null) {
            draweeView.setImageURI(Uri.parse(RES_URI_PREFIX + resId));
        }
    }

    /**
     * Passes both requests as first-available candidates, preferring url1 over url2. Both use the
     * same cache choice, and there is no tag check.
     */
    public static void loadFirstAvailable(SimpleDraweeView draweeView, String url1, String url2, ImageRequest.CacheChoice choice) {
        ImageRequest uri1 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url1)).setCacheChoice(choice).build();
        ImageRequest uri2 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url2)).setCacheChoice(choice).build();
        PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setFirstAvailableImageRequests(new ImageRequest[]{uri1, uri2})
                .setOldController(draweeView.getController());
        draweeView.setController(controllerBuilder.build());
    }

    /**
     * Same candidates as loadFirstAvailable, with the listener attached. No old controller is
     * passed, so a new controller is built on each call.
     */
    public static void loadFirstAvailableWithListener(SimpleDraweeView draweeView, String url1, String url2,
                                                      ImageRequest.CacheChoice choice, ControllerListener<? super ImageInfo> listener) {
        ImageRequest uri1 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url1)).setCacheChoice(choice).build();
        ImageRequest uri2 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url2)).setCacheChoice(choice).build();
        PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setFirstAvailableImageRequests(new ImageRequest[]{uri1, uri2});
        draweeView.setController(controllerBuilder.build());
    }

    public static void ignore(String url) {
    }

    /**
     * Tears down Fresco's global state. Every loader and cache query in this class depends on that
     * state.
     */
    public static void shutDownFresco() {
        Fresco.shutDown();
    }

    /**
     * Copies the whole content of source into dest, which FileOutputStream creates or truncates.
     * An IOException is only printed, so the caller gets no signal that the copy failed or stopped
     * early.
     */
    public static void copyFile(File source, File dest) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        FileChannel sourceChannel = null;
        FileChannel destChannel = null;
        try {
            inStream = new FileInputStream(source);
            outStream = new FileOutputStream(dest);
            sourceChannel = inStream.getChannel();
            destChannel = outStream.getChannel();
            // Transfers from position 0 for the source's full size in one channel call.
            sourceChannel.transferTo(0, sourceChannel.size(), destChannel);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Streams and their channels are closed in the finally block, so they are released on
            // both the success path and the IOException path.
            IoUtils.close(inStream);
            IoUtils.close(sourceChannel);
            IoUtils.close(outStream);
            IoUtils.close(destChannel);
        }
    }

    /**
     * Fetches url into the disk cache without decoding it. A null or empty url is ignored.
     */
    public static void prefetchToDiskCache2(String url) {
        if (!TextUtils.isEmpty(url)) {
            // A lowest permitted level of FULL_FETCH lets the request go all the way to the
            // network when no cache holds the image. Auto-rotation is on and progressive rendering
            // is off.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setAutoRotateEnabled(true)
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.prefetchToDiskCache(imageRequest, TAG);
        }
    }

    /**
     * Same request settings as prefetchToDiskCache2, but the image is fetched, decoded and held in
     * the bitmap memory cache.
     */
    public static void prefetchToBitmapCache2(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setAutoRotateEnabled(true)
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.prefetchToBitmapCache(imageRequest, TAG);
        }
    }

    /**
     * Checks the disk caches only, not memory. A null uri returns false.
     */
    public static boolean isCached(Uri uri, Context context) {
        if (uri != null) {
            // The key comes from the default factory for a request built from the bare uri, so it
            // matches what the pipeline wrote for an image requested by that same URI.
            CacheKey cacheKey = DefaultCacheKeyFactory
                    .getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(uri), context);
            // Images stored with the SMALL cache choice land in the small-image disk cache, so
            // both caches are checked.
            return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)
                    || ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey);
        } else {
            return false;
        }
    }

    /**
     * Returns the on-disk file for a cached image, checking the main cache before the small-image
     * cache. It returns null for a null uri or when neither cache has the key.
     */
    public static File getCachedFile(Uri uri, Context context) {
        File imageFile = null;
        if (uri != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory
                    .getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(uri), context);
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                // The cast assumes the disk cache stores its entries as FileBinaryResource.
                imageFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource
                        (cacheKey)).getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                imageFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getSmallImageFileCache()
                        .getResource(cacheKey)).getFile();
            }
        }
        return imageFile;
    }

    /**
     * Prefetches a video's cover image to disk when no cached file is found for it. A null video
     * or empty cover URL does nothing, and any exception from the cache lookup is caught and
     * printed.
     */
    public static void cacheVideoCover(NiceVideo video) {
        //视频封面未缓存到磁盘时，预先抓取到磁盘
        try {
            if (video != null && !TextUtils.isEmpty(video.getPic())) {
                File file = getCachedFile(Uri.parse(video.getPic()), AppUtils.getContext());
                // A returned file that no longer exists on disk is treated as uncached, so it is
                // fetched again.
                if (file == null || !file.exists()) {
                    ImageLoader2.prefetchToDiskCache2(video.getPic());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads any parseable URI string with autoplay on. It has no tag check, no old controller and
     * no null check on the view.
     */
    public static void loadUri(SimpleDraweeView draweeView, String path) {
        Uri resourceUri = Uri.parse(path);
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(resourceUri)
                        .setAutoPlayAnimations(true)
                        .build();
        draweeView.setController(controller);
    }

    public interface BitmapCallback {
        void onBitmapReady(int id, Bitmap bitmap);
    }
}
