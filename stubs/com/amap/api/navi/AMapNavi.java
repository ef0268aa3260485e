// Stand-in for AMap's navigation engine: no routing core; init and route answers come on the main looper, built from the request's points.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    public static String apiKey;
    private final Handler main = new Handler(Looper.getMainLooper());
    public final List<AMapNaviListener> listeners = new ArrayList<>();
    public final List<String> spoken = new ArrayList<>();
    public AMapCarInfo carInfo;
    public boolean innerVoice, paused;
    /** 0 when not navigating, else the type navigation was started with (1 GPS, 2 emulator). */
    public int naviType;
    private AMapNaviPath naviPath;

    public static AMapNavi getInstance(Context context) {
        if (instance == null) {
            AMapNavi navi = instance = new AMapNavi();
            // Each listener added before this posted task runs hears onInitNaviSuccess once. This
            // stub never reports an init failure.
            navi.main.post(() -> new ArrayList<>(navi.listeners).forEach(AMapNaviListener::onInitNaviSuccess));
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public static void setApiKey(Context context, String key) {
        apiKey = key;
    }

    public void setUseInnerVoice(boolean inner, boolean textOut) {
        // textOut is ignored in this stub.
        innerVoice = inner;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void setCarInfo(AMapCarInfo info) {
        carInfo = info;
    }

    /**
     * Only records the text in spoken. Nothing is voiced, unlike AMap.
     */
    public boolean playTTS(String text, boolean force) {
        return spoken.add(text);
    }

    public boolean startNaviWithPath(int type, AMapNaviPathGroup group) {
        // Only records the type and path. No onStartNavi, guidance or emulation follows, unlike
        // AMap.
        naviType = type;
        paused = false;
        naviPath = group.getNaviPaths().get(group.getMainPathIndex()).getAmapNaviPath();
        return true;
    }

    public void pauseNavi() {
        paused = true;
    }

    public void resumeNavi() {
        paused = false;
    }

    public void stopNavi() {
        naviType = 0;
        naviPath = null;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** The stand-in knows no traffic: one unknown stretch the length of the route. */
    public List<AMapTrafficStatus> getTrafficStatuses(int start, int distance) {
        return Collections.singletonList(new AMapTrafficStatus(naviPath.getAllLength()));
    }

    /** One bit for each wish, in the order given. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway, boolean multipleRoute) {
        // AMap returns its own strategy codes from this call, not these bit flags. Bit 16 is the
        // one independentCalculateRoute reads here.
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * Paths through the points in order: three (the first recommended, each next 10% longer) when the
     * strategy asks for several, else one. A start or end off the globe fails.
     */
    public boolean independentCalculateRoute(NaviPoi from, NaviPoi to, List<NaviPoi> wayPoints, int strategy, int transportType, AMapNaviIndependentRouteListener listener) {
        List<NaviPoi> poi = new ArrayList<>(wayPoints);
        poi.add(0, from);
        poi.add(to);
        List<NaviLatLng> points = new ArrayList<>();
        double length = 0;
        for (NaviPoi p : poi) {
            LatLng c = p == null ? null : p.getCoordinate();
            if ((p == from || p == to) && (c == null || Math.abs(c.latitude) > 90 || Math.abs(c.longitude) > 180)) {
                String which = p == to ? "终点" : "起点";
                main.post(() -> listener.onIndependentCalculateFail(new AMapCalcRouteResult(p == to ? 2 : 1, which + "错误", which + ": " + (c == null ? null : c.latitude + "," + c.longitude))));
                return true;
            }
            if (!points.isEmpty()) {
                NaviLatLng last = points.get(points.size() - 1);
                // Lengths are straight lines between consecutive points and follow no roads,
                // unlike AMap's routing.
                length += AMapUtils.calculateLineDistance(new LatLng(last.getLatitude(), last.getLongitude()), c);
            }
            points.add(new NaviLatLng(c.latitude, c.longitude));
        }
        String restriction = carInfo == null || carInfo.carNumber == null ? null : carInfo.carNumber + "限行";
        List<AMapNaviPath> paths = new ArrayList<>();
        for (int i = 0; i < ((strategy & 16) != 0 ? 3 : 1); i++) {
            paths.add(new AMapNaviPath(points, (int) (length * (10 + i) / 10), i == 0 ? "推荐" : "方案" + (i + 1), restriction));
        }
        main.post(() -> listener.onIndependentCalculateSuccess(new AMapNaviPathGroup(paths)));
        return true;
    }
}
