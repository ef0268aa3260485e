// Stand-in for AMap's AMapServiceAreaInfo: a service area (the code reads none of its fields).
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
