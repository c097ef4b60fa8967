/*
 * Launches the Matisse picker from an activity with this app's shared settings: capture through
 * MyFileProvider, Glide loading through GlideImageLoader, 0.85 thumbnail scale and unrestricted
 * orientation. Both pickers deliver their result to the activity's onActivityResult under
 * REQUEST_CODE_IMAGE.
 */
package com.ralrizo.video.common.util;

import android.app.Activity;

import com.ralrizo.video.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public class MatisseHelper {

    public static final int REQUEST_CODE_IMAGE = 203;

    public static final int REQUEST_CODE_OTHER = 204;

    public static void openImagePicker(Activity activity) {
        // Default limit of 9 images.
        openImagePickerWithLimit(activity, 9);
    }

    /**
     * 启动多图选择器
     */
    public static void openImagePickerWithLimit(Activity activity, int maxImgCount) {
        // Allows any image type with a numbered selection order. GifSizeFilter rejects GIFs under
        // 50x50 pixels or over 15 MB (15 * 1024 * 1024 bytes). The capture authority string must
        // match the FileProvider authority declared for MyFileProvider, or taking a photo fails.
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .countable(true)
                .showSingleMediaType(true)//显示照相按钮
                .maxSelectable(maxImgCount)//选择图片数上线
                .captureStrategy(new CaptureStrategy(true, "com.ralrizo.video.common.util.MyFileProvider"))
                .addFilter(new GifSizeFilter(50, 50, 15 * 1024 * 1024))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageLoader())
                .forResult(REQUEST_CODE_IMAGE);
    }

    /**
     * 启动静态图片图片选择器
     */
    public static void openStaticImagePicker(Activity activity) {
        // Offers only JPEG, PNG and WEBP with a single selection, so GIFs never appear and no size
        // filter is added.
        Matisse.from(activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP))
                .showSingleMediaType(true)
                .maxSelectable(1)
                .captureStrategy(new CaptureStrategy(true, "com.ralrizo.video.common.util.MyFileProvider"))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageLoader())
                .forResult(REQUEST_CODE_IMAGE);
    }
}
