/*
 * Stand-in for AndroidVideoCache (com.danikula.videocache), not served by any registry here: a
 * small working replacement without the local proxy server. processPrestrain pre-loads a video in
 * the background (OkHttp 3.12) into a cache directory, fetching it from the start up to a size
 * limit; a video that fits completely is kept, and getProxyUrl then hands out its file:// URI so
 * that it plays from the device. Anything not fully cached plays from its original URL.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    /** A pre-load stops after this many bytes; a longer video is not kept. */
    private static final long PRESTRAIN_LIMIT_BYTES = 16L * 1024 * 1024;
    /** The cached videos together are trimmed to this size, least recently used first. */
    private static final long MAX_CACHE_BYTES = 512L * 1024 * 1024;
    private static final String TEMP_SUFFIX = ".download";

    private final File cacheDir;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> inProgress = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        this.cacheDir = new File(base, "video-cache");
    }

    /** The file:// URI of the fully cached video, or url itself when it is not cached. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file != null && file.isFile()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        return url;
    }

    public boolean isCached(String url) {
        File file = cacheFile(url);
        return file != null && file.isFile();
    }

    /**
     * Starts pre-loading url in the background unless it is cached, already loading, or not an
     * http(s) URL (such as a file:// URI from getProxyUrl).
     */
    public void processPrestrain(final String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://")) || isCached(url)) {
            return;
        }
        synchronized (inProgress) {
            if (!inProgress.add(url)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url);
                } catch (Exception e) {
                    Log.w(TAG, "pre-load failed: " + url, e);
                } finally {
                    synchronized (inProgress) {
                        inProgress.remove(url);
                    }
                }
            }
        });
    }

    private void download(String url) throws IOException {
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File target = cacheFile(url);
        File temp = new File(cacheDir, target.getName() + TEMP_SUFFIX);
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        boolean complete = false;
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long length = body.contentLength();
            if (length > PRESTRAIN_LIMIT_BYTES) {
                Log.i(TAG, "not pre-loaded, " + length + " bytes: " + url);
                return;
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            long total = 0;
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    total += read;
                    if (total > PRESTRAIN_LIMIT_BYTES) {
                        Log.i(TAG, "not pre-loaded, longer than the limit: " + url);
                        return;
                    }
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            complete = (length < 0 || total == length) && temp.renameTo(target);
        } finally {
            response.close();
            if (!complete) {
                temp.delete();
            }
        }
        trim();
    }

    /** Deletes the least recently used videos while the cache is over its size. */
    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (size <= MAX_CACHE_BYTES) {
                break;
            }
            if (!file.getName().endsWith(TEMP_SUFFIX)) {
                long length = file.length();
                if (file.delete()) {
                    size -= length;
                }
            }
        }
    }

    /** The cache file for url: the MD5 of the URL plus the extension of its path. */
    private File cacheFile(String url) {
        if (url == null) {
            return null;
        }
        String extension = "";
        String path = Uri.parse(url).getLastPathSegment();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && path.length() - dot <= 5) {
                extension = path.substring(dot);
            }
        }
        return new File(cacheDir, md5(url) + extension);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
