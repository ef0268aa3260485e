// Stand-in for AMap's AMapNaviPath: a route through its points with length, time (60 km/h), labels, a light per waypoint, restriction and bounds.
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

/**
 * Derives the drive time from length at 60 km/h (1000 m gives 1000 * 6 / 100 = 60 s) instead of
 * taking it from the routing engine, and its light list is only the inner route points.
 */
public class AMapNaviPath {
    private final List<NaviLatLng> points;
    private final int length;
    private final String labels;
    private final RestrictionInfo restriction;

    public AMapNaviPath(List<NaviLatLng> points, int length, String labels, String restrictionTitle) {
        this.points = points;
        this.length = length;
        this.labels = labels;
        restriction = restrictionTitle == null ? null : new RestrictionInfo(restrictionTitle);
    }

    public int getAllLength() {
        return length;
    }

    public int getAllTime() {
        return length * 6 / 100;
    }

    public String getLabels() {
        return labels;
    }

    public List<NaviLatLng> getLightList() {
        return getWayPoint();
    }

    public RestrictionInfo getRestrictionInfo() {
        return restriction;
    }

    public NaviLatLng getStartPoint() {
        return points.get(0);
    }

    public NaviLatLng getEndPoint() {
        return points.get(points.size() - 1);
    }

    public List<NaviLatLng> getWayPoint() {
        return points.subList(1, points.size() - 1);
    }

    public LatLngBounds getBoundsForPath() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        points.forEach(p -> builder.include(new LatLng(p.getLatitude(), p.getLongitude())));
        return builder.build();
    }

    public static class RestrictionInfo {
        private final String title;

        RestrictionInfo(String title) {
            this.title = title;
        }

        public String getRestrictionTitle() {
            return title;
        }
    }
}
