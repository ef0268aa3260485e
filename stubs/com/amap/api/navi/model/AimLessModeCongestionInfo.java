// Stand-in for AMap's AimLessModeCongestionInfo: congestion in cruise mode (the code reads none of its fields).
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
