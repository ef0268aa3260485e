// Stand-in for AMap's AMapNaviView: a stand-in map view that keeps its options, listeners and show mode.
package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;

public class AMapNaviView extends TextureMapView {
    public AMapNaviViewOptions options;
    /**
     * Nothing in this stub calls the view listener or the touch listener, while AMap's view
     * reports clicks and touches through them.
     */
    public AMapNaviViewListener listener;
    public AMap.OnMapTouchListener touchListener;
    public int showMode = 1;

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        this.options = options;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public void setOnMapTouchListener(AMap.OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setShowMode(int mode) {
        showMode = mode;
    }
}
