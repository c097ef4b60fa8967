/*
 * Abstract TextureView base whose subclasses must accept the video's pixel size through
 * setVideoSize; every constructor only forwards to TextureView.
 */
package com.ralrizo.video.video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

public abstract class TtkBaseTextureView extends TextureView {

    public TtkBaseTextureView(Context context) {
        super(context);
    }

    public TtkBaseTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TtkBaseTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextureView's four-argument constructor exists only from API 21, so this constructor may
     * only be invoked there; the annotation performs no runtime check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TtkBaseTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }


    public abstract void setVideoSize(int w,int h);
}
