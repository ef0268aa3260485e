/*
 * Robolectric tests for the navigation plugin's method channel, its event channel and its route
 * and navigation map views, driven through the testutil Dart helper. Every test listens on the
 * event channel first, so events holds everything sent during the test. ready() runs init and then
 * a calcRoute through two way points, the usual state before a view or navigation starts. tearDown
 * resets AmapNaviController's static lastLocationTime by reflection. Otherwise the five-second
 * throttle on location events could drop the first location event of the next test.
 */
package app.navi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.model.*
import com.amap.api.navi.view.AmapCameraOverlay
import com.amap.api.navi.view.DriveWayView
import com.amap.api.navi.view.OverviewButtonView
import com.amap.api.navi.view.RouteOverLay
import com.amap.api.navi.view.TrafficProgressBar
import com.brireno.ylz.amap_navi_plugin.R
import io.flutter.plugin.platform.PlatformView
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import testutil.Dart
import testutil.Events
import testutil.Reply
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * Method channel name used by call().
 */
private const val M = "amap_navi_plugin/method"

private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

@RunWith(RobolectricTestRunner::class)
class AmapNaviPluginTest {
    private lateinit var dart: Dart
    private lateinit var events: Events
    /**
     * Valid only after init. destroyNavi sets navi to null, and this getter then throws.
     */
    private val engine get() = AmapNaviController.navi!!
    private val start = ll(30.0, 120.0)
    private val end = ll(30.2, 120.3)

    @Before
    fun setUp() {
        dart = Dart()
        events = dart.listen("amap_navi_plugin/event")
    }

    @After
    fun tearDown() {
        dart.finish()
        AmapNaviController::class.java.getDeclaredField("lastLocationTime").apply { isAccessible = true }.setLong(null, 0)
    }

    private fun ll(lat: Double, lng: Double) = mapOf("latitude" to lat, "longitude" to lng)
    private fun call(method: String, args: Any? = null) = dart.call(M, method, args)
    /**
     * Every route goes from start (30.0, 120.0) to end (30.2, 120.3) through way points at (30.05,
     * 120.1) and (30.1, 120.2). Extra pairs are added to the arguments, as independent is below.
     */
    private fun route(vararg extra: Pair<String, Any>) =
        call("calcRoute", mapOf("startLatLng" to start, "endLatLng" to end, "wayPoints" to listOf(ll(30.05, 120.1), ll(30.1, 120.2))) + extra)
    private fun ready() { assertEquals(true, call("init").value); route() }
    /**
     * Returns the action field of every recorded event, in order.
     */
    private fun actions() = events.events.map { (it as Map<*, *>)["action"] }
    private fun routeMap() = dart.createView("RouteMapView", mapOf("startLatLng" to start)).view as TextureMapView
    private fun drawn(map: AMap) = map.overlays.filterIsInstance<RouteOverLay>()
    private fun tap(map: AMap, m: Marker) = map.markerClickListener.onMarkerClick(m)
    /**
     * Way-point markers and the end marker are told apart by the view inside their icon: a
     * way_point_index view or an arrive_time view.
     */
    private fun wayPoints(map: AMap) = map.markers.filter { it.options.icon.view?.findViewById<View>(R.id.way_point_index) != null }
    private fun endMarker(map: AMap) = map.markers.single { it.options.icon.view?.findViewById<View>(R.id.arrive_time) != null }
    /**
     * Returns the indexes of way-point markers whose MarkerExtInfo is marked selected.
     */
    private fun selected(map: AMap) = wayPoints(map).filter { (it.`object` as MarkerExtInfo).selected }.map { (it.`object` as MarkerExtInfo).index }

    @Test
    fun setApiKeySetsOnlyANonEmptyAndroidKey() {
        // setApiKey answers once. An empty android key and a call with only an ios key both leave
        // the earlier key-1 in place.
        assertEquals(1, call("setApiKey", mapOf("android" to "key-1", "ios" to "x")).count)
        call("setApiKey", mapOf("android" to ""))
        call("setApiKey", mapOf("ios" to "key-2"))
        assertEquals("key-1", AMapNavi.apiKey)
    }

