// Stand-in for AMap's DistrictSearchQuery: the keyword, and whether boundaries are wanted.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords;
    public boolean showBoundary;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setShowBoundary(boolean show) {
        showBoundary = show;
    }
}
