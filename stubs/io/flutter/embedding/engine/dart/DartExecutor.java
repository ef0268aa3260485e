// Stand-in for the Flutter engine's messenger. Native code's MethodChannel and EventChannel keep their
// handlers here by channel name; the Dart side (the start example, a test) calls methods, listens to
// event channels and receives what native code sends with invokeMethod. Values pass as objects; no codec.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    /** What the Dart side does with a method that native code invokes. */
    public interface DartHandler {
        void onInvoke(String channel, String method, Object arguments, MethodChannel.Result reply);
    }

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private DartHandler dartHandler;

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    @Override
    public void invokeDart(String channel, String method, Object arguments, MethodChannel.Result callback) {
        MethodChannel.Result reply = callback != null ? callback : new MethodChannel.Result() {
            @Override public void success(Object result) {}
            @Override public void error(String code, String message, Object details) {}
            @Override public void notImplemented() {}
        };
        if (dartHandler == null) {
            reply.notImplemented();
        } else {
            dartHandler.onInvoke(channel, method, arguments, reply);
        }
    }

    // The Dart side.

    public void setDartHandler(DartHandler handler) {
        dartHandler = handler;
    }

    /** Calls a native method; with no handler on the channel the reply is notImplemented, as in Flutter. */
    public void callMethod(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            try {
                handler.onMethodCall(new MethodCall(method, arguments), reply);
            } catch (RuntimeException e) {
                // As Flutter does: a handler's exception becomes the call's error reply.
                Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
                reply.error("error", e.getMessage(), null);
            }
        }
    }

    /** Starts listening to an event channel; returns false when native code has no stream handler on it. */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onListen(arguments, sink);
        return true;
    }

    public java.util.Set<String> getEventChannels() {
        return new java.util.TreeSet<>(streamHandlers.keySet());
    }

    public boolean hasMethodChannel(String channel) {
        return methodHandlers.containsKey(channel);
    }

    public boolean hasEventChannel(String channel) {
        return streamHandlers.containsKey(channel);
    }
}
