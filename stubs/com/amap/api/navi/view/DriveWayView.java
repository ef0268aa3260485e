// Stand-in for AMap's DriveWayView: a plain View keeping the lane info it shows.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.navi.model.AMapLaneInfo;

public class DriveWayView extends View {
    public AMapLaneInfo lane;

    public DriveWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadDriveWayBitmap(AMapLaneInfo lane) {
        this.lane = lane;
    }
}
