// Small working replacement for the Matisse image picker (com.zhihu.matisse), which no registry
// here serves: instead of its own gallery it opens the system picker with the chosen MIME types
// and hands back the picked images.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.widget.Toast;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Entry point: Matisse.from(activity).choose(types)...forResult(code), then obtainResult /
 * obtainPathResult on the data the activity receives.
 */
public final class Matisse {

    /** Settings of the last picker started, applied to what it returns. */
    private static Set<MimeType> lastMimeTypes;
    private static int lastMaxSelectable = Integer.MAX_VALUE;
    private static List<Filter> lastFilters = Collections.emptyList();
    private static Context appContext;

    /** The last data read, so obtainResult and obtainPathResult on one result agree. */
    private static Intent lastData;
    private static List<Uri> lastUris;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    static synchronized void remember(SelectionCreator creator) {
        lastMimeTypes = creator.mimeTypes;
        lastMaxSelectable = creator.maxSelectable;
        lastFilters = new ArrayList<>(creator.filters);
        appContext = creator.activity.getApplicationContext();
        lastData = null;
        lastUris = null;
    }

    /**
     * The picked images: those of the chosen types that the filters accept, at most maxSelectable
     * of them. A refused item is dropped and its cause is shown as a toast.
     */
    public static synchronized List<Uri> obtainResult(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }
        if (data == lastData && lastUris != null) {
            return new ArrayList<>(lastUris);
        }
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !picked.contains(uri)) {
                    picked.add(uri);
                }
            }
        }
        if (picked.isEmpty() && data.getData() != null) {
            picked.add(data.getData());
        }

        List<Uri> result = new ArrayList<>();
        for (Uri uri : picked) {
            if (result.size() >= lastMaxSelectable) {
                break;
            }
            if (accept(uri)) {
                result.add(uri);
            }
        }
        lastData = data;
        lastUris = result;
        return new ArrayList<>(result);
    }

    /** The picked images as file paths (a copy in the cache directory where no file is exposed). */
    public static synchronized List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static boolean accept(Uri uri) {
        Context context = appContext;
        if (context == null) {
            // The settings were lost (e.g. the process was restarted while picking): accept.
            return true;
        }
        ContentResolver resolver = context.getContentResolver();
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            mimeType = guessMimeType(uri.toString());
        }
        if (lastMimeTypes != null && !lastMimeTypes.contains(MimeType.fromName(mimeType))) {
            return false;
        }
        Item item = new Item(uri, mimeType, querySize(resolver, uri));
        for (Filter filter : lastFilters) {
            IncapableCause cause = filter.filter(context, item);
            if (cause != null) {
                if (cause.getForm() != 2 && !TextUtils.isEmpty(cause.getMessage())) {
                    Toast.makeText(context, cause.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
        return true;
    }

    private static String guessMimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return MimeType.JPEG.toString();
        if (lower.endsWith(".png")) return MimeType.PNG.toString();
        if (lower.endsWith(".gif")) return MimeType.GIF.toString();
        if (lower.endsWith(".webp")) return MimeType.WEBP.toString();
        return null;
    }

    private static long querySize(ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = appContext;
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // Not a media store uri, or the column is not readable: copied below.
        } finally {
            if (cursor != null) cursor.close();
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "matisse");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = uri.getLastPathSegment();
        name = name == null ? "image" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        File out = new File(dir, System.currentTimeMillis() + "_" + name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }
}
