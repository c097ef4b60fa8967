/*
 * Scales video drawn into a texture view by setting the view's transform while measuring.
 * Landscape video is fitted to the view's width, while portrait or square video is scaled until it
 * covers the view, centered and cropped.
 */
package com.ralrizo.video.tinyvideo;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.ralrizo.video.video.view.TtkBaseTextureView;

public class CropCenterTextureView extends TtkBaseTextureView {


    public CropCenterTextureView(Context context) {
        super(context);
    }

    public CropCenterTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropCenterTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private int videoWidth, videoHeight;

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec's size unless the spec is unspecified, in which case the
        // video's own size is used.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);

        float scaleX = width * 1.0f / videoWidth;
        float scaleY = height * 1.0f / videoHeight;
        float scale;
        if(videoWidth > videoHeight) {
            scale = scaleX;
        }else {
            scale = Math.max(scaleX, scaleY);
        }

        int centerX = width / 2;
        int centerY = height / 2;
        Matrix matrix = new Matrix();
        // The texture is stretched to fill the view, so dividing the chosen uniform scale by each
        // axis's own factor restores the aspect ratio. For example, a 1080x1920 view with 1280x720
        // video gives scaleX 0.84 and scaleY 2.67, so y shrinks by 0.32 to a band about 608 px
        // tall around the center.
        matrix.setScale(scale / scaleX, scale / scaleY, centerX, centerY);
        setTransform(matrix);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
