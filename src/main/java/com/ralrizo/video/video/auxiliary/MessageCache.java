/*
 * Process-wide map from a cid string to an UnSeedMsg, where a message is stored and later taken
 * once. clear empties the map and drops the singleton, so the next getInstance starts afresh.
 */
package com.ralrizo.video.video.auxiliary;

import com.ralrizo.video.video.api.VideoPlayer;

import java.util.HashMap;

public class MessageCache {
    private volatile static MessageCache instance;

    private HashMap<String, UnSeedMsg> messages = new HashMap<>();

    public static MessageCache getInstance() {
        if (instance == null) {
            // Creation locks on VideoPlayer's class object; the map itself is not synchronized.
            synchronized (VideoPlayer.class) {
                if (instance == null) {
                    instance = new MessageCache();
                }
            }
        }
        return instance;
    }

    private MessageCache() {
    }

    public void putMessage(String cid, UnSeedMsg msg) {
        messages.put(cid, msg);
    }

    public void removeMessage(String cid) {
        if (containsMessage(cid)) {
            messages.remove(cid);
        }
    }

    public boolean containsMessage(String cid) {
        return messages.containsKey(cid);
    }

    /**
     * Returns null when cid is absent. A hit is removed, so a second take for the same cid also
     * returns null.
     */
    public UnSeedMsg takeMessage(String cid) {
        UnSeedMsg msg = messages.get(cid);
        messages.remove(cid);
        return msg;
    }

    public void clear() {
        messages.clear();
        messages = null;
        instance = null;
    }
}