    @Test
    fun districtSearchAnswersTheCentreOrAnError() {
        // districtSearch takes the district name as a plain string. An empty name and an unknown
        // district both answer DISTRICT_QUERY_ERROR.
        val centre = call("districtSearch", "杭州").value as Map<*, *>
        assertEquals(30.287459, centre["latitude"] as Double, 1e-6)
        assertEquals(120.153576, centre["longitude"] as Double, 1e-6)
        assertEquals("DISTRICT_QUERY_ERROR", call("districtSearch", "").errorCode)
        assertEquals("DISTRICT_QUERY_ERROR", call("districtSearch", "火星").errorCode)
    }

    @Test
    fun initAnswersTrueThenAtOnce() {
        assertEquals(true, call("init").value)
        val again = Reply()
        // The repeated init goes straight through the executor and its Reply is counted
        // immediately. The answer must therefore come within callMethod itself.
        dart.executor.callMethod(M, "init", null, again)
        assertEquals(1, again.count)
    }

    @Test
    fun methodsBeforeInitOrAfterDestroyAreRefused() {
        for (m in listOf("setCarInfo", "calcRoute", "selectRoute", "startNavi", "synthVoice", "isInNavi")) {
            // The method name is the assertion message, so a failure shows which method was not
            // refused.
            assertEquals(m, "INIT_NOT_COMPLETE", call(m).errorCode)
        }
        call("init")
        assertEquals(false, call("isInNavi").value)
        call("destroyNavi")
        // After destroyNavi, the same calls are refused again as before init.
        assertEquals("INIT_NOT_COMPLETE", call("isInNavi").errorCode)
    }

    @Test
    fun setCarInfoReachesTheEngine() {
        call("init")
        // Height and load go in as strings and reach the engine unchanged, together with the load
        // switch.
        call("setCarInfo", mapOf("carNumber" to "浙A12345", "vehicleHeight" to "4.2", "vehicleLoad" to "18", "vehicleLoadSwitch" to true))
        val car = engine.carInfo
        assertEquals(listOf("浙A12345", "4.2", "18", true), listOf(car.carNumber, car.vehicleHeight, car.vehicleLoad, car.isVehicleLoadSwitch))
    }

    @Test
    fun calcRouteListsRoutesAndMakesThemCurrent() {
        call("init")
        val map = routeMap().map
        val routes = route().value as List<*>
        val group = AmapNaviController.routeGroup!!
        // The three routes come back in group order. Each entry mirrors its path's length, time
        // and labels, and only the first is marked isRecommend.
        assertEquals(3, routes.size)
        routes.forEachIndexed { i, r ->
            val p = group.naviPaths[i].amapNaviPath
            assertEquals(mapOf("distanceMill" to p.allLength, "timeSec" to p.allTime, "labels" to p.labels, "lightCounts" to 2,
                "restrictionTitle" to null, "isRecommend" to (i == 0)), r)
        }
        // A route view opened before calcRoute draws all three paths as RouteOverLay overlays.
        assertEquals(3, drawn(map).size)
        route("independent" to true)
        // A calcRoute with independent true still answers, but the current route group stays the
        // same object.
        assertSame(group, AmapNaviController.routeGroup)
        // A start latitude of 100 is out of range, so route planning fails and the call answers
        // CALC_ROUTE_FAIL.
        assertEquals("CALC_ROUTE_FAIL", call("calcRoute", mapOf("startLatLng" to ll(100.0, 120.0), "endLatLng" to end)).errorCode)
    }

