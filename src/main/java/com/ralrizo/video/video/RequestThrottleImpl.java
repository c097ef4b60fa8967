/*
 * Singleton request counter kept in preferences: requestTimeRecord holds the count and
 * lastRecordTime the time of the last record or reset. requestCount mirrors the stored count, with
 * -1 meaning it has not been loaded yet.
 */
package com.ralrizo.video.video;

import android.util.Log;

import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.util.CommonConfigUtil;

public class RequestThrottleImpl implements RequestThrottle {
    private volatile static RequestThrottleImpl instance;
    int requestCount = -1;

    public static RequestThrottleImpl getInstance() {
        if (instance == null) {
            synchronized (RequestThrottleImpl.class) {
                if (instance == null) {
                    instance = new RequestThrottleImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Dropping the instance makes the next getInstance build a fresh object; references already
     * held keep this object with a count of -1.
     */
    public void clearState() {
        this.requestCount = -1;
        instance = null;
    }

    @Override
    public boolean isIntervalElapsed() {
        // True when now and the stored time fall on the same day, as judged by
        // CommonConfigUtil.isSameDay; with nothing stored, the stored time is 0.
        return CommonConfigUtil.isSameDay(System.currentTimeMillis(), PreferenceUtils.getLong("lastRecordTime", 0L));
    }

    @Override
    public boolean isUnderLimit() {
        // at most 3 recorded requests are allowed
        if (requestCount > 3) {
            return false;
        }
        // Reloads the stored count whenever the cached value is not above 3. Trace: a stored count
        // of 3 passes, recordRequest stores 4, and later calls return false from the cached check.
        requestCount = PreferenceUtils.getInt("requestTimeRecord", 0);
        if (requestCount <= 3) {
            return true;
        }
        return false;
    }

    @Override
    public void recordRequest() {
        if (isUnderLimit()) {
            requestCount += 1;
            PreferenceUtils.put("requestTimeRecord", requestCount);
            PreferenceUtils.put("lastRecordTime", System.currentTimeMillis());
            Log.i("TimeRecorder", String.valueOf(requestCount));
        }
    }

    @Override
    public void reset() {
        PreferenceUtils.put("lastRecordTime", System.currentTimeMillis());
        PreferenceUtils.put("requestTimeRecord", 0);
        requestCount = -1;
    }
}
