/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry here: a small working
 * replacement on OkHttp 3.12. Keeps response bodies by cache key, in memory and, for Serializable
 * bodies, as files under the app's cache directory (java.io.tmpdir, which Android points there).
 */
package com.lzy.okgo.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public final class CacheStore {

    private static final CacheStore INSTANCE = new CacheStore();

    private final Map<String, Object> memory = new HashMap<>();
    private final File dir = new File(System.getProperty("java.io.tmpdir", "/data/local/tmp"), "okgo_cache");

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    /** The entry stored under key, or null. A stored File counts only while that file exists. */
    public synchronized Object get(String key) {
        if (key == null) {
            return null;
        }
        Object value = memory.get(key);
        if (value == null) {
            value = readFile(key);
            if (value != null) {
                memory.put(key, value);
            }
        }
        if (value instanceof File && !((File) value).exists()) {
            remove(key);
            return null;
        }
        return value;
    }

    public synchronized void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        memory.put(key, value);
        if (value instanceof Serializable) {
            writeFile(key, value);
        }
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        fileFor(key).delete();
    }

    private File fileFor(String key) {
        return new File(dir, hash(key));
    }

    private Object readFile(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    private void writeFile(String key, Object value) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File file = fileFor(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            file.delete();
        }
    }

    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
