// Stand-in for AMap's AMapModeCrossOverlay: decodes a 3D crossing's picture data into a bitmap.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;

public class AMapModeCrossOverlay {
    public AMapModeCrossOverlay(Context context, AMap map) {
    }

    /** Reports the bitmap with 0, or null with -1 when the data is no picture. */
    public void createModelCrossBitMap(byte[] data, OnCreateBitmapListener listener) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        listener.onCreated(bitmap, bitmap == null ? -1 : 0);
    }

    public interface OnCreateBitmapListener {
        void onCreated(Bitmap bitmap, int status);
    }
}
