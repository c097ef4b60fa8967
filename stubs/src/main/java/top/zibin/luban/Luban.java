/*
 * Stand-in for Luban 1.1.x (top.zibin.luban), not served by any registry here: a small working
 * replacement on the Android platform's BitmapFactory. Compresses an image file in the background:
 * the image is sampled down so that its longer side is at most MAX_SIDE pixels, turned upright by
 * its EXIF orientation, and written as a JPEG into the app's cache directory. Files of at most
 * the ignore size, and files the filter turns down, are handed on unchanged. The listener hears
 * onStart, then onSuccess(file) or onError, on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * Luban.with returns a Builder that collects the source path, the size threshold, the filter and
 * the listener. When no path is set, launch sends only onError, without onStart. Otherwise it
 * posts onStart to the main looper and does the filter check and compress on AsyncTask's serial
 * executor, so launches run one after another. The result, or any Throwable thrown on the way,
 * comes back to the main thread through a single post; that post does nothing when no listener is
 * set.
 */
public final class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;
    private static final String CACHE_DIR_NAME = "luban_disk_cache";

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String path;
        private int ignoreSizeKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** load(String): the image file to compress (the letter is the name its caller uses). */
        public Builder a(String path) {
            this.path = path;
            return this;
        }

        /** ignoreBy(int): files of at most this many KB are not compressed (the letter is the name its caller uses). */
        public Builder b(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Starts the compression in the background. */
        public void launch() {
            final Handler handler = new Handler(Looper.getMainLooper());
            final String source = path;
            if (source == null) {
                post(handler, null, new IllegalArgumentException("no image to compress"));
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        File input = new File(source);
                        File result;
                        if ((predicate == null || predicate.apply(source))
                                && input.length() > ignoreSizeKb * 1024L) {
                            result = compress(input);
                        } else {
                            result = input;
                        }
                        post(handler, result, null);
                    } catch (Throwable e) {
                        post(handler, null, e);
                    }
                }
            });
        }

        private void post(Handler handler, final File result, final Throwable error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (error != null) {
                        listener.onError(error);
                    } else {
                        listener.onSuccess(result);
                    }
                }
            });
        }

        private File compress(File input) throws IOException {
            String source = input.getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not a decodable image: " + source);
            }
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(source, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + source);
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            float scale = longer > MAX_SIDE ? (float) MAX_SIDE / longer : 1f;
            int degrees = readRotation(source);
            if (scale < 1f || degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postRotate(degrees);
                Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (transformed != bitmap) {
                    bitmap.recycle();
                    bitmap = transformed;
                }
            }
            File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                bitmap.recycle();
                throw new IOException("cannot create " + dir);
            }
            File output = new File(dir, System.currentTimeMillis() + "" + (new Random().nextInt(9000) + 1000) + ".jpg");
            OutputStream out = new FileOutputStream(output);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    throw new IOException("JPEG encoding failed for " + source);
                }
            } finally {
                out.close();
                bitmap.recycle();
            }
            return output;
        }

        private static int readRotation(String path) {
            try {
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
