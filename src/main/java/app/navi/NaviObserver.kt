/*
 * Callbacks through which AmapNaviController pushes map updates, readiness, route selection and
 * guidance events such as crossings, lanes, trip info and cameras to each registered listener.
 */
package app.navi

import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviPathGroup
import com.amap.api.navi.model.NaviInfo

/**
 * Every method must be implemented; the controller calls them on each observer in registration
 * order.
 */
interface NaviObserver {
    fun onMapUpdate(params: Map<String, Any?>)
    fun onNaviReady()
    fun onRouteSelected(group: AMapNaviPathGroup)

    fun showCross(cross: AMapNaviCross?)

    fun hideCross()

    fun showModeCross(cross: AMapModelCross?)

    fun hideModeCross()

    fun showLaneInfo(info: AMapLaneInfo?)

    fun hideLaneInfo()

    fun onNaviInfoUpdate(info: NaviInfo?)

    fun updateCameraInfo(infos: Array<out AMapNaviCameraInfo?>?)

}
