// Stand-in for AMap's AMapLocationClientOption: whether mock fixes are accepted.
package com.amap.api.location;

public class AMapLocationClientOption {
    public boolean mockEnable = true;

    public void setMockEnable(boolean enable) {
        mockEnable = enable;
    }
}
