/*
 * Process-wide cache of home list rows keyed by string, where each entry holds a row list and a
 * direc value. Callers check haveCache before reading with getCacheDirec or getCacheList, and they
 * write with setCache. recycle drops both the contents and the shared instance. setMap and getMap
 * swap or expose the whole map.
 */
package com.ralrizo.video.home.http;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.collection.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页缓存管理
 */
public class HomeCacheManager implements Serializable {

    /**
     * Volatile, so a thread that sees a non-null hcMgr in the unlocked check also sees a fully
     * built instance.
     */
    private static volatile HomeCacheManager hcMgr;

    /**
     * Keys are chosen by callers; setCache replaces any existing entry for the same key.
     */
    HashMap<String, HomeCacheEntity> map = new HashMap<String, HomeCacheEntity>();

    public class HomeCacheEntity implements Serializable {
        int direc;
        ArrayList<InKeHolderModel> list;

        public int getDirec() {
            return direc;
        }

        public void setDirec(int direc) {
            this.direc = direc;
        }

        public ArrayList<InKeHolderModel> getList() {
            return list;
        }

        public void setList(ArrayList<InKeHolderModel> list) {
            this.list = list;
        }
    }

    /**
     * The unlocked test skips the lock once the instance exists. The second test inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static HomeCacheManager getInst() {
        if (hcMgr == null) {
            synchronized (HomeCacheManager.class) {
                if (hcMgr == null) {
                    hcMgr = new HomeCacheManager();
                }
            }
        }
        return hcMgr;
    }

    public void setMap(HashMap<String, HomeCacheEntity> map) {
        this.map = map;
    }

    /**
     * True only when the key maps to a non-null entry whose list has rows. A missing key, a null
     * entry, or a null or empty list all give false.
     */
    public boolean haveCache(String key) {
        if (map.containsKey(key)) {
            HomeCacheEntity en = map.get(key);
            if (en == null || ListUtils.isEmpty(en.list)) {
                return false;
            } else {
                return true;
            }

        } else {
            return false;
        }
    }

    public int getCacheDirec(String key) {
        // Reads the entry without a null check, so the key must be one that haveCache has
        // confirmed.
        HomeCacheEntity en = map.get(key);
        return en.getDirec();
    }

    public ArrayList<InKeHolderModel> getCacheList(String key) {
        // Same precondition as getCacheDirec. Returns the stored list itself, so changes to it
        // show up in the cache.
        HomeCacheEntity en = map.get(key);
        return en.getList();
    }

    public void setCache(String key, int direc, ArrayList<InKeHolderModel> list) {
        HomeCacheEntity en = new HomeCacheEntity();
        en.setDirec(direc);
        en.setList(list);
        map.put(key, en);
    }

    /**
     * Clears the map and nulls the singleton, so the next getInst builds a new, empty manager;
     * anyone still holding the old instance sees an empty map.
     */
    public void recycle() {
        map.clear();
        hcMgr = null;
    }

    public HashMap<String, HomeCacheEntity> getMap() {
        return map;
    }
}
