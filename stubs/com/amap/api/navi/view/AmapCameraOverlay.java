// Stand-in for AMap's AmapCameraOverlay: the road cameras last drawn, kept in the stand-in map's overlays.
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviCameraInfo;

public class AmapCameraOverlay {
    public AMapNaviCameraInfo[] infos;

    public AmapCameraOverlay(Context context) {
    }

    public void draw(AMap map, AMapNaviCameraInfo[] infos) {
        this.infos = infos;
        if (!map.overlays.contains(this)) map.overlays.add(this);
    }
}
