/*
 * Process-wide string map reached through a lazily created singleton, together with two last-seen
 * fields that reset() clears while leaving the map untouched.
 */
package com.ralrizo.video.home.playback;

import com.ralrizo.video.user.UserManager;

import java.util.HashMap;

public class KeyValueCache {
    private static volatile KeyValueCache instance;
    String lastUrl;
    String lastVid;
    HashMap<String, String> values = new HashMap<>();

    // double-checked locking idiom
    public static KeyValueCache getInstance() {
        if (instance == null) {
            // The lock is taken on UserManager.class, the same monitor the playback managers use
            // when creating their own instances.
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new KeyValueCache();
                }
            }
        }
        return instance;
    }

    public String get(String key) {
        String res = "";
        // A null or absent key gives an empty string; a key stored with a null value passes
        // contains and returns null.
        if (contains(key)) {
            res = values.get(key);
        }
        return res;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void reset() {
        lastUrl = lastVid = null;
    }

    public boolean contains(String key) {
        return key == null ? false : values.containsKey(key);
    }
}
