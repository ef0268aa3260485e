// Stand-in for AMap's TrafficProgressBar: a plain View keeping the route length, the distance left and the traffic.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.navi.model.AMapTrafficStatus;

import java.util.List;

public class TrafficProgressBar extends View {
    public int total, retain;
    public List<AMapTrafficStatus> statuses;

    public TrafficProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(int total, int retain, List<AMapTrafficStatus> statuses) {
        this.total = total;
        this.retain = retain;
        this.statuses = statuses;
    }
}
