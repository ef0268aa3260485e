/*
 * Robolectric tests for the three address platform views and the plugin's screenshot call, driven
 * through the testutil Dart helper. The helper creates views, makes calls, and records events and
 * invokes. Locations are pushed by hand to every started AMapLocationClient through deliver, and
 * getSelectLatLng is answered from the helper's answers map. tearDown empties the static
 * started-client list and clears AddressPickerView's static addressCache by reflection. Both are
 * static, so without this they would carry state into the next test.
 */
package address.picker

import android.view.View
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.location.amaplocationflutterplugin.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testutil.Dart

/**
 * A missing id throws at once here, instead of failing later on a null view.
 */
private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

@RunWith(RobolectricTestRunner::class)
class AddressPickerTest {
    private lateinit var dart: Dart

    @Before
    fun setUp() {
        dart = Dart()
    }

    @After
    fun tearDown() {
        dart.finish()
        AMapLocationClient.started.clear()
        (AddressPickerView::class.java.getDeclaredField("addressCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun deliver(lat: Double, lng: Double) {
        val fix = AMapLocation("gps").apply { latitude = lat; longitude = lng }
        // toList iterates over a snapshot, so a listener that starts or stops clients during
        // delivery cannot disturb the loop.
        AMapLocationClient.started.toList().forEach { it.listener.onLocationChanged(fix) }
    }

    /**
     * Every geofence view gets window false and limitRadius "500" unless the caller passes the
     * same keys. In a map plus pairs, the later entries win.
     */
    private fun fence(vararg args: Pair<String, Any>) =
        dart.createView("AmapGeoFenceView", mapOf<String, Any>("window" to false, "limitRadius" to "500") + args).view

    /**
     * This overload takes a View, so calls with pairs still resolve to the standard mapOf.
     */
    private fun mapOf(root: View) = root.find<TextureMapView>(R.id.mapView).map

    private fun picker(): Pair<View, AMap> {
        // The answer is registered before the view exists. The lookup the view makes once the
        // first location (30.0, 120.0) arrives is then answered.
        dart.answers["getSelectLatLng"] = mapOf("address" to "西湖区文三路", "latitude" to "30.01", "longitude" to "120.02")
        val root = dart.createView("AddressPickerView", mapOf<String, Any>()).view
        deliver(30.0, 120.0)
        return root to mapOf(root)
    }

    private fun pan(map: AMap, lat: Double) {
        // The tests treat a scroll followed by a camera move to a new target as a user pan that
        // makes the view ask for the new centre.
        map.gestureListener.onScroll(10f, 10f)
        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(lat, 120.0)))
    }

    /**
     * Returns the latitude of every getSelectLatLng invoke, in order. The view sends them as
     * strings, such as "30.0".
     */
    private fun asked() = dart.invoked("getSelectLatLng").map { (it.args as Map<*, *>)["latitude"] }

    @Test
    fun geoFenceViewShowsTargetFenceAndFixAndAnswersScreenshots() {
        // Listening before the view exists catches events caused by its first location.
        val events = dart.listen(AddressPickerPlugin.EVENT_CHANNEL)
        val map = mapOf(fence("latitude" to "30.0", "longitude" to "120.0", "poiAvailable" to false, "getLocation" to true))
        dart.idle()
        // With poiAvailable false, only the target marker is drawn.
        assertEquals(listOf(30.0), map.markers.map { it.position.latitude })
        val circle = map.circles.single().options
        // The limitRadius string "500" becomes a 500.0 radius around the target's latitude and
        // longitude.
        assertEquals(listOf(500.0, 30.0, 120.0), listOf(circle.radius, circle.center.latitude, circle.center.longitude))
        deliver(30.01, 120.01)
        val fix = events.events.single() as Map<*, *>
        // Each location reaches Dart as an event tagged with pluginKey fromMapLocClient and
        // carrying the delivered coordinates.
        assertEquals(listOf("fromMapLocClient", 30.01, 120.01), listOf(fix["pluginKey"], fix["latitude"], fix["longitude"]))
        val shot = dart.call(AddressPickerPlugin.CHANNEL, "getMapAndViewScreenShot").value as ByteArray
        assertTrue(shot.isNotEmpty())
    }

