// Stand-in for AMap's UiSettings: keeps the controls and gestures the code switches.
package com.amap.api.maps;

public class UiSettings {
    /**
     * The setters only store flags that nothing here reads, while in AMap each one changes the
     * live map's controls or gestures.
     */
    public boolean zoomControls = true, myLocationButton, scrollGestures = true, zoomGestures = true,
            rotateGestures = true, tiltGestures = true, scaleByMapCenter, zoomInByScreenCenter;
    public int logoBottomMargin;

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGestures;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = zoomGestures = rotateGestures = tiltGestures = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        scaleByMapCenter = enabled;
    }

    public void setZoomInByScreenCenter(boolean enabled) {
        zoomInByScreenCenter = enabled;
    }
}
