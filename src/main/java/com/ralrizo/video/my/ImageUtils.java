/*
 * Static image helpers: a screen size cached for the process after the first call, and a rotation
 * in degrees for an image path. The rotation lookup first queries the MediaStore orientation
 * column for a row whose data path matches. Only when no row is found does it read the file's EXIF
 * tag, mapping it to 0, 90, 180 or 270.
 */
package com.ralrizo.video.my;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

public class ImageUtils {
    /**
     * The first call's dimensions are kept and the same Point instance is returned to every caller
     * afterwards.
     */
    private static Point cachedScreenSize = null;

    public static Point getScreenSize(Context context) {
        if (cachedScreenSize == null) {
            cachedScreenSize = new Point(0, 0);
            // API 13 and above fill the Point directly; older versions read width and height
            // separately from the display.
            if (Build.VERSION.SDK_INT >= 13) {
                ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getSize(cachedScreenSize);
            } else {
                Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
                cachedScreenSize.x = display.getWidth();
                cachedScreenSize.y = display.getHeight();
            }
        }

        return cachedScreenSize;
    }

    // Reads the orientation from the MediaStore, falling back to the file's EXIF data.
    public static int getExifOrientation(Context context, String filePath) {
        int orientation = 0;
        // A null or empty path returns 0 without querying.
        if (TextUtils.isEmpty(filePath)) {
            return orientation;
        } else {
            Cursor cursor = null;

            byte errorResult;
            try {
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"orientation"}, "_data = ?", new String[]{"" + filePath}, null);
                // A missing cursor or zero rows falls through to reading EXIF from the file
                // itself.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int storedOrientation = cursor.getInt(0);
                    return storedOrientation;
                } else {
                    orientation = getExifOrientationFromFile(filePath);
                    return orientation;
                }
            } catch (Exception e) {
                // Any exception from the query or the fallback yields 0, and the finally block
                // closes the cursor on every path, including the early returns.
                errorResult = 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return errorResult;
        }
    }

    public static int getExifOrientationFromFile(String filePath) {
        int orientation = 0;

        short rotate;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing tag defaults to 1. Codes 3, 6 and 8 map to 180, 90 and 270, while 1, 2, 4,
            // 5, 7 and any other value give 0.
            int exifOrientation = exif.getAttributeInt("Orientation", 1);
            switch(exifOrientation) {
                case 3:
                    rotate = 180;
                    return rotate;
                case 4:
                case 5:
                case 7:
                default:
                    break;
                case 6:
                    rotate = 90;
                    return rotate;
                case 8:
                    rotate = 270;
                    return rotate;
            }
        } catch (Exception ignored) {
            ;
        }

        return orientation;
    }
}
