/*
 * Shows a cancellable, full-screen guide over a 70% dim, with an image that moves up and down
 * until the dialog closes. initData builds the animator, show starts it and dismiss cancels it, so
 * a dialog shown again restarts the same animator.
 */
package com.ralrizo.video.tinyvideo.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.common.dialog.BindingDialog;

/**
 * 短视频引导弹窗
 */


public class ShortVideoGuideDialog extends BindingDialog {

    @BindView(R.id.short_video_guide_iv)
    protected ImageView shortVideoGuideIv;
    @BindView(R.id.short_video_guide_ll)
    protected LinearLayout shortVideoGuideLl;
    @BindView(R.id.short_video_guide_tv)
    protected TextView shortVideoGuideTv;
    protected ObjectAnimator translateAnimator;

    public ShortVideoGuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupWindow(Context context) {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().y = 0;
        getWindow().getAttributes().dimAmount = 0.7f;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {
        // Moves the image from 20 px below its laid-out place to 100 px above it, in pixels rather
        // than dp, 1.5 s each way with easing at both ends.
        translateAnimator = ObjectAnimator.ofFloat(shortVideoGuideIv, View.TRANSLATION_Y, 20, -100);
        translateAnimator.setDuration(1500);
        translateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_short_video_guide;
    }


    /**
     * A tap on the linear layout closes the dialog, which also stops the animation.
     */
    @OnClick(R.id.short_video_guide_ll)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The null check covers a show that happens before initData has built the animator.
        if (translateAnimator != null) {
            translateAnimator.start();
        }
    }

    /**
     * Tapping the guide, back and a touch outside all end here; the endless animator stops with
     * the dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
    }
}
