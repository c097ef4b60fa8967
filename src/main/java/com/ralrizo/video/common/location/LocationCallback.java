/*
 * Receives the shared GeoLocation once a fix, or null fix, is processed.
 */
package com.ralrizo.video.common.location;

public interface LocationCallback {
    void onResult (GeoLocation geoLocation);
}
