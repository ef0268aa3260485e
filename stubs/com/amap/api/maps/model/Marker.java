// Stand-in for AMap's Marker: keeps its options (position, icon), rotation, object and clickability.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private static int made;
    private final String id = "Marker" + ++made;
    private final List<Marker> map;
    private final MarkerOptions options;
    private Object object;
    private float rotateAngle;
    private boolean clickable = true;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /**
     * These setters only change stored fields and nothing is redrawn, whereas AMap updates the
     * marker on the map.
     */
    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void remove() {
        map.remove(this);
    }
}
