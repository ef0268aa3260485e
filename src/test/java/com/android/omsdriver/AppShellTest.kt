/*
 * Starts the whole app shell through the Dart harness, and tearDown finishes it. The first test
 * checks that every method channel, event channel and platform view factory in the companion lists
 * is registered and answers. It also checks that stopping the activity drops the visible count to
 * zero. The push-message tests check when a pushMessage intent extra reaches the event sink.
 */
package com.android.omsdriver

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.Dart

@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    private lateinit var dart: Dart

    @After
    fun tearDown() = dart.finish()

    /**
     * Reads the private activityCount field by reflection on the application singleton, so this
     * depends on that field's name and its Int type.
     */
    private fun visibleActivities(): Int = DriverApplication::class.java.getDeclaredField("activityCount")
        .apply { isAccessible = true }.getInt(DriverApplication.instance)

    @Test
    fun appStartsAndEveryPluginChannelAnswers() {
        dart = Dart()
        assertSame(RuntimeEnvironment.getApplication(), DriverApplication.instance)
        // With the default harness, exactly one activity counts as visible.
        assertEquals(1, visibleActivities())
        for (channel in CHANNELS) assertTrue(channel, dart.executor.hasMethodChannel(channel))
        for (channel in EVENT_CHANNELS) assertTrue(channel, dart.executor.hasEventChannel(channel))
        val views = dart.activity.flutterEngine!!.platformViewsController
        for (type in VIEW_TYPES) assertTrue(type, views.hasFactory(type))
        assertEquals("Android 15", dart.call("lib_ylz_location_report_plugin", "getPlatformVersion").value)
        assertEquals("INIT_NOT_COMPLETE", dart.call("amap_navi_plugin/method", "isInNavi").errorCode)
        assertEquals(false, dart.call("lib_ylz_speech_plugin", "isRecReady").value)
        // count is how many times the call was answered, and one reply is expected here.
        assertEquals(1, dart.call("nh_flutter_umeng_plugin", "getDeviceId").count)
        assertEquals(1, dart.call("com.brireno.fed.channel", "DeviceInfo.getDeviceId").count)
        assertTrue(dart.call("util_plugin", "noSuchMethod").notImplemented)
        // Pausing and stopping must bring the count back to 0. The restart leaves the activity
        // running for tearDown to finish.
        dart.controller.pause().stop()
        assertEquals(0, visibleActivities())
        dart.controller.start().resume()
    }

    @Test
    fun launchPushMessageReachesTheSinkOnceTheUiShows() {
        // The harness starts with the UI not shown, so the launch push message must be held rather
        // than sent at once.
        dart = Dart(Intent().putExtra("pushMessage", "{\"id\":1}"), visible = false)
        val events = dart.listen("nh_flutter_umeng_plugin/event")
        assertEquals(0, events.events.size)
        dart.show()
        assertEquals(listOf<Any?>("{\"id\":1}"), events.events)
        // A second UI-displayed callback must not resend the held message, so it is delivered only
        // once.
        dart.activity.onFlutterUiDisplayed()
        assertEquals(1, events.events.size)
    }

    @Test
    fun newIntentPushMessageReachesTheSinkAtOnceUnlessEmpty() {
        dart = Dart()
        val events = dart.listen("nh_flutter_umeng_plugin/event")
        dart.controller.newIntent(Intent().putExtra("pushMessage", "hello"))
        // An empty pushMessage and an intent without the extra are both dropped, so only "hello"
        // reaches the sink.
        dart.controller.newIntent(Intent().putExtra("pushMessage", ""))
        dart.controller.newIntent(Intent())
        assertEquals(listOf<Any?>("hello"), events.events)
    }

    companion object {
        val CHANNELS = listOf(
            "amap_navi_plugin/method", "lib_ylz_location_report_plugin", "lib_ylz_speech_plugin",
            "nh_flutter_umeng_plugin", "com.brireno.fed.channel", "util_plugin",
            "amap_location_flutter_plugin/method"
        )
        val EVENT_CHANNELS = listOf(
            "amap_navi_plugin/event", "nh_flutter_umeng_plugin/event", "amap_location_flutter_plugin/event"
        )
        val VIEW_TYPES = listOf("NaviMapView", "RouteMapView", "AmapGeoFenceView", "AddressPickerView", "AddressMarkerView")
    }
}
