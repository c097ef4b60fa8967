/*
 * Holds the app's current location as public mutable fields of a lazily created singleton.
 * updateFrom copies an AMap fix into it and reset restores the defaults. Both return that same
 * shared object, so anything holding a reference sees later writes. The location listeners in this
 * package call reset for a null fix and updateFrom for a real one, then hand the result to their
 * callback.
 */
package com.ralrizo.video.common.location;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.guava.Joiner;
import com.ralrizo.video.base.utils.collection.IntPair;

/**
 * app通用的geo location
 */
public class GeoLocation {
    public String city = "";
    public String province = "";
    /**
     * Coordinates are kept as strings; "200" is what both reset and updateFrom write when no
     * positive coordinate is available.
     */
    public String latitude = "200";
    public String longitude = "200";
    public String cityCode = "";
    public String adCode = "";
    public String country = "";
    public int errorCode = -1;
    public String errorInfo = "";

    private GeoLocation() { }

    private static final String TAG = "GeoLocation";

    /**
     * Double-checked locking: volatile lets the unlocked first check see a fully built instance,
     * and the lock stops two threads from each creating one.
     */
    private static volatile GeoLocation instance = null;

    public static GeoLocation getInstance() {
        if (instance == null) {
            synchronized (GeoLocation.class) {
                if (instance == null) {
                    instance = new GeoLocation();
                }
            }
        }
        return instance;
    }

    /**
     * Writes to the singleton rather than this; with the private constructor and getInstance as
     * the only creator, the two are the same object.
     */
    public GeoLocation reset() {
        GeoLocation gl = GeoLocation.getInstance();
        gl.city = "";
        gl.cityCode = "";
        gl.adCode = "";
        gl.province = "";
        gl.country = "";
        gl.longitude = String.valueOf(200);
        gl.latitude = String.valueOf(200);
        gl.errorCode = -1;
        gl.errorInfo = "";
        return gl;
    }

    @NonNull
    public GeoLocation updateFrom(AMapLocation loc) {
        GeoLocation gl = GeoLocation.getInstance();
        gl.city = emptyIfNull(loc.getCity());
        gl.cityCode = emptyIfNull(loc.getCityCode());
        gl.adCode = emptyIfNull(loc.getAdCode());
        gl.province = emptyIfNull(loc.getProvince());
        // Country is a comma-joined triple of the app locale's country code, the province and the
        // city, built only when both province and city are non-empty. For example, locale "CN",
        // province "P" and city "C" give "CN,P,C", while an empty city gives "".
        gl.country = !TextUtils.isEmpty(loc.getProvince()) && !TextUtils.isEmpty(loc.getCity())
            ? Joiner.on(",")
                .join(AppUtils.getApplication().getResources().getConfiguration().locale.getCountry(),
                loc.getProvince(),
                loc.getCity())
            : "";
        // Only strictly positive values are kept: 116.4 becomes "116.4", while 0.0 or a negative
        // value such as -73.9 becomes "200"; latitude follows the same rule.
        gl.longitude = loc.getLongitude() > 0 ? String.valueOf(loc.getLongitude()) : String.valueOf(200);
        gl.latitude = loc.getLatitude() > 0 ? String.valueOf(loc.getLatitude()) : String.valueOf(200);
        gl.errorCode = loc.getErrorCode();
        gl.errorInfo = loc.getErrorInfo();
        return gl;
    }

    private static String emptyIfNull(String origin) {
        return (null == origin) ? "" : origin;
    }

    @NonNull
    public IntPair<String, String> getLonLatPair() {
        // Longitude comes first in the pair, latitude second.
        return IntPair.of(longitude, latitude);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GeoLocation{");
        sb.append("city='").append(city).append('\'');
        sb.append(", province='").append(province).append('\'');
        sb.append(", latitude='").append(latitude).append('\'');
        sb.append(", longitude='").append(longitude).append('\'');
        sb.append(", cityCode='").append(cityCode).append('\'');
        sb.append(", adCode='").append(adCode).append('\'');
        sb.append(", country='").append(country).append('\'');
        sb.append(", errorCode=").append(errorCode);
        sb.append(", errorInfo='").append(errorInfo).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