    @Test
    fun aViewOpenedThroughTheEngineTakesCallsUntilDisposed() {
        val views = "flutter/platform_views"
        val params = mapOf("window" to false, "limitRadius" to "500", "latitude" to "30.0", "longitude" to "120.0", "poiAvailable" to false)
        // Creating through flutter/platform_views with id 7 goes the engine's way instead of the
        // helper's createView. A null errorCode means creation succeeded.
        assertNull(dart.call(views, "create", mapOf("id" to 7, "viewType" to "AmapGeoFenceView", "params" to params)).errorCode)
        assertTrue(dart.call(AddressPickerPlugin.CHANNEL, "getMapAndViewScreenShot").value is ByteArray)
        assertNull(dart.call(views, "dispose", mapOf("id" to 7)).errorCode)
        // After dispose the view no longer takes calls, so the same request answers NO_VIEW.
        assertEquals("NO_VIEW", dart.call(AddressPickerPlugin.CHANNEL, "getMapAndViewScreenShot").errorCode)
    }

    @Test
    fun eachCallGetsOneAnswer() {
        repeat(2) { fence("poiAvailable" to false) }
        // With two geofence views open, only the newest gets the call, so the Result is answered
        // exactly once.
        assertEquals(1, dart.call(AddressPickerPlugin.CHANNEL, "getMapAndViewScreenShot").count)
        assertTrue(dart.call(AddressPickerPlugin.CHANNEL, "noSuchMethod").notImplemented)
    }

    @Test
    fun stationMarkerShowsOnlyOutsideTheLimitRadius() {
        // The station sits at 30.0, 120.0. A target at latitude 30.003 is about 334 m away, inside
        // the 500 radius, so one marker is drawn. At 30.01 it is about 1.1 km away, outside, so
        // the station marker is added.
        val target = arrayOf("poiAvailable" to true, "poiLatitude" to "30.0", "poiLongitude" to "120.0", "longitude" to "120.0")
        assertEquals(1, mapOf(fence(*target, "latitude" to "30.003")).markers.size)
        assertEquals(2, mapOf(fence(*target, "latitude" to "30.01")).markers.size)
    }

    @Test
    fun geoFenceViewsKeepTheirOwnRootAndReleaseTheirLocationClients() {
        val args = mapOf<String, Any>("window" to false, "limitRadius" to "500", "latitude" to "30.0", "longitude" to "120.0", "poiAvailable" to false)
        val (first, second) = List(2) { dart.createView("AmapGeoFenceView", args) }
        assertNotSame(first.view, second.view)
        // Both taps go to the first view. Disposing id 0, the first view created, must stop a
        // client it started.
        repeat(2) { first.view.find<View>(R.id.fl_location).performClick() }
        assertEquals(2, AMapLocationClient.started.size)
        dart.call("flutter/platform_views", "dispose", mapOf("id" to 0))
        assertEquals(1, AMapLocationClient.started.size)
    }

    @Test
    fun pickerStopsAnEarlierLocateAndReleasesItsMapOnDispose() {
        val root = dart.createView("AddressPickerView", mapOf<String, Any>()).view
        root.find<View>(R.id.fl_location).performClick()
        assertEquals(1, AMapLocationClient.started.size)
        dart.call("flutter/platform_views", "dispose", mapOf("id" to 0))
        // Disposing the picker must stop the client started by its locate tap and destroy its map.
        assertEquals(listOf(0, "destroyed"), listOf(AMapLocationClient.started.size, root.find<TextureMapView>(R.id.mapView).state))
    }

