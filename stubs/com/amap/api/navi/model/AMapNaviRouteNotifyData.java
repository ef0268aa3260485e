// Stand-in for AMap's AMapNaviRouteNotifyData: a route notice (the code reads none of its fields).
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
