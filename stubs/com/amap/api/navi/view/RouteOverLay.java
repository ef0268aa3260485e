// Stand-in for AMap's RouteOverLay: a path drawn on the stand-in map (kept in its overlays) with its display switches.
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {
    private final AMap map;
    public final AMapNaviPath path;
    public boolean startMarker = true, endMarker = true, viaMarker = true, lights = true, arrow, routeStart = true, routeEnd = true;
    public float transparency = 1;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void showStartMarker(boolean show) {
        startMarker = show;
    }

    public void showEndMarker(boolean show) {
        endMarker = show;
    }

    public void showViaMarker(boolean show) {
        viaMarker = show;
    }

    public void setLightsVisible(boolean visible) {
        lights = visible;
    }

    public void setArrowOnRoute(boolean show) {
        arrow = show;
    }

    public void showRouteStart(boolean show) {
        routeStart = show;
    }

    public void showRouteEnd(boolean show) {
        routeEnd = show;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void addToMap() {
        map.overlays.add(this);
    }

    public void removeFromMap() {
        map.overlays.remove(this);
    }
}
