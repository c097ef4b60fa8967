package com.ralrizo.video.shoot.local;

import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.io.IoUtils2;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.storage.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists local videos either from the MediaStore or by walking a fixed folder under external
 * storage.
 */
public class LocalVideoProvider implements LocalVideoSource {
    private static final String TAG = LocalVideoProvider.class.getSimpleName();

    @Override
    public boolean isValid(LocalVideoInfo paramLocalVideoInfo) {
        // Both checks must pass: a mime type ending in a listed suffix, and a size within (0, 30
        // MiB].
        return (hasVideoExtension(paramLocalVideoInfo)) && (isSizeWithinLimit(paramLocalVideoInfo));
    }

    @Override
    public List<LocalVideoInfo> loadVideos(VideoScanListener paramVideoScanListener) {
        Cursor localCursor = null;
        List<LocalVideoInfo> localList = null;
        try {
            // Rows come newest first by modification date, so the first row is the newest video.
            localCursor = AppUtils.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_modified  desc");
            // A null cursor, or an exception before this point, returns null rather than an empty
            // list. An exception mid-scan returns the rows read so far.
            if (localCursor != null) {
                localList = new ArrayList<>();
                int i = 0;
                while (localCursor.moveToNext()) {
                    int k = localCursor.getInt(localCursor.getColumnIndexOrThrow("_id"));
                    String str1 = localCursor.getString(localCursor.getColumnIndexOrThrow("title"));
                    String str2 = localCursor.getString(localCursor.getColumnIndexOrThrow("album"));
                    String str3 = localCursor.getString(localCursor.getColumnIndexOrThrow("artist"));
                    String str4 = localCursor.getString(localCursor.getColumnIndexOrThrow("_display_name"));
                    String str5 = localCursor.getString(localCursor.getColumnIndexOrThrow("mime_type"));
                    String str6 = localCursor.getString(localCursor.getColumnIndexOrThrow("_data"));
                    // Duration is read with getInt, so it is limited to int range before being
                    // widened.
                    long l1 = localCursor.getInt(localCursor.getColumnIndexOrThrow("duration"));
                    long l2 = localCursor.getLong(localCursor.getColumnIndexOrThrow("_size"));
                    int m = 0;
                    int n = 0;
                    // The width and height columns exist only from API 16. Older devices keep 0
                    // for both.
                    if (Build.VERSION.SDK_INT >= 16) {
                        m = localCursor.getInt(localCursor.getColumnIndexOrThrow("width"));
                        n = localCursor.getInt(localCursor.getColumnIndexOrThrow("height"));
                    }
                    String str7 = queryThumbnailPath(k);
                    if (TextUtils.isEmpty(str7)) {
                        // Ask the media store to generate the thumbnail, then look it up again
                        MediaStore.Video.Thumbnails.getThumbnail(AppUtils.getContentResolver(), k, 3, null);
                        // If generation failed, the path stays empty and is stored that way.
                        str7 = queryThumbnailPath(k);
                    }
                    LocalVideoInfo localLocalVideoInfo = new LocalVideoInfo(k, str1, str2, str3, str4, str5, str6, l2, l1, m, n, str7);
                    // Only the first, newest video is preselected.
                    if (i == 0) {
                        localLocalVideoInfo.isSelected = true;
                    }
                    localList.add(localLocalVideoInfo);
                    i++;
                    // The listener sees each item only after it has been added to the list.
                    if (paramVideoScanListener != null) {
                        paramVideoScanListener.onVideoFound(localLocalVideoInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils2.closeQuietly(localCursor);
        }
        return localList;
    }

    @Override
    public List<LocalVideoInfo> loadWeChatVideos(VideoScanListener paramVideoScanListener) {
        List<LocalVideoInfo> localObject = null;
        // Returns null when external storage is not mounted. Otherwise it returns a list, which
        // may be empty.
        if (StorageUtils.isExternalStorageMounted().booleanValue()) {
            String str = new File(StorageUtils.getExternalStorageRoot(), "tencent/MicroMsg").getAbsolutePath();
            ArrayList localArrayList = new ArrayList();
            localObject = scanDirectory(str, localArrayList, paramVideoScanListener);
        }
        return localObject;
    }

    /**
     * Walks depth-first and recursively. Results are appended to paramList, which is also
     * returned.
     */
    public List<LocalVideoInfo> scanDirectory(String paramString, List<LocalVideoInfo> paramList, VideoScanListener paramVideoScanListener) {
        File[] arrayOfFile = new File(paramString).listFiles();
        if (arrayOfFile != null) {
            for (int i = 0; i < arrayOfFile.length; i++) {
                String str1 = arrayOfFile[i].getName();
                if (arrayOfFile[i].isDirectory()) {
                    scanDirectory(arrayOfFile[i].getAbsolutePath(), paramList, paramVideoScanListener);
                    continue;
                }
                // Matching is by case-sensitive name suffix only, so "clip.MP4" is skipped.
                if ((str1.endsWith("mp4")) || (str1.endsWith("3gp")) || (str1.endsWith("mov")) || (str1.endsWith("flv"))) {
                    String str2 = arrayOfFile[i].getAbsolutePath();
                    if (str2 != null) {
                        // The id is the index within the file's own directory, so ids repeat
                        // across folders. Duration, width and height are 0. The thumbnail path is
                        // just the file path plus ".jpg" and is not checked to exist.
                        LocalVideoInfo localLocalVideoInfo = new LocalVideoInfo(i, str2, "", "", str2, str2, str2, arrayOfFile[i].length(), Long.valueOf(0L).longValue(), 0, 0, str2 + ".jpg");
                        if (paramVideoScanListener != null) {
                            paramVideoScanListener.onVideoFound(localLocalVideoInfo);
                        }
                        paramList.add(localLocalVideoInfo);
                    }
                }
            }
        }
        return paramList;
    }

    private String queryThumbnailPath(int paramInt) {
        Object localObject = "";
        Cursor localCursor = null;
        try {
            String[] arrayOfString = {"_id", "_data"};
            localCursor = AppUtils.getContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, arrayOfString, "video_id=?", new String[]{""+paramInt}, null);
            // If several rows match, the last path wins. A null cursor or any error leaves the
            // result as "".
            while (localCursor.moveToNext()) {
                String str = localCursor.getString(localCursor.getColumnIndex("_data"));
                localObject = str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils2.closeQuietly(localCursor);
        }
        return (String) localObject;
    }

    private boolean hasVideoExtension(LocalVideoInfo paramLocalVideoInfo) {
        boolean bool = false;
        // A null or empty mime type never counts as a video. Matching is on the suffix, e.g.
        // "video/mp4".
        if (!TextUtils.isEmpty(paramLocalVideoInfo.mimeType)) {
            String str = paramLocalVideoInfo.mimeType;
            if ((str.endsWith("mp4")) || (str.endsWith("3gp")) || (str.endsWith("mov")) || (str.endsWith("flv"))) {
                bool = true;
            }
        }
        return bool;
    }

    private boolean isSizeWithinLimit(LocalVideoInfo paramLocalVideoInfo) {
        // 31457280 = 30 * 1024 * 1024, i.e. 30 MiB. Zero-size entries are rejected as well.
        long l = 31457280L;
        return (paramLocalVideoInfo.size > 0L) && (paramLocalVideoInfo.size <= l);
    }
}
