/*
 * Binds one method channel and one event channel on the engine's messenger, and registers three
 * platform view factories, each given the messenger and a number for its kind. The channel and the
 * current event sink are kept in ChannelHolder's static fields so the views can reach them. Views
 * that take Dart's calls sit in ChannelHolder.callbacks. Detaching clears the handler, the
 * channel, the sink and the callback list, so no view from the old engine is called again.
 */
package address.picker;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the address views (1 geofence, 2 picker, 3 marker) and hands Dart's screenshot call to
 * the newest open geofence view as {"fun": method, "result": result}.
 */
public class AddressPickerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    public static final String CHANNEL = "amap_location_flutter_plugin/method";
    public static final String EVENT_CHANNEL = "amap_location_flutter_plugin/event";

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        ChannelHolder.channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        ChannelHolder.channel.setMethodCallHandler(this);
        new EventChannel(binding.getBinaryMessenger(), EVENT_CHANNEL).setStreamHandler(this);
        binding.getPlatformViewRegistry().registerViewFactory("AmapGeoFenceView", new AddressViewFactory(binding.getBinaryMessenger(), 1));
        binding.getPlatformViewRegistry().registerViewFactory("AddressPickerView", new AddressViewFactory(binding.getBinaryMessenger(), 2));
        binding.getPlatformViewRegistry().registerViewFactory("AddressMarkerView", new AddressViewFactory(binding.getBinaryMessenger(), 3));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        ChannelHolder.channel.setMethodCallHandler(null);
        ChannelHolder.channel = null;
        ChannelHolder.eventSink = null;
        ChannelHolder.callbacks.clear();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only the geofence views take a call, the screenshot; the newest open one answers it.
        if (!"getMapAndViewScreenShot".equals(call.method)) {
            result.notImplemented();
            return;
        }
        // With no geofence view open, the call still gets an answer, the NO_VIEW error, rather
        // than being left pending.
        if (ChannelHolder.callbacks.isEmpty()) {
            result.error("NO_VIEW", "No geofence view is open", null);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("fun", call.method);
        params.put("result", result);
        // The last entry in the list gets the call, so the most recently added view answers. The
        // Result travels inside the map, and that view must answer it.
        ChannelHolder.callbacks.get(ChannelHolder.callbacks.size() - 1).onResult(params);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        ChannelHolder.eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        ChannelHolder.eventSink = null;
    }
}
