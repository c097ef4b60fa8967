package com.ralrizo.video.base.utils.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

public class VideoThumbnails {

    private VideoThumbnails() {
    }

    /**
     * The system's thumbnail of the video (kind as in MediaStore.Video.Thumbnails, 1 = MINI_KIND)
     * cropped and scaled to width x height; null when none can be made.
     */
    public static Bitmap getThumbnail(String path, int width, int height, int kind) {
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (thumbnail == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(thumbnail, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * The frame nearest to timeUs (microseconds) cropped and scaled to width x height; null when
     * the video cannot be read.
     */
    public static Bitmap getFrameAtTime(String path, long timeUs, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return null;
            }
            return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
