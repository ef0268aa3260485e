// Stand-in for AMap's AMapNaviViewOptions: whether the view shows its own layout.
package com.amap.api.navi;

public class AMapNaviViewOptions {
    public boolean layoutVisible = true;

    public void setLayoutVisible(boolean visible) {
        layoutVisible = visible;
    }
}
