/*
 * A TextureView-based video surface that sizes itself through a VideoRenderMeasure helper. The
 * player feeds it the video size, the sample aspect ratio, the rotation and an aspect-ratio mode.
 * Each size-affecting change requests a new layout pass, in which onMeasure takes its final
 * dimensions from the helper.
 */
package com.ralrizo.video.video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.ralrizo.video.common.view.video.VideoRenderMeasure;
import com.ralrizo.video.common.view.video.VideoRenderView;

/**
 * Render video in TextureView.
 *
 */
public class NiceTextureView extends TtkBaseTextureView implements VideoRenderView {
    private static final String TAG = "TextureRenderView";
    /**
     * Created in every constructor, so it is non-null by the first onMeasure.
     */
    private VideoRenderMeasure measureHelper;

    public NiceTextureView(Context context) {
        super(context);
        initMeasureHelper(context);

    }

    public NiceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMeasureHelper(context);
    }

    public NiceTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMeasureHelper(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NiceTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initMeasureHelper(context);
    }

    private void initMeasureHelper(Context context) {
        measureHelper = new VideoRenderMeasure(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean hasSurface() {
        return false;
    }

    @Override
    public void addRenderCallback(@NonNull RenderCallback callback) {

    }

    @Override
    public void removeRenderCallback(@NonNull RenderCallback callback) {

    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored, and the helper keeps the previous size.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // Both parts must be positive; a 0/0 ratio is never passed to the helper.
        if (videoSarNum > 0 && videoSarDen > 0) {
            measureHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        measureHelper.setVideoRotation(degree);
        // The helper is told the angle for measuring, and setRotation turns the drawn view by the
        // same degrees; no layout is requested here.
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are not applied directly; the view always takes whatever size the
        // helper computed from them.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }
}
