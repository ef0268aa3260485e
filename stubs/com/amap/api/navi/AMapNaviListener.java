// Stand-in for AMap's AMapNaviListener: what the navigation engine reports to its listeners.
package com.amap.api.navi;

import com.amap.api.navi.model.*;

public interface AMapNaviListener {
    /**
     * Of these methods, this stub's AMapNavi only ever calls onInitNaviSuccess.
     */
    void onInitNaviSuccess();

    void onInitNaviFailure();

    void onPlayRing(int type);

    void notifyParallelRoad(int type);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos);

    void showCross(AMapNaviCross cross);

    void hideCross();

    void showModeCross(AMapModelCross cross);

    void hideModeCross();

    void showLaneInfo(AMapLaneInfo info);

    void showLaneInfo(AMapLaneInfo[] infos, byte[] laneBackground, byte[] laneRecommended);

    void hideLaneInfo();

    void onCalculateRouteFailure(AMapCalcRouteResult result);

    void onCalculateRouteFailure(int errorCode);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteSuccess(AMapCalcRouteResult result);

    void onStartNavi(int type);

    void onTrafficStatusUpdate();

    void onGetNavigationText(int type, String text);

    void onGetNavigationText(String text);

    void onEndEmulatorNavi();

    void onArriveDestination();

    void onArrivedWayPoint(int index);

    void onGpsOpenStatus(boolean enabled);

    void onNaviInfoUpdate(NaviInfo info);

    void onServiceAreaUpdate(AMapServiceAreaInfo[] infos);

    void onNaviRouteNotify(AMapNaviRouteNotifyData data);

    void onGpsSignalWeak(boolean weak);

    void onLocationChange(AMapNaviLocation location);

    void updateCameraInfo(AMapNaviCameraInfo[] infos);

    void updateIntervalCameraInfo(AMapNaviCameraInfo nearFromCar, AMapNaviCameraInfo nearToCar, int status);

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();

    void updateAimlessModeStatistics(AimLessModeStat stat);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info);
}
