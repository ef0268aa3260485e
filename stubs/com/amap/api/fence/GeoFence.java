// Stand-in for AMap's GeoFence: a round fence (type 0) with its id, centre and radius.
package com.amap.api.fence;

import com.amap.api.location.DPoint;

public class GeoFence {
    private final String fenceId;
    private final DPoint center;
    private final float radius;

    GeoFence(String fenceId, DPoint center, float radius) {
        this.fenceId = fenceId;
        this.center = center;
        this.radius = radius;
    }

    public String getFenceId() {
        return fenceId;
    }

    public int getType() {
        return 0;
    }

    public DPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }
}
