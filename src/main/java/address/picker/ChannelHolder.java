package address.picker;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plugin's channels, the current Dart listener and the views that take Dart's calls, shared with
 * the views.
 */
public class ChannelHolder {
    public static MethodChannel channel;
    public static EventChannel.EventSink eventSink;
    public static final List<AddressCallback> callbacks = new CopyOnWriteArrayList<>();
}
