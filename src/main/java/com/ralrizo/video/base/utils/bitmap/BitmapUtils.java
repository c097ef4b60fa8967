package com.ralrizo.video.base.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrizo.video.base.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    private static final int JPEG_QUALITY = 100;

    private BitmapUtils() {
    }

    /**
     * True for a bitmap that is not null, not recycled and has pixels.
     */
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /**
     * Decodes an image from the app's assets, null when it is missing or cannot be decoded.
     */
    public static Bitmap loadBitmap(String assetName) {
        try (InputStream in = AppUtils.getContext().getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap to the file as a JPEG, replacing any existing file and creating the
     * missing parent directories. A failure is printed and leaves no usable file.
     */
    public static void save(File file, Bitmap bitmap) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Same as save.
     */
    public static void saveBitmap(File file, Bitmap bitmap) {
        save(file, bitmap);
    }

    /**
     * Same as save.
     */
    public static void saveToFile(File file, Bitmap bitmap) {
        save(file, bitmap);
    }
}
