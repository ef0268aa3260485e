// Stand-in for AMap's MyLocationStyle: how and how often the location layer shows the device's fix.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public long interval;
    public int type;
    public boolean show;
    public float strokeWidth;

    public MyLocationStyle interval(long millis) {
        interval = millis;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.show = show;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
