/*
 * Adapter that can be registered directly as an AMap location listener: each fix updates the
 * shared GeoLocation, or resets it on null, and the result goes to the subclass's onResult.
 */
package com.ralrizo.video.common.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public abstract class LocationCallbackListener implements AMapLocationListener, LocationCallback {
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            GeoLocation gl = GeoLocation.getInstance().reset();
            gl.errorCode = -1;
            this.onResult(gl);
        } else {
            this.onResult(GeoLocation.getInstance().updateFrom(location));
        }
    }

    @Override
    public abstract void onResult(GeoLocation geoLocation);
}
