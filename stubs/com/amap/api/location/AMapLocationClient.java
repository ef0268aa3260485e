// Stand-in for AMap's location client: no positioning; started clients wait in `started` for a fix a run delivers as the device would.
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    public static final List<AMapLocationClient> started = new ArrayList<>();
    public AMapLocationClientOption option;
    public AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started.contains(this)) started.add(this);
    }

    public void stopLocation() {
        started.remove(this);
    }

    public void onDestroy() {
        stopLocation();
    }
}