    @Test
    fun aSecondCalcRouteWhileOneRunsIsRefused() {
        call("init")
        val first = Reply()
        // The first request has not been answered when the second arrives, so the second gets
        // CALC_LAST_REQUEST. The first still answers with three routes afterwards.
        dart.executor.callMethod(M, "calcRoute", mapOf("startLatLng" to start, "endLatLng" to end), first)
        assertEquals("CALC_LAST_REQUEST", call("calcRoute", mapOf("startLatLng" to start, "endLatLng" to end)).errorCode)
        assertEquals(3, (first.value as List<*>).size)
        // This request fails (latitude 91). The next route() answering three routes shows that a
        // failure also ends the running state.
        call("calcRoute", mapOf("startLatLng" to ll(91.0, 0.0), "endLatLng" to end))
        assertEquals(3, (route().value as List<*>).size)
    }

    @Test
    fun selectRoutePicksAPathAndTheMapRedraws() {
        ready()
        val map = routeMap().map
        val group = AmapNaviController.routeGroup!!
        // The argument 13 is expected to select index 1. The redrawn map shows exactly that path
        // fully opaque, and a call without an argument selects index 0 again.
        call("selectRoute", 13)
        assertEquals(1, group.mainPathIndex)
        assertSame(group.naviPaths[1].amapNaviPath, drawn(map).single { it.transparency == 1f }.path)
        call("selectRoute")
        assertEquals(0, group.mainPathIndex)
    }

    @Test
    fun naviControlsDriveTheEngine() {
        ready()
        call("startNavi")
        assertEquals(1, engine.naviType)
        assertEquals(true, call("isInNavi").value)
        call("pauseNavi")
        assertTrue(engine.paused)
        // isInNavi answers false while navigation is paused, not only after it has stopped.
        assertEquals(false, call("isInNavi").value)
        call("resumeNavi")
        assertFalse(engine.paused)
        call("stopNavi")
        assertEquals(0, engine.naviType)
        call("startEmulatorNavi")
        assertEquals(2, engine.naviType)
        call("destroyNavi")
        // destroyNavi releases the engine: the controller's navi becomes null.
        assertNull(AmapNaviController.navi)
    }

