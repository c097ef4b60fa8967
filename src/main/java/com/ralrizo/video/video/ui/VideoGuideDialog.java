/*
 * Shows the inherited guide dialog with this screen's tip text and a rotated arrow that slides
 * back and forth without end. The animator and views come from ShortVideoGuideDialog; initData
 * only configures them. Showing the dialog stores the "detail_video_guide_tip" preference as true.
 */
package com.ralrizo.video.video.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.tinyvideo.ui.dialog.ShortVideoGuideDialog;

/**
 * 视频详情引导弹窗
 */
public class VideoGuideDialog extends ShortVideoGuideDialog {
    public VideoGuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        // The arrow moves along X from 60 to -100 pixels in 1.5 s, then reverses, and repeats
        // forever.
        translateAnimator = ObjectAnimator.ofFloat(shortVideoGuideIv, View.TRANSLATION_X, 60, -100);

        translateAnimator.setDuration(1500);
        translateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        shortVideoGuideTv.setText(R.string.detail_video_guide_tip);

        // The cast requires the drawable to be a BitmapDrawable. Matrix.setRotate(-90) turns the
        // bitmap 90 degrees counterclockwise, and the rotated copy replaces the icon.
        Bitmap bitmap = ((BitmapDrawable) AppUtils.getContext().getDrawable(R.drawable.arrow_direct_up)).getBitmap();// 要翻转的图片
        Matrix matrix = new Matrix();
        matrix.setRotate(-90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        shortVideoGuideIv.setImageBitmap(bitmap);
    }

    @Override
    public void show() {
        super.show();
        // The flag is written only after super.show() returns, so it is set once the dialog has
        // been shown.
        PreferenceUtils.put("detail_video_guide_tip", true);
    }
}
