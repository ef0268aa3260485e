// Stand-in for AMap's Circle: a circle on the map, as its options drew it.
package com.amap.api.maps.model;

public class Circle {
    public final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
