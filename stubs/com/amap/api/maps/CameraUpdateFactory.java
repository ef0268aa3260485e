// Stand-in for AMap's CameraUpdateFactory: camera moves to a point, a zoom, a position or a bounds.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng target) {
        return p -> new CameraPosition(target, p.zoom, p.tilt, p.bearing);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return p -> new CameraPosition(target, zoom, p.tilt, p.bearing);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return p -> new CameraPosition(p.target, zoom, p.tilt, p.bearing);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return p -> position;
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /** Centres the bounds; the zoom shows the larger span across the world's 360 degrees (20 at most). */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds b, int left, int right, int top, int bottom) {
        LatLng sw = b.southwest, ne = b.northeast;
        double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
        float zoom = (float) Math.min(20, Math.log(360 / span) / Math.log(2));
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        return p -> new CameraPosition(centre, zoom, p.tilt, p.bearing);
    }
}
