// Stand-in for AMap's BitmapDescriptor: a marker icon's bitmap, and the view it was drawn from (if any).
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    public final View view;

    BitmapDescriptor(Bitmap bitmap, View view) {
        this.bitmap = bitmap;
        this.view = view;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
