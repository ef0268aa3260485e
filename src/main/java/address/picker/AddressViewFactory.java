/*
 * Creates the map platform views, decoding creation arguments with StandardMessageCodec. The view
 * type is fixed per factory instance and chooses the class: 1 gives AmapGeoFenceView, 2
 * AddressPickerView, 3 AddressMarkerView, and any other value falls back to AmapGeoFenceView.
 */
package address.picker;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class AddressViewFactory extends PlatformViewFactory {
    private int viewType;
    public AddressViewFactory(BinaryMessenger messenger,int viewType) {
        super(StandardMessageCodec.INSTANCE);
        this.viewType = viewType;
    }

    @Override
    public PlatformView create(Context context,  int viewId, Object args) {
        // The arguments are expected to decode to a map; each view constructor reads its keys from
        // it.
        Map<String, Object> map = (Map<String, Object>) args;
        if (this.viewType == 1) {
            return new AmapGeoFenceView(context, map);
        } else if (this.viewType == 2) {
            return new AddressPickerView(context, map);
        } else if (this.viewType == 3) {
            return new AddressMarkerView(context, map);
        }
        return new AmapGeoFenceView(context, map);
    }
}
