/*
 * Provides a Flutter platform view that wraps an AMap TextureMapView and draws the route group
 * held by AmapNaviController, with markers for start, end, way points and the user's position. The
 * constructor sets up the map from params, loads custom style assets, registers the view as a
 * controller observer and starts the compass. It then draws any route group that already exists.
 * onRouteSelected clears and rebuilds all route overlays and route markers. Taps on way-point or
 * end markers change the selection and send MARKER_CLICK events through AmapNaviPlugin.eventSink.
 * Selection state lives in each marker's MarkerExtInfo object. onMapUpdate handles string
 * commands, and dispose reverses the registrations made in init.
 */
package app.navi

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviPathGroup
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.view.RouteOverLay
import com.google.gson.Gson
import com.brireno.ylz.amap_navi_plugin.R
import io.flutter.plugin.platform.PlatformView
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import org.json.JSONObject

class NaviMapView(private val context: Context, private val params: Map<String, Any>) :
    PlatformView, NaviObserver {

    /**
     * Created on the first location fix at the same point as arrowMarker; after that, only its
     * position is updated.
     */
    private var logoMarker: Marker? = null
    /**
     * Once created, this marker is handed to compassListener, which rotates it on sensor updates
     * while location fixes move it.
     */
    private var arrowMarker: Marker? = null
    private var startMarker: Marker? = null
    /**
     * Tagged with an index equal to the main path's way-point count, so a tap on it reports the
     * slot after the last way point.
     */
    private var endMarker: Marker? = null
    private var mapView = TextureMapView(context)
    /**
     * Holds only the main path's way points; each marker's MarkerExtInfo.index matches its
     * position in this list.
     */
    private var wayPointMarkers: ArrayList<Marker> = arrayListOf()
    private var routeOverlays = arrayListOf<RouteOverLay>()
    /**
     * When true, the view skips location tracking and the marker click listener, draws only the
     * main route, adds a start marker and hides the arrival text.
     */
    private var justShowRoute = false

    private val compassListener = CompassListener(context);

    init {
        Log.e("AmapNaviPlugin", "build-->${hashCode()}")
        // Starts the map view's lifecycle; dispose ends it with onDestroy, and onMapUpdate
        // forwards pause and resume.
        mapView.onCreate(Bundle())
        mapView.map.uiSettings.isZoomControlsEnabled = false
        mapView.map.uiSettings.isRotateGesturesEnabled = false
        mapView.map.uiSettings.isRotateGesturesEnabled = false
        mapView.map.uiSettings.isTiltGesturesEnabled = false
        mapView.map.uiSettings.setLogoBottomMargin(-50)


        // The value is turned into JSON and bound to LatLng by Gson, so its keys must match
        // LatLng's field names.
        val map = this.params["startLatLng"]

        mapView.map.moveCamera(
            CameraUpdateFactory.newLatLng(
                Gson().fromJson(
                    JSONObject(map as? Map<*, *>).toString(),
                    LatLng::class.java
                )
            )
        )

        if (this.params["justShowRoute"] != null) {
            // When present, the value must be a Boolean, because the cast is unchecked against
            // other types.
            this.justShowRoute = this.params["justShowRoute"] as Boolean
        }

        if (!justShowRoute) {
            val style = MyLocationStyle()
            style.interval(2000)
            style.myLocationType(5);
            // The built-in location dot is hidden; updateMyLocation draws the arrow and logo
            // markers instead, using fixes requested every 2000 ms.
            style.showMyLocation(false)
            mapView.map.setMyLocationStyle(style)
            mapView.map.isMyLocationEnabled = true
            mapView.map.setOnMyLocationChangeListener { location ->
                updateMyLocation(
                    location.latitude,
                    location.longitude
                )
            }
        }

        // 设置地图主题色
        val customMapStyleOptions = CustomMapStyleOptions()
        customMapStyleOptions.setEnable(true)
        // Each style loader returns null if its asset can't be opened.
        customMapStyleOptions.styleData = loadStyleData(context)
        customMapStyleOptions.styleExtraData = loadStyleExtraData(context)
        mapView.map.setCustomMapStyle(customMapStyleOptions)

        // The observer is added before the current group is read, so a view created after a route
        // was chosen still draws it here.
        AmapNaviController.addObserver(this)
        compassListener.register()

        val routeGroup = AmapNaviController.routeGroup
        if (routeGroup != null) {
            onRouteSelected(routeGroup)
        }
    }

    /**
     * cost is in seconds. For example, a cost of 3600 at 23:30 arrives at 00:30; daysUntil returns
     * 1, so the text reads 预计明天 followed by the time and 到达. The "aHH:mm" pattern puts the AM/PM
     * marker before a 24-hour time.
     */
    private fun addEndMarker(terminal: NaviLatLng, cost: Int, index: Int) {
        val arriveTime = System.currentTimeMillis() + cost * 1000
        val date = Date(arriveTime)
        val format = SimpleDateFormat("aHH:mm")
        val days = DayDiffCalculator.daysUntil(arriveTime)
        val arriveText = ( "预计" +
            when (days) {
                2 -> "后天"
                1 -> "明天"
                0 -> ""
                3 -> "外天"
                else -> days.toString() + "天后"
            } + format.format(date) + "到达" )
        val infoWindow =
            LayoutInflater.from(context).inflate(R.layout.end_marker, null)
        val tv = infoWindow.findViewById<TextView>(R.id.arrive_time)
        tv.text = arriveText
        if (justShowRoute) {
            tv.visibility = View.GONE
        }
        val options = MarkerOptions()
        options.position(LatLng(terminal.latitude, terminal.longitude))
        // The anchor at bottom centre makes the pin's tip sit on the coordinate; the other route
        // markers use the same anchor.
        options.anchor(0.5f, 1.0f)
        options.icon(BitmapDescriptorFactory.fromView(infoWindow))
        endMarker = mapView.map.addMarker(options) as Marker
        endMarker?.setObject(MarkerExtInfo(false, index));
    }

    /**
     * Only called when justShowRoute is true.
     */
    private fun addStartMarker(start: NaviLatLng) {
        val infoWindow =
            LayoutInflater.from(context).inflate(R.layout.start_marker, null)
        val options = MarkerOptions()
        options.position(LatLng(start.latitude, start.longitude))
        options.anchor(0.5f, 1.0f)
        options.icon(BitmapDescriptorFactory.fromView(infoWindow))
        startMarker = mapView.map.addMarker(options) as Marker
        startMarker?.setObject(MarkerExtInfo(false, 0));
    }


    private fun addWayPointMarker(wayPoint: NaviLatLng, index: Int) {
        val infoWindow =
            LayoutInflater.from(context).inflate(R.layout.way_point_marker, null)
        // Labels are 1-based, so way point index 0 shows "1".
        infoWindow.findViewById<TextView>(R.id.way_point_index).text = (index + 1).toString()
        val options = MarkerOptions()
        options.position(LatLng(wayPoint.latitude, wayPoint.longitude))
        options.anchor(0.5f, 1.0f)
        options.icon(BitmapDescriptorFactory.fromView(infoWindow))
        val marker: Marker = mapView.map.addMarker(options) as Marker
        marker.setObject(MarkerExtInfo(false, index))
        wayPointMarkers.add(marker)
    }

    /**
     * Reads the whole asset into an array sized by available(). The stream is closed in finally
     * whether or not the read succeeds.
     */
    private fun loadStyleData(context: Context): ByteArray? {
        var inputStream: InputStream? = null
        var data: ByteArray? = null
        try {
            inputStream = context.resources.assets.open("style.data")
            data = ByteArray(inputStream!!.available())
            inputStream.read(data)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return data
    }

    private fun loadStyleExtraData(context: Context): ByteArray? {
        var inputStream: InputStream? = null
        var extraData: ByteArray? = null
        try {
            inputStream = context.resources.assets.open("style_extra.data")
            extraData = ByteArray(inputStream!!.available())
            inputStream.read(extraData)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return extraData
    }

    /**
     * Sends {action: MARKER_CLICK, index} to Flutter; the event is dropped when no event sink is
     * attached.
     */
    private fun sendMarkerClick(index: Int) {
        Log.d("tag", "index-->${index}")
        val map = HashMap<String, Any>()
        map["action"] = "MARKER_CLICK"
        map["index"] = index
        val sink = AmapNaviPlugin.eventSink
        if (sink != null) {
            sink.success(map)
        }
    }

    /**
     * Resets any previously selected way point first, so at most one way point carries selected =
     * true. Then it recycles the old icon bitmap and redraws this marker with the selected
     * background, larger text and bottom padding.
     */
    private fun selectWayPointMarker(marker: Marker) {
        clearSelectedWayPoint()

        marker.options.icon.bitmap.recycle()
        val infoWindow =
            LayoutInflater.from(context).inflate(R.layout.way_point_marker, null)
        infoWindow.findViewById<ImageView>(R.id.way_point_bg)
            .setImageResource(R.mipmap.selected_mark)
        val text = infoWindow.findViewById<TextView>(R.id.way_point_index)
        text.setPadding(0, 0, 0, DpUtil.dp2px(context, 10))
        text.textSize = 16.0f
        val extInfo = marker.getObject() as MarkerExtInfo
        text.text = (extInfo.index + 1).toString()
        marker.setIcon(BitmapDescriptorFactory.fromView(infoWindow))

        val markerIndex = (marker.`object` as MarkerExtInfo).index
        marker.setObject(MarkerExtInfo(true, markerIndex))
    }

    /**
     * On the first fix, both markers are created and the arrow starts at the compass's current
     * angle, using the same 360 minus angle rule that CompassListener applies. Later fixes only
     * move the two markers.
     */
    private fun updateMyLocation(lat: Double, lng: Double) {
        if (arrowMarker == null) {
            val options = MarkerOptions()
            options.position(LatLng(lat, lng))
            options.anchor(0.5f, 0.5f)
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.my_pos_arrow))
            arrowMarker = mapView.map.addMarker(options) as Marker
            arrowMarker?.rotateAngle = 360 - compassListener.getAngle()
            arrowMarker?.isClickable = false
            compassListener.setTargetMarker(arrowMarker)
        } else {
            arrowMarker?.position = LatLng(lat, lng)
        }
        if (logoMarker == null) {
            val options = MarkerOptions()
            options.position(LatLng(lat, lng))
            options.anchor(0.5f, 0.5f)
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ylz_logo))
            logoMarker = mapView.map.addMarker(options) as Marker
            logoMarker?.isClickable = false
        } else {
            logoMarker?.position = LatLng(lat, lng)
        }
    }

    /**
     * Reverses selectWayPointMarker: it redraws the plain way-point icon with the same 1-based
     * label and clears the selected flag.
     */
    private fun resetWayPointMarker(marker: Marker) {
        marker.options.icon.bitmap.recycle()
        val infoWindow =
            LayoutInflater.from(context).inflate(R.layout.way_point_marker, null)
        val text = infoWindow.findViewById<TextView>(R.id.way_point_index)
        val extInfo = marker.getObject() as MarkerExtInfo
        text.text = (extInfo.index + 1).toString()
        marker.setIcon(BitmapDescriptorFactory.fromView(infoWindow))

        val markerIndex = (marker.`object` as MarkerExtInfo).index
        marker.setObject(MarkerExtInfo(false, markerIndex))
    }

    /**
     * Stops at the first selected marker, relying on selectWayPointMarker keeping the selection to
     * one.
     */
    private fun clearSelectedWayPoint() {
        for (wp in wayPointMarkers) {
            val extInfo = wp.getObject() as MarkerExtInfo
            if (extInfo.selected) {
                resetWayPointMarker(wp)
                break
            }
        }
    }

    /**
     * Stops compass updates and controller callbacks before the map is destroyed.
     */
    override fun dispose() {
        compassListener.unregister()
        Log.e("tag", "dispose-->${hashCode()}")
        AmapNaviController.removeObserver(this)
        mapView.onDestroy()
    }

    override fun getView(): View {
        return mapView
    }

    override fun onFlutterViewAttached(flutterView: View) {
    }

    override fun onFlutterViewDetached() {
    }

    override fun onInputConnectionLocked() {
    }

    override fun onInputConnectionUnlocked() {
    }

    /**
     * Guidance callbacks such as this one and those around it are left empty; only onRouteSelected
     * and onMapUpdate act on controller events.
     */
    override fun onNaviInfoUpdate(naviinfo: NaviInfo?) {
    }

    override fun onNaviReady() {
    }

    override fun hideCross() {
    }

    override fun hideLaneInfo() {
    }

    override fun hideModeCross() {
    }

    override fun showCross(aMapNaviCross: AMapNaviCross?) {
    }

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {
    }

    override fun showModeCross(aMapModelCross: AMapModelCross?) {
    }

    override fun updateCameraInfo(aMapCameraInfos: Array<out AMapNaviCameraInfo?>?) {
    }

    /**
     * Removes earlier overlays and markers first, so repeated calls from init, the controller or
     * reBackCamera don't stack drawings. The counter i is 1-based, so i - 1 is the path's index in
     * naviPaths.
     */
    override fun onRouteSelected(naviData: AMapNaviPathGroup) {
        for (r in routeOverlays) {
            r.removeFromMap()
        }
        routeOverlays.clear()
        for (wp in wayPointMarkers) {
            wp.remove()
        }
        wayPointMarkers.clear()
        startMarker?.remove()
        endMarker?.remove()
        var i = 0
        for (naviPath in naviData.naviPaths) {
            i++
            val aMapNaviPath = naviPath.amapNaviPath
            val lay = RouteOverLay(mapView.map, aMapNaviPath, context)
            lay.showStartMarker(false)
            lay.showEndMarker(false)
            lay.showViaMarker(false)
            lay.setLightsVisible(false)
            lay.setArrowOnRoute(true)
            lay.showRouteStart(false)
            lay.showRouteEnd(false)
            // main route fully opaque, alternatives half transparent
            val f = (naviData.mainPathIndex == i - 1).compareTo(false)
            val a: Float = (1.0f * f + 0.5f * (1 - f));
            lay.setTransparency(a)
            // In justShowRoute mode, other paths are built but neither added to the map nor kept,
            // so the next call has nothing to remove for them.
            if (!justShowRoute || i == naviData.mainPathIndex+1){
                lay.addToMap()
                routeOverlays.add(lay)
            }

            // The camera fits the main path's bounds. Padding defaults are 50/50/100/300 dp when
            // the params are absent or not Int.
            if (i - 1 == naviData.mainPathIndex) mapView.map.moveCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                    aMapNaviPath.boundsForPath,
                    DpUtil.dp2px(context, this.params["cameraPaddingLeft"] as? Int ?: 50),
                    DpUtil.dp2px(context, this.params["cameraPaddingRight"] as? Int ?: 50),
                    DpUtil.dp2px(context, this.params["cameraPaddingTop"] as? Int ?: 100),
                    DpUtil.dp2px(context, this.params["cameraPaddingBottom"] as? Int ?: 300)
                )
            )

            // Markers are built for the main path only. With two way points, they get indices 0
            // and 1 and the end marker gets 2.
            if (i - 1 == naviData.mainPathIndex) {

                aMapNaviPath.wayPoint?.forEachIndexed { index, wayPoint ->
                    addWayPointMarker(wayPoint, index)
                }

                if (justShowRoute) {
                    addStartMarker(aMapNaviPath.startPoint)
                }
                addEndMarker(
                    aMapNaviPath.endPoint,
                    aMapNaviPath.allTime, aMapNaviPath.wayPoint?.size ?: 0
                )

                if (!justShowRoute) {
                    // Replaced on every call and returns true for every marker. A tap on an
                    // unselected way point selects it and reports its index, while a tap on an
                    // already selected one does nothing. A tap on the end marker clears the
                    // selection and reports the end index.
                    mapView.map.setOnMarkerClickListener { marker ->
                        for (wpm in wayPointMarkers) {
                            if (wpm.id == marker.id) {
                                val alreadySelected = (wpm.getObject() as MarkerExtInfo).selected
                                if (!alreadySelected) {
                                    selectWayPointMarker(marker)
                                    sendMarkerClick((wpm.`object` as MarkerExtInfo).index)
                                    break
                                }
                            }
                        }
                        if (marker.id == endMarker?.id) {
                            clearSelectedWayPoint()
                            sendMarkerClick((marker.getObject() as MarkerExtInfo).index)
                        }
                        true
                    }
                }
            }
        }
    }

    /**
     * Commands are matched on the "fun" entry, and unknown values are ignored. reBackCamera
     * redraws the whole group, which also moves the camera back to the main path and drops any
     * way-point selection.
     */
    override fun onMapUpdate(map: Map<String, Any?>) {
        if (map["fun"] == "closeMarkerDialog") {
            clearSelectedWayPoint()
        } else if (map["fun"] == "onPause") {
            mapView.onPause()
        } else if (map["fun"] == "onResume") {
            mapView.onResume()
        } else if (map["fun"] == "reBackCamera") {
            val routeGroup = AmapNaviController.routeGroup
            if (routeGroup != null) {
                onRouteSelected(routeGroup)
            }
        }
    }
}