    @Test
    fun flutter2PlatformViewMsgReachesTheOpenViews() {
        ready()
        val route = routeMap()
        // The navigation view's root holds the AMapNaviView, whereas the route view's view is the
        // TextureMapView itself.
        val navi = dart.createView("NaviMapView", mapOf("startLatLng" to start)).view.find<AMapNaviView>(R.id.amap_navi_view)
        // The fun value is forwarded to every open view, so both maps pause and resume together.
        call("flutter2PlatformViewMsg", mapOf("fun" to "onPause"))
        assertEquals(listOf("paused", "paused"), listOf(route.state, navi.state))
        call("flutter2PlatformViewMsg", mapOf("fun" to "onResume"))
        assertEquals(listOf("resumed", "resumed"), listOf(route.state, navi.state))
        tap(route.map, wayPoints(route.map)[0])
        // closeMarkerDialog clears the way-point selection made by the tap above.
        call("flutter2PlatformViewMsg", mapOf("fun" to "closeMarkerDialog"))
        assertEquals(listOf<Int>(), selected(route.map))
        val centre = route.map.cameraPosition.target
        route.map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(0.0, 0.0)))
        // After the camera is moved away, reBackCamera returns it to the centre it had after the
        // route was drawn.
        call("flutter2PlatformViewMsg", mapOf("fun" to "reBackCamera"))
        assertEquals(centre.latitude, route.map.cameraPosition.target.latitude, 1e-9)
    }

    @Test
    fun synthVoiceSpeaksThroughTheEngine() {
        call("init")
        call("synthVoice", "前方路口右转")
        assertEquals(listOf("前方路口右转"), engine.spoken)
    }

    @Test
    fun engineReportsBecomeEvents() {
        call("init")
        // Every engine listener gets the reports. Each report becomes one event, in order, with
        // the location flattened to lat and lng.
        engine.listeners.forEach {
            it.onArriveDestination()
            it.onArrivedWayPoint(1)
            it.onLocationChange(AMapNaviLocation(NaviLatLng(30.1, 120.2)))
            it.onReCalculateRouteForYaw()
        }
        assertEquals(listOf(mapOf("action" to "ARRIVE_DES"), mapOf("action" to "ARRIVE_WAYPOINT", "wayPointIndex" to 1),
            mapOf("action" to "NAVI_LOC_CHANGE", "lat" to 30.1, "lng" to 120.2), mapOf("action" to "ROUTE_YAW")), events.events)
    }

    @Test
    fun locationEventsAreThrottledToOnePerFiveSeconds() {
        call("init")
        val at = AmapNaviController::class.java.getDeclaredField("lastLocationTime").apply { isAccessible = true }
        // A null location still produces an event. The second call falls within five seconds of
        // the first and is dropped. Setting lastLocationTime to 5001 ms ago lets the next one
        // through.
        repeat(2) { AmapNaviController.onLocationChange(null) }
        assertEquals(1, events.events.size)
        at.setLong(null, System.currentTimeMillis() - 5001)
        AmapNaviController.onLocationChange(null)
        assertEquals(listOf("NAVI_LOC_CHANGE", "NAVI_LOC_CHANGE"), actions())
    }

    @Test
    fun routeMapDrawsMarkersAndAnswersTapsLocationAndCompass() {
        val sensors = dart.activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The orientation sensor is registered before the view is created, so the view has one to
        // listen to.
        val compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        shadowOf(sensors).addSensor(compass)
        ready()
        val map = routeMap().map
        assertEquals(2, wayPoints(map).size)
        val arrive = endMarker(map).options.icon.view.find<TextView>(R.id.arrive_time).text
        // Only the fixed prefix and suffix of the arrival text are checked, since the time between
        // them depends on the clock.
        assertTrue(arrive.toString(), arrive.startsWith("预计") && arrive.endsWith("到达"))
        tap(map, wayPoints(map)[1])
        tap(map, endMarker(map))
        // Way point 1 sends index 1. The end marker sends index 2, one past the last way point.
        assertEquals(listOf(mapOf("action" to "MARKER_CLICK", "index" to 1), mapOf("action" to "MARKER_CLICK", "index" to 2)), events.events)
        map.myLocationChangeListener.onMyLocationChange(Location("gps").apply { latitude = 30.3; longitude = 120.4 })
        // The my-location markers are the non-clickable ones, and all of them move to the reported
        // latitude 30.3.
        val mine = map.markers.filter { !it.isClickable }
        assertEquals(listOf(30.3, 30.3), mine.map { it.position.latitude })
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, floatArrayOf(90f, 0f, 0f)).build())
        // A compass reading of 90 degrees turns the marker to 270, that is 360 - 90.
        assertEquals(270f, mine[0].rotateAngle)
    }

    @Test
    fun onlyOneWayPointIsSelectedAndRetappingItSendsNothing() {
        ready()
        val map = routeMap().map
        val (first, second) = wayPoints(map)
        tap(map, first)
        tap(map, second)
        // Tapping a second way point moves the selection, so only index 1 remains selected.
        assertEquals(listOf(1), selected(map))
        tap(map, second)
        tap(map, endMarker(map))
        // Re-tapping the selected way point sends nothing, so the events are 0, 1 and the end
        // marker's 2. Tapping the end marker also clears the way-point selection.
        assertEquals(listOf(0, 1, 2), events.events.map { (it as Map<*, *>)["index"] })
        assertEquals(listOf<Int>(), selected(map))
    }

    private fun naviView(): PlatformView {
        ready()
        call("startNavi")
        return dart.createView("NaviMapView", mapOf("startLatLng" to start))
    }

    private fun update(step: Int, left: Int, seconds: Int) =
        engine.listeners.forEach { it.onNaviInfoUpdate(NaviInfo("文一西路", step, left, seconds, 3)) }

    @Test
    fun naviViewShowsTheEngineUpdates() {
        val root = naviView().view
        val text = { id: Int -> root.find<TextView>(id).text.toString() }
        update(500, 15730, 1800)
        // The 500 m step stays in metres. 15730 m remaining shows as 15.7 in kilometres, and 1800
        // s shows as 30 minutes.
        assertEquals(listOf("文一西路", "500", "米", "剩余 15.7 公里", "预计 30分钟后 到达"),
            listOf(R.id.text_next_road_name, R.id.text_next_road_distance, R.id.text_next_road_distance_unit, R.id.remain_distance, R.id.remain_time).map(text))
        val bar = root.find<TrafficProgressBar>(R.id.myTrafficBar)
        // The traffic bar's total is the main path's full length, and its remainder is the
        // update's 15730.
        assertEquals(listOf(AmapNaviController.routeGroup!!.naviPaths[0].amapNaviPath.allLength, 15730), listOf(bar.total, bar.retain))
        val lane = AMapLaneInfo()
        val cameras = arrayOf(AMapNaviCameraInfo())
        engine.listeners.forEach {
            it.showCross(AMapNaviCross(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
            it.showLaneInfo(lane)
            it.updateCameraInfo(cameras)
        }
        assertEquals(View.VISIBLE, root.find<View>(R.id.myZoomInIntersectionView).visibility)
        // While a cross image is shown, the info container is hidden; hideCross brings it back.
        assertEquals(View.GONE, root.find<View>(R.id.navi_info_container).visibility)
        assertSame(lane, root.find<DriveWayView>(R.id.myDriveWayView).lane)
        val naviMap = root.find<AMapNaviView>(R.id.amap_navi_view)
        assertSame(cameras, naviMap.map.overlays.filterIsInstance<AmapCameraOverlay>().single().infos)
        engine.listeners.forEach { it.hideCross() }
        assertEquals(View.VISIBLE, root.find<View>(R.id.navi_info_container).visibility)
        // The close icon ends navigation from the native side and tells Dart with
        // USER_CANCEL_NAVI.
        root.find<ImageButton>(R.id.close_navi_icon).performClick()
        assertEquals(listOf("USER_CANCEL_NAVI"), actions())
    }

    @Test
    fun overviewTogglesAndResetsThreeSecondsAfterATouch() {
        val root = naviView().view
        val naviMap = root.find<AMapNaviView>(R.id.amap_navi_view)
        val overview = root.find<OverviewButtonView>(R.id.over_view_btn)
        // One tap switches the map to show mode 2 and checks the overview button.
        overview.performClick()
        assertEquals(2 to true, naviMap.showMode to overview.checked)
        // An ACTION_UP touch starts a three-second reset. At two seconds the mode is still 2.
        naviMap.touchListener.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        Thread.sleep(2000)
        assertEquals(2, naviMap.showMode)
        val main = shadowOf(Looper.getMainLooper())
        val until = System.currentTimeMillis() + 4000
        // Polls for up to four seconds until the reset is queued on the paused main looper, which
        // does not run it without an idle.
        while (main.isIdle && System.currentTimeMillis() < until) Thread.sleep(20)
        // The timer's own thread leaves the views alone: the reset waits for the main thread.
        assertEquals(2 to true, naviMap.showMode to overview.checked)
        main.idle()
        // Only running the queued message brings back mode 1 and unchecks the button.
        assertEquals(1 to false, naviMap.showMode to overview.checked)
    }

    @Test
    fun routeMapFramesTheMainPathNotTheLastOne() {
        val view = dart.createView("RouteMapView", mapOf("startLatLng" to start)) as NaviMapView
        val path = { lat: Double -> AMapNaviPath(listOf(NaviLatLng(30.0, 120.0), NaviLatLng(lat, 120.0)), 1000, "", null) }
        view.onRouteSelected(AMapNaviPathGroup(listOf(path(30.2), path(31.0))))
        // The main path runs from 30.0 to 30.2, so its frame centres on 30.1. Framing the last
        // path (30.0 to 31.0) would centre near 30.5.
        assertEquals(30.1, (view.view as TextureMapView).map.cameraPosition.target.latitude, 1e-9)
    }

    @Test
    fun dayDiffCountsWholeDaysAcrossASpringForward() {
        val saved = TimeZone.getDefault()
        val utc = { days: Int -> Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { add(Calendar.DAY_OF_MONTH, days) } }
        // on is the day after tomorrow in UTC and off is yesterday; they become the start and end
        // days of daylight time.
        val (on, off) = utc(2) to utc(-1)
        // Clocks go forward an hour the day after tomorrow (and went back yesterday).
        TimeZone.setDefault(SimpleTimeZone(0, "Spring", on[Calendar.MONTH], on[Calendar.DAY_OF_MONTH], 0, 7_200_000,
            off[Calendar.MONTH], off[Calendar.DAY_OF_MONTH], 0, 7_200_000))
        // With offset 0 and a one-hour saving from 02:00, five calendar days from now span only
        // 119 hours. Dividing elapsed time by 24 hours would give 4, but daysUntil must answer 5.
        try {
            val inFiveDays = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 5) }.timeInMillis
            assertEquals(5, DayDiffCalculator.daysUntil(inFiveDays))
        } finally {
            // The default zone is restored even when the assertion fails, so later tests see the
            // real zone.
            TimeZone.setDefault(saved)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun naviButtonsShowTheirWordsAndTheOverviewStateAboveTheBottomBar() {
        val root = dart.onScreen(naviView().view)
        val overview = root.find<OverviewButtonView>(R.id.over_view_btn)
        val close = root.find<ImageButton>(R.id.close_navi_icon)
        fun top(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        // The overview button must end at or above the top of the bar that holds the close button.
        assertTrue(top(overview) + overview.height <= top(close.parent.parent as View))
        fun colour() = Bitmap.createBitmap(overview.width, overview.height, Bitmap.Config.ARGB_8888)
            .also { overview.draw(Canvas(it)) }.getPixel(8, overview.height / 2)
        // NATIVE graphics mode makes draw produce real pixels. The pixel 8 px in at mid-height
        // must change colour once the button is checked.
        val before = colour()
        dart.tap(overview)
        assertEquals(true, overview.checked)
        assertNotEquals(before, colour())
        assertEquals(listOf("全览", "退出"), listOf(dart.wordOn(overview), dart.wordOn(close)))
        dart.tap(close)
        assertEquals(listOf("USER_CANCEL_NAVI"), actions())
    }

    @Test
    fun naviViewDistanceAndTimeTexts() {
        val root = naviView().view
        // Each triple is next-step metres, remaining metres and remaining seconds. 999 stays in
        // metres, while 1999 shows 1.9 because the tenths are cut, not rounded. Whole kilometres
        // drop the decimal: 2000 shows 2 and 3000 shows 3. 59 s shows 1 minute and 3599 s shows
        // 59, so minutes are cut down but never shown below one. 3600 s is one hour, and 7325 s,
        // which is 7200 + 125, shows 2 hours 2 minutes.
        val cases = listOf(
            Triple(999, 999, 59) to listOf("999", "米", "剩余 999 米", "预计 1分钟后 到达"),
            Triple(1999, 3000, 60) to listOf("1.9", "公里", "剩余 3 公里", "预计 1分钟后 到达"),
            Triple(2000, 1000, 3599) to listOf("2", "公里", "剩余 1 公里", "预计 59分钟后 到达"),
            Triple(1000, 15730, 3600) to listOf("1", "公里", "剩余 15.7 公里", "预计 1小时后 到达"),
            Triple(10, 20, 7325) to listOf("10", "米", "剩余 20 米", "预计 2小时2分后 到达"))
        for ((input, expected) in cases) {
            update(input.first, input.second, input.third)
            assertEquals(expected, listOf(R.id.text_next_road_distance, R.id.text_next_road_distance_unit, R.id.remain_distance, R.id.remain_time)
                .map { root.find<TextView>(it).text.toString() })
        }
    }
}
