// Stand-in for AMap's AMapLaneInfo: a lane picture (the code reads none of its fields).
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
