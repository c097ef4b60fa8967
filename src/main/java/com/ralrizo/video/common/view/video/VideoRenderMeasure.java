/*
 * Stateful measuring helper: the owning view stores the video's size, sample aspect ratio,
 * rotation and mode through the setters, calls doMeasure with its parent's specs, then reads
 * measuredWidth and measuredHeight back. The specs are swapped for 90 and 270 degree rotation,
 * then a branch is chosen by the two spec modes. Only the branch where both sides are AT_MOST uses
 * the aspect mode and displayAspectRatio. While the video size is unknown, the default size from
 * the specs is kept.
 */
package com.ralrizo.video.common.view.video;

import android.view.View;

/**
 * Works out the size of a video render view from the parent's measure specs and the video's
 * size, sample aspect ratio, rotation and aspect mode.
 */
public class VideoRenderMeasure {

    /** Fit inside the parent, keeping the aspect ratio. */
    public static final int AR_ASPECT_FIT_PARENT = 0;
    /** Cover the parent, keeping the aspect ratio (cropped by the parent). */
    public static final int AR_ASPECT_FILL_PARENT = 1;
    /** The video's own size, shrunk to fit when larger. */
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    /** Exactly the parent's size, stretched. */
    public static final int AR_MATCH_PARENT = 3;
    /**
     * Fits inside the parent like AR_ASPECT_FIT_PARENT, but at a fixed 16:9 ratio whatever the
     * video's own shape.
     */
    public static final int AR_16_9_FIT_PARENT = 4;
    /**
     * Same as above, at a fixed 4:3 ratio.
     */
    public static final int AR_4_3_FIT_PARENT = 5;

    private final View view;
    private int videoWidth;
    private int videoHeight;
    /**
     * Zero or negative in either part means no sample aspect ratio, and displayAspectRatio then
     * uses the plain pixel ratio.
     */
    private int videoSarNum;
    private int videoSarDen;
    /**
     * Only 90 and 270 change the result; any other value is measured as unrotated.
     */
    private int videoRotationDegree;
    /**
     * Stays 0 until doMeasure first runs.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int currentAspectRatio = AR_ASPECT_FIT_PARENT;

    public VideoRenderMeasure(View view) {
        this.view = view;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        this.videoSarNum = videoSarNum;
        this.videoSarDen = videoSarDen;
    }

    public void setVideoRotation(int videoRotationDegree) {
        this.videoRotationDegree = videoRotationDegree;
    }

    public void setAspectRatio(int aspectRatio) {
        this.currentAspectRatio = aspectRatio;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    /**
     * Computes the size; read it with getMeasuredWidth/Height.
     */
    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean rotated = videoRotationDegree == 90 || videoRotationDegree == 270;
        // A view turned a quarter turn shows its width along the parent's height, so it is
        // measured against the swapped specs.
        if (rotated) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // The video's size under UNSPECIFIED, otherwise the spec size; these stand as the result
        // while the video size is still unknown.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

        if (currentAspectRatio == AR_MATCH_PARENT) {
            // Stretch mode ignores the video and takes both spec sizes.
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        } else if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio = displayAspectRatio(rotated);
                // A display ratio above the space's ratio means the picture is relatively wider
                // than the space.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                switch (currentAspectRatio) {
                    case AR_ASPECT_FIT_PARENT:
                    case AR_16_9_FIT_PARENT:
                    case AR_4_3_FIT_PARENT:
                        // e.g. a 1080x1920 space and a 1920x1080 video: 1.78 > 0.5625, so width is
                        // 1080 and height (int)(1080 / 1.78) = 607.
                        if (shouldBeWider) {
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    case AR_ASPECT_FILL_PARENT:
                        // Fill binds the other side, so the picture covers the space and
                        // overflows; the same example gives height 1920 and width 3413.
                        if (shouldBeWider) {
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    case AR_ASPECT_WRAP_CONTENT:
                    default:
                        // Like fit but never larger than the video; a video narrower than the
                        // space keeps its own width.
                        if (shouldBeWider) {
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // Both fixed: the largest size of the video's ratio that fits.
                width = widthSpecSize;
                height = heightSpecSize;
                // Compares ratios by cross-multiplying; e.g. 1080x1920 specs and a 1920x1080 video
                // give 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 = 607.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                // Integer math on the raw video size, without the sample aspect ratio or
                // fixed-ratio modes; the AT_MOST cap shortens the height without narrowing the
                // width.
                height = width * videoHeight / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // Here at least one side is UNSPECIFIED; the video's size is shrunk to each
                // AT_MOST limit in turn, keeping its ratio.
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }

        measuredWidth = width;
        measuredHeight = height;
    }

    /**
     * Width over height of the picture as shown, from the mode or from the video's size and
     * sample aspect ratio.
     */
    private float displayAspectRatio(boolean rotated) {
        switch (currentAspectRatio) {
            case AR_16_9_FIT_PARENT:
                // Rotation flips the fixed ratio to match the swapped specs.
                return rotated ? 9.0f / 16.0f : 16.0f / 9.0f;
            case AR_4_3_FIT_PARENT:
                return rotated ? 3.0f / 4.0f : 4.0f / 3.0f;
            default:
                float ratio = (float) videoWidth / (float) videoHeight;
                if (videoSarNum > 0 && videoSarDen > 0) {
                    // e.g. 720x576 with a 16:15 sample ratio gives 1.25 * 16 / 15 = 1.33.
                    ratio = ratio * videoSarNum / videoSarDen;
                }
                return ratio;
        }
    }
}
