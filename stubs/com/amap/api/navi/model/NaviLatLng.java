// Stand-in for AMap's NaviLatLng.
package com.amap.api.navi.model;

/**
 * Has no setters, unlike the real class.
 */
public class NaviLatLng {
    private double latitude, longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
