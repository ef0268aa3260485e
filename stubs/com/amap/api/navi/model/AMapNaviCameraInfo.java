// Stand-in for AMap's AMapNaviCameraInfo: a road camera (the code reads none of its fields).
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
