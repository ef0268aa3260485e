/*
 * Bridges Flutter to the AMap navigation SDK. A method channel sends Dart calls to
 * AmapNaviController and DistrictSearcher, and an event channel keeps a shared sink for pushing
 * events to Dart. Two platform-view types are registered once an activity attaches. Engine attach
 * must run first, because it stores the binding and context that the activity hook and every
 * handler read. Apart from setApiKey, districtSearch and init, every call is refused until the
 * controller reports it is ready.
 */
package app.navi

import android.content.Context
import android.text.TextUtils
import com.amap.api.maps.MapsInitializer
import com.amap.api.navi.AMapNavi
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class AmapNaviPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    private lateinit var eventChannel: EventChannel
    private lateinit var context: Context


    /**
     * Kept so onAttachedToActivity can reach the messenger and view registry; as a lateinit,
     * reading it before onAttachedToEngine has run throws.
     */
    private lateinit var flutterPluginBinding: FlutterPlugin.FlutterPluginBinding

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        this.flutterPluginBinding = flutterPluginBinding
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "amap_navi_plugin/method")
        channel.setMethodCallHandler(this)
        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "amap_navi_plugin/event")
        eventChannel.setStreamHandler(EventStreamHandler())
        // Privacy consent is set here on engine attach, before any Dart call can reach the SDK
        // through this plugin.
        MapsInitializer.updatePrivacyShow(context, true, true)
        MapsInitializer.updatePrivacyAgree(context, true)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The ints 1 and 2 choose which view class MapViewFactory builds; Dart must create views
        // with these exact type names.
        flutterPluginBinding.platformViewRegistry.registerViewFactory("NaviMapView", MapViewFactory(flutterPluginBinding.binaryMessenger, 1))
        flutterPluginBinding.platformViewRegistry.registerViewFactory("RouteMapView", MapViewFactory(flutterPluginBinding.binaryMessenger, 2))
    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

    }

    /**
     * Destroys the controller and clears the shared sink so nothing is sent to a detached engine.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        AmapNaviController.destroy()
        channel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
        eventSink = null
    }

    override fun onDetachedFromActivity() {

    }

    /**
     * Applies only the "android" entry. A null map, a missing key or an empty value leaves the key
     * unchanged, and setApiKey still replies success. A non-string value makes the cast throw.
     */
    private fun configureApiKey(apiKeyMap: Map<*, *>?) {
        if (apiKeyMap != null && apiKeyMap.containsKey("android")) {
            if (!TextUtils.isEmpty(apiKeyMap["android"] as String?)) {
                AMapNavi.setApiKey(context, apiKeyMap["android"] as String?)
            }
        }
    }

    /**
     * Answers the pending init call exactly once, then clears the controller's callback so the
     * already-used Result is not kept.
     */
    private class InitResultCallback(private val result: Result) : InitCallback {
        override fun onSuccess() {
            result.success(true)
            AmapNaviController.callback = null
        }

        override fun onFailure() {
            result.error("INIT_FAIL", "导航初始化失败，请检查apiKey是否正确", null)
            AmapNaviController.callback = null
        }
    }

    /**
     * Stores the sink while Dart listens and clears it on cancel, so senders must null-check it.
     */
    private class EventStreamHandler : EventChannel.StreamHandler {
        override fun onListen(arguments: Any?, events: EventSink) {
            eventSink = events
        }

        override fun onCancel(arguments: Any?) {
            eventSink = null
        }
    }

    /**
     * Order matters: setApiKey, districtSearch and init are matched before the readiness gate, so
     * they work before initialisation; init replies at once if already ready.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "setApiKey") {
            val apiKeyMap = call.arguments as? Map<*, *>
            configureApiKey(apiKeyMap)
            result.success(null)
        } else if (call.method == "districtSearch") {
            val keyword = call.arguments as? String
            DistrictSearcher.searchDistrict(context, keyword, result)
        } else if (call.method == "init") {
            if (AmapNaviController.naviReady) {
                result.success(null)
            } else {
                AmapNaviController.init(context, InitResultCallback(result))
            }
        } else if (!AmapNaviController.naviReady) {
            result.error("INIT_NOT_COMPLETE", "导航还未初始化完成", null)
        } else if (call.method == "setCarInfo") {
            // A missing or non-map argument becomes an empty map rather than an error.
            AmapNaviController.applyCarInfo(call.arguments as? Map<String, Any?> ?: HashMap())
            result.success(null)
        } else if (call.method == "calcRoute") {
            // The Result is handed to the controller, which is left to reply.
            AmapNaviController.calculateRoute(call.arguments as? Map<String, Any> ?: HashMap(), result)
        } else if (call.method == "selectRoute") {
            // A missing or non-Int argument falls back to 12.
            AmapNaviController.selectRoute(call.arguments as? Int ?: 12)
            result.success(null)
        } else if (call.method == "startNavi") {
            AmapNaviController.startGps()
            result.success(null)
        } else if (call.method == "startEmulatorNavi") {
            AmapNaviController.startEmulator()
            result.success(null)
        } else if (call.method == "stopNavi") {
            AmapNaviController.stop()
            result.success(null)
        } else if (call.method == "destroyNavi") {
            AmapNaviController.destroy()
            result.success(null)
        } else if (call.method == "pauseNavi") {
            AmapNaviController.pause()
            result.success(null)
        } else if (call.method == "resumeNavi") {
            AmapNaviController.resume()
            result.success(null)
        } else if (call.method == "flutter2PlatformViewMsg") {
            AmapNaviController.dispatchMap(call.arguments as? Map<String, Any?> ?: HashMap())
            result.success(null)
        } else if (call.method == "synthVoice") {
            AmapNaviController.playTts(call.arguments as? String ?: "")
            result.success(null)
        } else if (call.method == "isInNavi") {
            result.success(AmapNaviController.navigating)
        } else {
            result.notImplemented()
        }
    }

    companion object {
        /**
         * Shared by every plugin instance; null until a Dart listener subscribes, and again after
         * it cancels or the engine detaches.
         */
        var eventSink: EventSink? = null
    }
}
