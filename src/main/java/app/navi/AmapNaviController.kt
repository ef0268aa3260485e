/*
 * Wraps the single AMapNavi instance in one process-wide object that plans routes, starts and
 * stops guidance, sets voice and vehicle options, and passes the SDK's listener callbacks on to
 * registered NaviObserver instances. init must run first; until it sets navi, every navi?. call
 * does nothing. calculateRoute gives each request its own IndependentRouteListener. That listener
 * clears the shared calculating flag and, unless the request is marked independent, stores the
 * group as routeGroup for startGps or startEmulator. Arrival, waypoint, yaw and throttled location
 * events go straight to AmapNaviPlugin.eventSink as maps keyed by action.
 */
package app.navi

import android.content.Context
import android.util.Log
import app.navi.DistrictSearcher.toNaviPoi
import app.navi.DistrictSearcher.toNaviPois
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviIndependentRouteListener
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapCarInfo
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviPathGroup
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

object AmapNaviController : AMapNaviListener {
    /**
     * Iterated on every forwarded callback, so observers must not add or remove observers from
     * inside a callback while forEach is walking this ArrayList.
     */
    val observers = ArrayList<NaviObserver>()
    /**
     * Becomes true only in onInitNaviSuccess, and false again on init failure or destroy.
     */
    var naviReady :Boolean = false
        private set
    /**
     * Tracks only this object's own start, resume, pause and stop calls; SDK events such as
     * arrival leave it unchanged.
     */
    var navigating :Boolean = false
        private set
    /**
     * Path group that startGps and startEmulator navigate on; set by a non-independent route
     * calculation and cleared by destroy.
     */
    var routeGroup: AMapNaviPathGroup? = null
    /**
     * Receives the outcome of SDK initialization through onInitNaviSuccess or onInitNaviFailure.
     */
    var callback: InitCallback? = null
    /**
     * True while a route calculation is pending, so a second calculateRoute is rejected;
     * IndependentRouteListener clears it on success or failure.
     */
    private var calculating :Boolean = false
    var navi: AMapNavi? = null
        private set

    //init
    fun init(ctx: Context, initCallback: InitCallback?) {
        // A second init before destroy keeps the first instance and ignores the new callback.
        if (navi == null) {
            navi = AMapNavi.getInstance(ctx)
            navi!!.setUseInnerVoice(true, false)
            // Registering this object makes the SDK deliver initialization and guidance events to
            // the overrides below.
            navi!!.addAMapNaviListener(this)
            callback = initCallback
        }
    }

    fun destroy() {
        // Must run before navi is nulled, because stop reaches the SDK through navi?. and would
        // otherwise do nothing.
        stop()
        routeGroup = null
        observers.clear()
        calculating = false
        AMapNavi.destroy()
        // Clearing navi lets a later init create a fresh instance.
        navi = null
        naviReady = false
    }


    /**
     * Passes the same map to every observer in registration order.
     */
    fun dispatchMap(map: Map<String, Any?>) {
        observers.forEach { o: NaviObserver? ->
            o!!.onMapUpdate(map)
        }
    }

    //addObserver
    fun addObserver(observer: NaviObserver) {
        // Duplicates are ignored, so each observer gets each callback once.
        if (observers.contains(observer)) return
        observers.add(observer)
    }

    //removeObserver
    fun removeObserver(observer: NaviObserver) {
        observers.remove(observer)
    }


    fun resume() {
        navigating = true
        navi?.resumeNavi()
    }

    fun startGps() {
        if (routeGroup != null) {
            navigating = true
            // The first argument picks the navigation mode: 1 here, 2 in startEmulator; nothing
            // happens if no route has been stored yet.
            navi?.startNaviWithPath(1, routeGroup!!)
        }
    }
    fun startEmulator() {
        if (routeGroup != null) {
            navigating = true
            navi?.startNaviWithPath(2, routeGroup!!)
        }

    }

    fun pause() {
        navigating = false
        navi?.pauseNavi()
    }

    fun stop() {
        navigating = false
        navi?.stopNavi()
    }

    fun playTts(msg: String) {
        navi?.playTTS(msg, true)
    }

    override fun onPlayRing(i: Int) {}

