// Stand-in for AMap's AMapTrafficStatus: the length of one stretch of traffic.
package com.amap.api.navi.model;

public class AMapTrafficStatus {
    public final int length;

    public AMapTrafficStatus(int length) {
        this.length = length;
    }
}
