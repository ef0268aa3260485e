// Stand-in for AMap's NaviInfo: one guidance update of the engine.
package com.amap.api.navi.model;

/**
 * Holds just five values fixed at construction, where the engine's real guidance update carries
 * many more fields.
 */
public class NaviInfo {
    private final String nextRoadName;
    private final int curStepRetainDistance, pathRetainDistance, pathRetainTime, iconType;

    public NaviInfo(String nextRoadName, int curStepRetainDistance, int pathRetainDistance, int pathRetainTime, int iconType) {
        this.nextRoadName = nextRoadName;
        this.curStepRetainDistance = curStepRetainDistance;
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
        this.iconType = iconType;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public int getIconType() {
        return iconType;
    }
}