    fun calculateRoute(m : Map<String,Any>, result: MethodChannel.Result?){
        // Only one calculation may be in flight; a second request gets an error reply and is not
        // queued.
        if (calculating) {
            result?.error("CALC_LAST_REQUEST", "正在计算上一次的导航请求", null)
        } else {
            // Stays 0 when navi is null, because strategyConvert is called on navi inside apply.
            var strategy = 0
            navi?.apply {
                // Missing or non-Boolean options fall back to defaults: congestion and cost
                // avoidance on, highway avoidance and highway preference off.
                val avoidCongestion = ((m.get("avoidCongestion") as? Boolean) ?: true)
                val avoidHighway = ((m.get("avoidHighway") as? Boolean) ?: false)
                val avoidCost = ((m.get("avoidCost") as? Boolean) ?: true)
                val prioritiseHighway = ((m.get("prioritiseHighway") as? Boolean) ?: false)
                strategy = strategyConvert(avoidCongestion, avoidHighway, avoidCost, prioritiseHighway, true)
            }
            // Each point map is turned into JSON and parsed by Gson into NaviLatLng, so its keys
            // must match that class's field names.
            val startLatLng = Gson().fromJson(JSONObject(m.get("startLatLng") as? Map<String, Any>).toString(), NaviLatLng::class.java)
            val endLatLng = Gson().fromJson(JSONObject(m.get("endLatLng") as? Map<String, Any>).toString(), NaviLatLng::class.java)
            if(startLatLng==null || endLatLng==null)return

            // Waypoints are optional; an absent list becomes an empty one before conversion.
            val wps = (m["wayPoints"] as? List<Map<String,Any>>)?.map { Gson().fromJson(JSONObject(it).toString(), NaviLatLng::class.java) }
            calculating = true
            Log.d("strategy","strategy--->"+strategy)
            // The result goes to a per-request IndependentRouteListener, not to this object's
            // onCalculateRoute overrides, which is why those are empty.
            navi?.independentCalculateRoute(startLatLng.toNaviPoi(), endLatLng.toNaviPoi(), (wps ?: arrayListOf()).toNaviPois(), strategy, 1,
                    IndependentRouteListener(m,result))
        }

    }


    fun selectRoute(index: Int) {
        routeGroup?.selectRouteWithIndex(index - 12)
        // Every observer receives the whole group after the selection has been applied to it.
        observers.forEach { o: NaviObserver ->
            o.onRouteSelected(
                routeGroup!!
            )
        }
    }

    fun applyCarInfo(m : Map<String,Any?>){
        val carInfo = AMapCarInfo()
        val n = m["carNumber"]
        // Any value that is not a String, including a missing key, leaves the field null; the load
        // switch defaults to false.
        carInfo.carNumber= if(n is String) n else null
        carInfo.carType = m["carType"] as? String
        carInfo.vehicleAxis = m["vehicleAxis"] as? String
        carInfo.vehicleWidth = m["vehicleWidth"] as? String
        carInfo.vehicleHeight = m["vehicleHeight"] as? String
        carInfo.vehicleLength = m["vehicleLength"] as? String
        carInfo.vehicleWeight = m["vehicleWeight"] as? String
        carInfo.vehicleLoad = m["vehicleLoad"] as? String
        carInfo.vehicleSize = m["vehicleSize"] as? String
        carInfo.isVehicleLoadSwitch = m["vehicleLoadSwitch"] as? Boolean ?: false
        navi?.setCarInfo(carInfo)
    }

    //inner listener
    override fun onInitNaviSuccess() {
        // The init callback runs while naviReady is still false; observers are notified only after
        // it becomes true.
        callback?.onSuccess()
        naviReady = true
        observers.forEach { o: NaviObserver? -> o!!.onNaviReady() }
    }

    override fun onInitNaviFailure() {
        Log.e("AmapNaviController", "amap onInitNaviFailure")
        callback?.onFailure()
        naviReady = false
    }

    /**
     * Empty overrides satisfy AMapNaviListener; the SDK events they receive are dropped.
     */
    override fun notifyParallelRoad(i: Int) {}

    override fun OnUpdateTrafficFacility(info: AMapNaviTrafficFacilityInfo) {}

    override fun OnUpdateTrafficFacility(infos: Array<AMapNaviTrafficFacilityInfo>) {}

    /**
     * Cross, lane, guidance and camera callbacks are forwarded unchanged to every observer.
     */
    override fun showCross(cross: AMapNaviCross) {
        observers.forEach { o: NaviObserver -> o.showCross(cross) }
    }

    override fun hideCross() {
        observers.forEach { o: NaviObserver -> o.hideCross() }
    }

    override fun showModeCross(cross: AMapModelCross) {
        observers.forEach { o: NaviObserver -> o.showModeCross(cross) }
    }

    override fun hideModeCross() {
        observers.forEach { o: NaviObserver -> o.hideModeCross() }
    }

    override fun showLaneInfo(info: AMapLaneInfo) {
        observers.forEach { o: NaviObserver -> o.showLaneInfo(info) }
    }

    override fun showLaneInfo(infos: Array<AMapLaneInfo>, laneBackground: ByteArray, laneRecommended: ByteArray) {}

    override fun hideLaneInfo() {
        observers.forEach { o: NaviObserver -> o.hideLaneInfo() }
    }

    override fun onCalculateRouteFailure(errorInfo: AMapCalcRouteResult) {}

    override fun onCalculateRouteFailure(errorCode: Int) {}


