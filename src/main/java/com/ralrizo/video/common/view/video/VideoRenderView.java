package com.ralrizo.video.common.view.video;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * A view that renders a video and sizes itself to the video's size, sample aspect ratio,
 * rotation and aspect mode.
 */
public interface VideoRenderView {

    View getView();

    /**
     * Whether the surface to draw on exists yet.
     */
    boolean hasSurface();

    void addRenderCallback(@NonNull RenderCallback callback);

    void removeRenderCallback(@NonNull RenderCallback callback);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    /**
     * One of the VideoRenderMeasure.AR_* modes.
     */
    void setAspectRatio(int aspectRatio);

    /**
     * Told when the render surface comes, changes size and goes.
     */
    interface RenderCallback {
        void onSurfaceCreated(@NonNull VideoRenderView renderView, @NonNull SurfaceTexture surface, int width, int height);

        void onSurfaceChanged(@NonNull VideoRenderView renderView, @NonNull SurfaceTexture surface, int width, int height);

        void onSurfaceDestroyed(@NonNull VideoRenderView renderView, @NonNull SurfaceTexture surface);
    }
}
