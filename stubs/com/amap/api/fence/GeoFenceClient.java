// Stand-in for AMap's geofence client: makes round fences and reports them on the main looper (error 1 without centre or radius); watches nothing; removeGeoFence drops them and ends the reports.
package com.amap.api.fence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {
    public final List<GeoFence> fences = new ArrayList<>();
    public GeoFenceListener listener;
    public String action;
    public int activateAction;

    public GeoFenceClient(Context context) {
    }

    public void createPendingIntent(String action) {
        this.action = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void addGeoFence(DPoint center, float radius, String customId) {
        List<GeoFence> made = new ArrayList<>();
        if (center != null && radius > 0) made.add(new GeoFence(customId + "#" + fences.size(), center, radius));
        fences.addAll(made);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGeoFenceCreateFinished(made, made.isEmpty() ? 1 : 0, customId);
        });
    }

    public void removeGeoFence() {
        fences.clear();
        listener = null;
    }
}