    override fun onCalculateRouteSuccess(routeIds: IntArray?) {}

    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult) {}

    override fun onStartNavi(i: Int) {}

    override fun onTrafficStatusUpdate() {}

    override fun onGetNavigationText(i: Int, s: String) {}

    override fun onGetNavigationText(s: String) {}

    override fun onEndEmulatorNavi() {}

    /**
     * Arrival events bypass observers and go to AmapNaviPlugin.eventSink; they are lost if no sink
     * is set.
     */
    override fun onArriveDestination() {
        val map = HashMap<String, Any?>();
        map.set("action","ARRIVE_DES")
        AmapNaviPlugin.eventSink?.success(map)
    }

    override fun onArrivedWayPoint(i: Int) {
        val map = HashMap<String, Any?>();
        map.set("action","ARRIVE_WAYPOINT")
        // The SDK's waypoint index is passed on unchanged.
        map.set("wayPointIndex",i)
        AmapNaviPlugin.eventSink?.success(map)
    }

    override fun onGpsOpenStatus(enabled: Boolean) {}

    override fun onNaviInfoUpdate(naviinfo: NaviInfo) {
        observers.forEach { o: NaviObserver -> o.onNaviInfoUpdate(naviinfo) }
    }

    override fun onServiceAreaUpdate(infos: Array<AMapServiceAreaInfo>) {}

    override fun onNaviRouteNotify(data: AMapNaviRouteNotifyData?) {}

    override fun onGpsSignalWeak(isWeak: Boolean) {}
    /**
     * Time in ms of the last forwarded location; starting at 0 makes the first update always pass.
     */
    private var lastLocationTime:Long = 0
    override fun onLocationChange(location: AMapNaviLocation?) {
        // Sends at most one event per 5000 ms. After a send at t=1000, an update at 4000 is
        // dropped (3000 elapsed) and one at 6500 is sent (5500 elapsed).
        if((System.currentTimeMillis()-lastLocationTime)>5000){
            val map = HashMap<String, Any?>();
            map.set("action","NAVI_LOC_CHANGE")
            // A null location or coordinate is sent as 0.0.
            map.set("lat",location?.coord?.latitude ?:0.0)
            map.set("lng",location?.coord?.longitude ?:0.0)
            AmapNaviPlugin.eventSink?.success(map)
            lastLocationTime = System.currentTimeMillis()
        }
    }

    override fun updateCameraInfo(infos: Array<AMapNaviCameraInfo>) {
        observers.forEach { o: NaviObserver -> o.updateCameraInfo(infos) }
    }

    override fun updateIntervalCameraInfo(
        nearFromCarNaviInfo: AMapNaviCameraInfo?,
        nearToCarNaviInfo: AMapNaviCameraInfo?,
        info: Int
    ) {
    }

    /**
     * Only yaw recalculation is reported; traffic-jam recalculation below is ignored.
     */
    override fun onReCalculateRouteForYaw() {
        val map = HashMap<String, Any?>();
        map.set("action","ROUTE_YAW")
        AmapNaviPlugin.eventSink?.success(map)
    }

    override fun onReCalculateRouteForTrafficJam() {}

    override fun updateAimlessModeStatistics(statistics: AimLessModeStat) {}

    override fun updateAimlessModeCongestionInfo(info: AimLessModeCongestionInfo) {}


    /**
     * Bound to one calculateRoute call: it keeps that call's parameters and Flutter result, so the
     * answer reaches the right caller.
     */
    class IndependentRouteListener(private val params :Map<String,Any?>, private val result: MethodChannel.Result?) :AMapNaviIndependentRouteListener{
        override fun onIndependentCalculateFail(err: AMapCalcRouteResult) {
            // Cleared before replying, so the caller can issue the next request at once.
            calculating = false
            // The message joins the SDK's error code, description and detail.
            result?.error("CALC_ROUTE_FAIL","路径规划失败,"+err.errorCode+","+err.errorDescription+","+err.errorDetail,null)
        }

        override fun onIndependentCalculateSuccess(group: AMapNaviPathGroup) {
            calculating = false
            // One map per path, in the group's order, holding length, time, labels, traffic-light
            // count, restriction title and whether it is the group's main path.
            val list = group.getNaviPaths().mapIndexed { index, it ->
                val map = HashMap<String, Any?>()
                val path = it.amapNaviPath;
                map["distanceMill"] = path.allLength;
                map["timeSec"] =  path.allTime;
                map["labels"] = path.labels;
                map["lightCounts"] =  path.lightList.size
                map["restrictionTitle"] = path.restrictionInfo?.restrictionTitle
                map["isRecommend"] = index == group.mainPathIndex

                return@mapIndexed map;
            }
            // An absent or non-Boolean value counts as not independent.
            val independent = params["independent"] as? Boolean
            if (independent != true) {
                // 非独立规划时, 把计算结果作为当前路线并通知观察者
                routeGroup = group
                observers.forEach {it.onRouteSelected(group)  }
            }
            // Replies after routeGroup is updated, so a start call made on receiving the list
            // navigates the new group.
            result?.success(list)
        }

    }

}