    @Test
    fun pickerResolvesTheCentreAfterAPanAndZoomsAndLocates() {
        val (root, map) = picker()
        // picker() already asked for 30.0 after the first location, and the pan to 30.2 adds a
        // second ask. The answer's latitude 30.01 then recentres the camera and fills the address
        // text.
        pan(map, 30.2)
        assertEquals(listOf("30.0", "30.2"), asked())
        assertEquals("西湖区文三路", root.find<TextView>(R.id.tv).text.toString())
        assertEquals(30.01, map.cameraPosition.target.latitude, 1e-9)
        root.find<View>(R.id.iv_up).performClick()
        // Each zoom button steps the zoom by one level: 15 up to 16 and back down to 15.
        assertEquals(16f, map.cameraPosition.zoom)
        root.find<View>(R.id.iv_down).performClick()
        assertEquals(15f, map.cameraPosition.zoom)
        root.find<View>(R.id.fl_location).performClick()
        // After the locate tap, the next location recentres the map on it.
        deliver(31.0, 121.0)
        assertEquals(31.0, map.cameraPosition.target.latitude, 1e-9)
    }

    @Test
    fun pickerButtonsShowTheirWordsAndTakeTaps() {
        val (root, map) = picker()
        dart.onScreen(root)
        val buttons = listOf(R.id.iv_up, R.id.iv_down, R.id.fl_location).map { root.find<View>(it) }
        assertEquals(listOf("放大", "缩小", "定位"), buttons.map { dart.wordOn(it) })
        dart.tap(buttons[0])
        assertEquals(16f, map.cameraPosition.zoom)
        dart.tap(buttons[1])
        assertEquals(15f, map.cameraPosition.zoom)
        dart.tap(buttons[2])
        deliver(31.0, 121.0)
        assertEquals(31.0, map.cameraPosition.target.latitude, 1e-9)
    }

    @Test
    fun cameraStopsAfterAZoomOrTheViewsOwnRecentringAskNothing() {
        val (root, map) = picker()
        // So far only the lookup after the first location has been made.
        assertEquals(1, asked().size)
        root.find<View>(R.id.iv_up).performClick()
        // A scroll followed by a zoom-only move, like the view's own recentring on the answer,
        // must not ask again; a later pan still does.
        map.gestureListener.onScroll(0f, 5f)
        map.moveCamera(CameraUpdateFactory.zoomTo(14f))
        assertEquals(1, asked().size)
        pan(map, 30.5)
        assertEquals(listOf("30.0", "30.5"), asked())
    }

    @Test
    fun markerViewShowsOneLabelledMarkerWithGesturesOff() {
        // The marker icon is a TextView showing shortAddress, centred at zoom 15.
        val view = dart.createView("AddressMarkerView", mapOf("latitude" to "30.5", "longitude" to "120.5", "shortAddress" to "杭州东站")).view
        val map = (view as TextureMapView).map
        val marker = map.markers.single()
        assertEquals("杭州东站", (marker.options.icon.view as TextView).text.toString())
        assertEquals(listOf(30.5, 15f), listOf(map.cameraPosition.target.latitude, map.cameraPosition.zoom))
        val ui = map.uiSettings
        // All four map gestures are off, so the marker view cannot be moved or zoomed by the user.
        assertFalse(ui.scrollGestures || ui.zoomGestures || ui.rotateGestures || ui.tiltGestures)
    }

    @Test
    fun markerViewReleasesItsMapOnDispose() {
        val map = dart.createView("AddressMarkerView", mapOf("latitude" to "30.5", "longitude" to "120.5")).view as TextureMapView
        dart.call("flutter/platform_views", "dispose", mapOf("id" to 0))
        assertEquals("destroyed", map.state)
    }

    @Test
    fun cachedAddressIsNullWithAToastBeforeAnyLookup() {
        // Before any lookup, getCachedAddress returns null and shows a toast. After picker() it
        // returns the answered map exactly as given.
        assertNull(AddressPickerView.getCachedAddress(dart.activity))
        assertEquals("请选择正确的地址", ShadowToast.getTextOfLatestToast())
        picker()
        assertEquals(mapOf("address" to "西湖区文三路", "latitude" to "30.01", "longitude" to "120.02"), AddressPickerView.getCachedAddress(dart.activity))
    }
}
