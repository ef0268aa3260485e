/*
 * Looks up an administrative district by keyword through the AMap search SDK and replies to
 * Flutter with its centre coordinates, or with a DISTRICT_QUERY_ERROR. It also provides extensions
 * that turn NaviLatLng points into NaviPoi objects.
 */
package app.navi

import android.content.Context
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.model.NaviPoi
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.district.DistrictResult
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import io.flutter.plugin.common.MethodChannel.Result

object DistrictSearcher {

    /**
     * Only error code 1000 counts as success. The first returned district's centre is sent as a
     * latitude/longitude map; no district or no centre gives an error. With a null result nothing
     * is replied.
     */
    private fun handleDistrictResult(result: Result?, districtResult: DistrictResult) {
        if (districtResult.aMapException.errorCode == 1000) {
            val dist = districtResult.district.firstOrNull()
            val center: LatLonPoint? = dist?.center

            if (center != null) {
                val map: MutableMap<String, Any> = HashMap()
                map["latitude"] = center.latitude
                map["longitude"] = center.longitude
                result?.success(map)
            } else {
                result?.error("DISTRICT_QUERY_ERROR", "未查询到任何行政区域信息", null)
            }
        } else {
            result?.error("DISTRICT_QUERY_ERROR", districtResult.aMapException.errorMessage, null)
        }
    }

    /**
     * A null or empty keyword fails at once without calling the SDK; otherwise the search runs
     * asynchronously and the listener replies.
     */
    fun searchDistrict(context: Context, keyword: String?, result: Result?) {
        if (keyword.isNullOrEmpty()) {
            result?.error("DISTRICT_QUERY_ERROR", "查询关键字不能为空", null)
            return
        }
        val districtSearch = DistrictSearch(context)
        val query = DistrictSearchQuery()
        query.keywords = keyword
        query.setShowBoundary(false)
        districtSearch.query = query
        districtSearch.setOnDistrictSearchListener{ handleDistrictResult(result, it) }
        districtSearch.searchDistrictAsyn()
    }
    
    /**
     * Keeps input order; an empty list gives an empty list.
     */
    fun List<NaviLatLng>.toNaviPois(): List<NaviPoi> {
        val naviPois = ArrayList<NaviPoi>()
        for (naviLatlng in this) {
            naviPois.add(naviLatlng.toNaviPoi())
        }
        return naviPois
    }

    fun NaviLatLng.toNaviPoi(): NaviPoi {
        return NaviPoi(null, LatLng(latitude, longitude), null)
    }
}
