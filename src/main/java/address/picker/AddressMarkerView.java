/*
 * Builds a non-interactive AMap map that shows one labelled marker at coordinates passed in the
 * creation arguments. The constructor reads latitude, longitude and a short address as strings,
 * then builds the whole map at once. The custom style loaded through AmapGeoFenceView is applied
 * before the coordinates are checked, so a missing coordinate still gives a styled map, just with
 * no marker and no camera move. The marker image is drawn from an inflated layout that holds the
 * address text, and dispose ends the map view's lifecycle.
 */
package address.picker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.location.amaplocationflutterplugin.R;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class AddressMarkerView implements PlatformView {
    private TextureMapView mapView;
    private AMap map;
    private Context context;
    private String latitude;
    private String longitude;
    private String shortAddress;

    public AddressMarkerView(Context context, Map<String, Object> map) {
        this.context = context;
        // Each value is cast to String, so a non-string argument fails here with a
        // ClassCastException.
        latitude = (String) map.get("latitude");
        longitude = (String) map.get("longitude");
        shortAddress = (String) map.get("shortAddress");
        initMapWithMarker();
    }

    private void initMapWithMarker() {
        mapView = new TextureMapView(context);
        // Starts the map view lifecycle with an empty saved state before the map is taken from it.
        mapView.onCreate(new Bundle());
        map = mapView.getMap();
        // 隐藏缩放按钮
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // 禁用所有手势
        map.getUiSettings().setAllGesturesEnabled(false);
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        customMapStyleOptions.setEnable(true);
        customMapStyleOptions.setStyleData(AmapGeoFenceView.loadStyleData(context));
        customMapStyleOptions.setStyleExtraData(AmapGeoFenceView.loadStyleExtraData(context));
        map.setCustomMapStyle(customMapStyleOptions);
        // A null or empty coordinate ends setup here, so no marker is added and the camera stays
        // at its default.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return;
        }
        // Double.valueOf throws NumberFormatException if either string is not numeric text.
        LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        MarkerOptions markerOption = new MarkerOptions();
        //添加Marker，显示定位位置。
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_single_view, mapView, false);
        TextView tvAddress = itemView.findViewById(R.id.tv_address);
        tvAddress.setText(shortAddress);
        // Renders the inflated view to a bitmap, so the address label itself becomes the marker
        // image.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(itemView);
        markerOption.icon(bitmapDescriptor);
        markerOption.setFlat(true);
        markerOption.setInfoWindowOffset(0, 60);
        // The anchor puts the map point at the horizontal centre and three quarters of the way
        // down the label image.
        markerOption.anchor(0.5f, 0.75f);
        map.addMarker(markerOption.position(latLng));
        //设置中心点和地图缩放级别。
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latLng.latitude, latLng.longitude), 15, 0, 0));
        // The position uses zoom 15, tilt 0 and bearing 0, centred on the marker.
        map.moveCamera(cameraUpdate);
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void dispose() {
        // Ends the map view lifecycle started by onCreate in initMapWithMarker.
        mapView.onDestroy();
    }

    @Override
    public void onFlutterViewAttached(View flutterView) {

    }

    @Override
    public void onFlutterViewDetached() {

    }

    @Override
    public void onInputConnectionLocked() {

    }

    @Override
    public void onInputConnectionUnlocked() {

    }
}
