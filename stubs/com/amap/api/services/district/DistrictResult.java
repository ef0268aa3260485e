// Stand-in for AMap's DistrictResult: the server's code and the districts it found.
package com.amap.api.services.district;

import com.amap.api.services.core.AMapException;

import java.util.List;

public class DistrictResult {
    private final AMapException exception;
    private final List<DistrictItem> district;

    DistrictResult(AMapException exception, List<DistrictItem> district) {
        this.exception = exception;
        this.district = district;
    }

    public AMapException getAMapException() {
        return exception;
    }

    public List<DistrictItem> getDistrict() {
        return district;
    }
}
