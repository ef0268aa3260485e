// Stand-in for AMap's AMapNaviTrafficFacilityInfo: a traffic facility (the code reads none of its fields).
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
