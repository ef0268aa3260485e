// Stand-in for AMap's district search server: answers from a small table of district centres, code 1000, names starting with the keyword.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers offline from the twelve centres below, taking names that start with the keyword (an
 * empty keyword takes all twelve), always with code 1000 and no boundaries, unlike the real
 * network search.
 */
public class DistrictSearch {
    private static final Object[][] CENTRES = {
            {"北京市", 39.904989, 116.405285}, {"天津市", 39.125596, 117.190182}, {"上海市", 31.231706, 121.472644},
            {"重庆市", 29.533155, 106.504962}, {"广州市", 23.125178, 113.280637}, {"深圳市", 22.547, 114.085947},
            {"杭州市", 30.287459, 120.153576}, {"南京市", 32.041544, 118.767413}, {"武汉市", 30.584355, 114.298572},
            {"成都市", 30.659462, 104.065735}, {"西安市", 34.263161, 108.948024}, {"郑州市", 34.757975, 113.665412}};
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public DistrictSearchQuery getQuery() {
        return query;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        List<DistrictItem> found = new ArrayList<>();
        for (Object[] c : CENTRES) {
            if (((String) c[0]).startsWith(query.getKeywords())) found.add(new DistrictItem(new LatLonPoint((double) c[1], (double) c[2])));
        }
        DistrictResult result = new DistrictResult(new AMapException(1000, "OK"), found);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDistrictSearched(result));
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
