// Stand-in for the Flutter engine's BinaryMessenger: where channels keep their handlers, and through
// which native code reaches the Dart side. Values pass as objects; no codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    void invokeDart(String channel, String method, Object arguments, MethodChannel.Result callback);
}
