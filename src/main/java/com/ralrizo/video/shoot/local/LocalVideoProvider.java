/*
 * Finds video files on the device in two ways: by querying the media store's external video table,
 * or by recursively walking the tencent/MicroMsg folder under the external storage root. Both ways
 * build LocalVideoInfo objects, pass each one to an optional VideoScanListener as soon as it is
 * built, and collect them into the returned list. isValid filters a video by its mime type ending
 * and a size cap. Videos from the media store get their thumbnail path from the media store. For
 * scanned files, the thumbnail path is the file path plus ".jpg".
 */
package com.ralrizo.video.shoot.local;

import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.io.IoUtils;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.storage.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoProvider implements LocalVideoSource {
    private static final String TAG = LocalVideoProvider.class.getSimpleName();

    @Override
    public boolean isValid(LocalVideoInfo video) {
        return (hasVideoExtension(video)) && (isSizeWithinLimit(video));
    }

    @Override
    public List<LocalVideoInfo> loadVideos(VideoScanListener listener) {
        Cursor cursor = null;
        List<LocalVideoInfo> videos = null;
        try {
            // Sorted by modification time, newest first, so row 0 is the most recently modified
            // video.
            cursor = AppUtils.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_modified  desc");
            if (cursor != null) {
                videos = new ArrayList<>();
                int row = 0;
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String album = cursor.getString(cursor.getColumnIndexOrThrow("album"));
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    int width = 0;
                    int height = 0;
                    // The width and height columns are read only on API 16 and above. On older
                    // devices both stay 0.
                    if (Build.VERSION.SDK_INT >= 16) {
                        width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                        height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                    }
                    String thumbPath = queryThumbnailPath(id);
                    if (TextUtils.isEmpty(thumbPath)) {
                        // Ask the media store to generate the thumbnail, then look it up again
                        MediaStore.Video.Thumbnails.getThumbnail(AppUtils.getContentResolver(), id, 3, null);
                        thumbPath = queryThumbnailPath(id);
                    }
                    LocalVideoInfo video = new LocalVideoInfo(id, title, album, artist, displayName, mimeType, path, size, duration, width, height, thumbPath);
                    // Only the first row, the newest video, starts selected.
                    if (row == 0) {
                        video.isSelected = true;
                    }
                    videos.add(video);
                    row++;
                    // The listener is told of each video as soon as it is built, before the whole
                    // list is returned.
                    if (listener != null) {
                        listener.onVideoFound(video);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return videos;
    }

    @Override
    public List<LocalVideoInfo> loadWeChatVideos(VideoScanListener listener) {
        List<LocalVideoInfo> videos = null;
        if (StorageUtils.isExternalStorageMounted().booleanValue()) {
            String dirPath = new File(StorageUtils.getExternalStorageRoot(), "tencent/MicroMsg").getAbsolutePath();
            ArrayList found = new ArrayList();
            videos = scanDirectory(dirPath, found, listener);
        }
        return videos;
    }

    /**
     * Walks depth-first and recursively. Results are appended to out, which is also returned.
     */
    public List<LocalVideoInfo> scanDirectory(String dirPath, List<LocalVideoInfo> out, VideoScanListener listener) {
        // listFiles gives null for a path that is not a readable directory, and out is then
        // returned unchanged.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (files[i].isDirectory()) {
                    scanDirectory(files[i].getAbsolutePath(), out, listener);
                    continue;
                }
                // Matching is case-sensitive on the end of the name: "clip.mp4" matches,
                // "clip.MP4" does not.
                if ((name.endsWith("mp4")) || (name.endsWith("3gp")) || (name.endsWith("mov")) || (name.endsWith("flv"))) {
                    String path = files[i].getAbsolutePath();
                    if (path != null) {
                        // The id is the file's index in its own directory listing, so files in
                        // different folders can share an id. Duration, width and height are 0, and
                        // the thumbnail path is the file path plus ".jpg", which is not checked to
                        // exist.
                        LocalVideoInfo video = new LocalVideoInfo(i, path, "", "", path, path, path, files[i].length(), Long.valueOf(0L).longValue(), 0, 0, path + ".jpg");
                        if (listener != null) {
                            listener.onVideoFound(video);
                        }
                        out.add(video);
                    }
                }
            }
        }
        return out;
    }

    private String queryThumbnailPath(int videoId) {
        // Starts as the empty string, which is returned when no thumbnail row exists or the query
        // fails.
        Object thumbPath = "";
        Cursor cursor = null;
        try {
            String[] projection = {"_id", "_data"};
            cursor = AppUtils.getContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, "video_id=?", new String[]{""+videoId}, null);
            // If several rows match, the path from the last row wins.
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                thumbPath = path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return (String) thumbPath;
    }

    private boolean hasVideoExtension(LocalVideoInfo video) {
        boolean matches = false;
        if (!TextUtils.isEmpty(video.mimeType)) {
            String mimeType = video.mimeType;
            // The check uses the end of the mime type, e.g. "video/mp4" passes. A null or empty
            // mime type fails.
            if ((mimeType.endsWith("mp4")) || (mimeType.endsWith("3gp")) || (mimeType.endsWith("mov")) || (mimeType.endsWith("flv"))) {
                matches = true;
            }
        }
        return matches;
    }

    private boolean isSizeWithinLimit(LocalVideoInfo video) {
        // 31457280 bytes is 30 × 1024 × 1024. A 30 MiB file passes, one byte more fails, and a
        // size of 0 or less also fails.
        long maxSize = 31457280L;
        return (video.size > 0L) && (video.size <= maxSize);
    }
}
