// Stand-in for the Flutter engine's platform-view registry: keeps factories by view type, and opens and
// closes views as the engine does when Dart sends "create" and "dispose" on flutter/platform_views (the
// activity as their context; values pass as objects, no codec).
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PlatformViewRegistry implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "flutter/platform_views";
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Context context;

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean hasFactory(String viewTypeId) {
        return factories.containsKey(viewTypeId);
    }

    /** The open view with this id, or null. */
    public PlatformView getPlatformViewById(int viewId) {
        return views.get(viewId);
    }

    /** Disposes every open view, as the engine does when its activity goes. */
    public void disposeViews() {
        for (PlatformView view : new ArrayList<>(views.values())) {
            view.dispose();
        }
        views.clear();
    }

    // The Dart side.

    public PlatformView createView(String viewTypeId, int viewId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) {
            throw new IllegalStateException("No factory for view type " + viewTypeId);
        }
        return factory.create(context, viewId, args);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Integer id = call.argument("id");
        if ("create".equals(call.method)) {
            if (views.containsKey(id)) {
                result.error("error", "View " + id + " is already open", null);
                return;
            }
            // An unknown view type throws, which the messenger answers as an error.
            views.put(id, createView(call.argument("viewType"), id, call.argument("params")));
            result.success(null);
        } else if ("dispose".equals(call.method)) {
            PlatformView view = views.remove(id);
            if (view == null) {
                result.error("error", "No open view with id " + id, null);
                return;
            }
            view.dispose();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
