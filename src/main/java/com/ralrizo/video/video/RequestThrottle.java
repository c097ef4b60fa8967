/*
 * Contract for a persisted request counter with a count limit and a time check.
 */
package com.ralrizo.video.video;

public interface RequestThrottle {
    boolean isIntervalElapsed();

    boolean isUnderLimit();

    void recordRequest();

    void reset();
}
