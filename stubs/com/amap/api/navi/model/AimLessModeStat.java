// Stand-in for AMap's AimLessModeStat: cruise-mode statistics (the code reads none of its fields).
package com.amap.api.navi.model;

public class AimLessModeStat {
}
