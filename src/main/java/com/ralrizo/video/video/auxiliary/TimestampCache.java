/*
 * Process-wide map from a cid string to a long timestamp, with set, lookup, presence check and
 * removal. Unlike MessageCache, clear keeps the same instance and map.
 */
package com.ralrizo.video.video.auxiliary;

import java.util.HashMap;

public class TimestampCache {
    private volatile static TimestampCache instance;

    private HashMap<String, Long> timestamps = new HashMap<>();

    public static TimestampCache getInstance() {
        if (instance == null) {
            synchronized (TimestampCache.class) {
                if (instance == null) {
                    instance = new TimestampCache();
                }
            }
        }
        return instance;
    }

    private TimestampCache() {
    }

    /**
     * A null cid is ignored.
     */
    public void remove(String cid) {
        if (cid != null) {
            if (contains(cid)) {
                timestamps.remove(cid);
            }
        }
    }

    public boolean contains(String cid) {
        return timestamps.containsKey(cid);
    }

    /**
     * Precondition: call contains first. For an absent cid, the null from get is unboxed and
     * throws NullPointerException.
     */
    public long getTimestamp(String cid) {
        return timestamps.get(cid);
    }

    public void setTimestamp(String cid, long timestamp) {
        timestamps.put(cid, timestamp);
    }

    public void clear() {
        timestamps.clear();
    }
}
