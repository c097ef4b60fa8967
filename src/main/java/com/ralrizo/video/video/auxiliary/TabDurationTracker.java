/*
 * Adds up play time per TabInfoItem in a process-wide map and reports each non-zero total through
 * UmengUtil. addDuration adds to the map, and report sends one event per tab. flush must call
 * report before reset, because reset empties the map, nulls it and drops the singleton.
 */
package com.ralrizo.video.video.auxiliary;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.video.api.VideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class TabDurationTracker {
    private volatile static TabDurationTracker instance;

    /**
     * Package-visible map whose int values are the summed durations, in whatever unit callers
     * pass.
     */
    HashMap<TabInfo.TabInfoItem, Integer> durations = new HashMap<>();

    public static TabDurationTracker getInstance() {
        if (instance == null) {
            synchronized (VideoPlayer.class) {
                if (instance == null) {
                    instance = new TabDurationTracker();
                }
            }
        }
        return instance;
    }

    private TabDurationTracker() {
    }

    /**
     * Adds to the stored total: with 2000 stored, passing 3000 stores 5000. The sum is cast to
     * int, so a total above Integer.MAX_VALUE wraps around.
     */
    public void addDuration(TabInfo.TabInfoItem item, long duration) {
        int exists = 0;
        if (durations.containsKey(item)) {
            exists = durations.get(item);
        }
        duration += exists;
        durations.put(item, (int) duration);
    }

    public int getTotalDuration() {
        int result = 0;
        for (Map.Entry<TabInfo.TabInfoItem, Integer> entry : durations.entrySet()) {
            result += entry.getValue();
        }
        return result;
    }

    private int toSeconds(long milliseconds) {
        return (int) (milliseconds / 1000);
    }

    /**
     * After this call, the next getInstance builds a new tracker with an empty map.
     */
    public void reset() {
        durations.clear();
        durations = null;
        instance = null;
    }

    public void report() {
        for (Map.Entry<TabInfo.TabInfoItem, Integer> entry : durations.entrySet()) {
            int duration = entry.getValue();
            if (duration != 0) {
                TabInfo.TabInfoItem item = entry.getKey();
                UmengUtil.reportSingleChannelPlayTime(AppUtils.getContext(), item.name,
                        item.id, duration);
            }
        }
    }

    public void flush() {
        report();
        reset();
    }
}
