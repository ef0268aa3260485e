// Stand-in for AMap's AMapNaviPathGroup: the paths of one route answer, and which one is chosen.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPathGroup {
    private final List<Entry> paths = new ArrayList<>();
    private int mainPathIndex;

    public AMapNaviPathGroup(List<AMapNaviPath> paths) {
        paths.forEach(p -> this.paths.add(new Entry(p)));
    }

    public List<Entry> getNaviPaths() {
        return paths;
    }

    public int getMainPathIndex() {
        return mainPathIndex;
    }

    /** Chooses the path at that index (from 0); false, choosing nothing, when there is none. */
    public boolean selectRouteWithIndex(int index) {
        if (index < 0 || index >= paths.size()) return false;
        mainPathIndex = index;
        return true;
    }

    public static class Entry {
        private final AMapNaviPath path;

        Entry(AMapNaviPath path) {
            this.path = path;
        }

        public AMapNaviPath getAmapNaviPath() {
            return path;
        }
    }
}
