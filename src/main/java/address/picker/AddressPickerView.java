/*
 * Shows a map for picking an address, with custom zoom and locate buttons and a text view for the
 * chosen address. If latitude, longitude and a short address are all supplied, the constructor
 * centres on them and shows the address; otherwise it starts a one-shot device location fix that
 * moves the camera. When a camera move finishes after a pan, the centre coordinates are sent to
 * Flutter through ChannelHolder.channel as "getSelectLatLng". The reply gives an address and
 * coordinates, which are displayed, recentred on and stored in a static cache that
 * getCachedAddress returns. The skipLookup flag sets which camera moves trigger a lookup: scroll
 * and fling gestures clear it, and a zoom change or a handled reply sets it.
 */
package address.picker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.location.amaplocationflutterplugin.R;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class AddressPickerView implements PlatformView {
    private TextureMapView mapView;
    private AMap map;
    private Context context;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private FrameLayout locationButton;
    private View rootView;
    private TextView addressText;
    /**
     * When true, the next finished camera move sends no lookup; it starts false, so the first
     * finished move does send one.
     */
    private boolean skipLookup;
    private LatLng currentLatLng;
    private AMapLocation lastLocation;
    private AMapLocationClient locationClient;

    /**
     * Static, so all instances share one cache; it keeps the last reply after a view is disposed,
     * and any instance's reply overwrites it.
     */
    private static Map addressCache = new HashMap<>();
    private String latitude;
    private String longitude;
    private String shortAddress;
    /**
     * Zoom of the previous finished camera move; 0 means none has been recorded yet.
     */
    float lastZoom = 0f;

    AddressPickerView(Context context, Map<String, Object> map) {
        this.context = context;
        // Runs before the arguments are used so that map and addressText exist when the
        // constructor moves the camera and sets the text.
        initMapView(context);
        latitude = (String) map.get("latitude");
        longitude = (String) map.get("longitude");
        shortAddress = (String) map.get("shortAddress");
        Log.e("+++", "AmapSearchView: " + latitude + "   " + longitude + "   " + shortAddress);
        // All three values must be non-empty; coordinates without a short address still fall
        // through to device location.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(shortAddress)) {
            currentLatLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
            // Zoom 15, tilt 0, bearing 30, matching the other camera moves in this class.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 15, 0, 30));
            this.map.moveCamera(cameraUpdate);
            addressText.setText(shortAddress);
        } else {
            startLocation(this.context);
        }
    }

    /**
     * Shows a toast and returns null when no lookup reply has been cached yet; otherwise it
     * returns the shared static map itself, not a copy.
     */
    public static Map<String, String> getCachedAddress(Context context) {
        if (addressCache == null || addressCache.size() == 0) {
            Toast.makeText(context, "请选择正确的地址", Toast.LENGTH_SHORT).show();
            return null;
        }
        return addressCache;
    }

    private void startLocation(Context context) {
        try {
            // A new client is created on each call, including every tap on the location button,
            // so the previous one is released first.
            if (locationClient != null)
                locationClient.onDestroy();
            locationClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            // Mock locations are disabled for this client.
            option.setMockEnable(false);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    lastLocation = aMapLocation;
                    // 定位成功后停止定位并移动地图
                    if (lastLocation == null || lastLocation.getErrorCode() != 0) {
                        return;
                    }
                    // The first good fix stops and releases the client, so each call gives one
                    // camera move.
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                    // moveToLocation only moves the camera; the address text changes only if the
                    // camera-finish listener then gets a lookup reply.
                    moveToLocation(lastLocation);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化地图视图、获取地图
     */
    private void initMapView(Context context) {
        // 绑定 Layout
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_address, null);
        mapView = rootView.findViewById(R.id.mapView);
        addressText = rootView.findViewById(R.id.tv);
        zoomInButton = rootView.findViewById(R.id.iv_up);
        zoomOutButton = rootView.findViewById(R.id.iv_down);
        locationButton = rootView.findViewById(R.id.fl_location);
        // The map view lifecycle must start before getMap is used below.
        mapView.onCreate(new Bundle());
        // 初始化地图
        map = mapView.getMap();

        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        customMapStyleOptions.setEnable(true);
        customMapStyleOptions.setStyleData(AmapGeoFenceView.loadStyleData(this.context));
        customMapStyleOptions.setStyleExtraData(AmapGeoFenceView.loadStyleExtraData(this.context));
        map.setCustomMapStyle(customMapStyleOptions);
        //开启地图以屏幕中心为原点进行缩放
        map.getUiSettings().setGestureScaleByMapCenter(true);
        //开启地图以屏幕中心为原点一下+按钮缩放
        map.getUiSettings().setZoomInByScreenCenter(true);
        // 隐藏缩放按钮
        map.getUiSettings().setZoomControlsEnabled(false);
        //监听地图手势事件
        map.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float v, float v1) {
            }

            @Override
            public void onSingleTap(float v, float v1) {
            }

            @Override
            public void onFling(float v, float v1) {
                Log.i("+++", "onFling: ");
                // A user pan re-enables the lookup for the camera move it causes.
                skipLookup = false;
            }

            @Override
            public void onScroll(float v, float v1) {
                Log.i("+++", "onScroll: ");
                skipLookup = false;
            }

            @Override
            public void onLongPress(float v, float v1) {
            }

            @Override
            public void onDown(float v, float v1) {
            }

            @Override
            public void onUp(float v, float v1) {
            }

            @Override
            public void onMapStable() {
            }
        });
        // Every finished camera move, whether from a gesture, a button, the location fix or a
        // reply, passes through this listener.
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //当两次缩放等级相同时表示手动移动了地图，根据中心经纬度获取地址信息。
                if (lastZoom != cameraPosition.zoom && lastZoom != 0) {
                    // Example: lastZoom 15 and a finish at zoom 16 sets skip, so button zooms send
                    // no lookup; with lastZoom 0, the first finish never skips for this reason.
                    skipLookup = true;
                }
                // 手动拖动地图，中心位置经纬度变化
                Map<String, String> map = new HashMap<>();
                // Coordinates go to Flutter as decimal strings from string concatenation.
                map.put("latitude", cameraPosition.target.latitude + "");
                map.put("longitude", cameraPosition.target.longitude + "");
                // The zoom is recorded before the skip check, so zoom changes are tracked even
                // when no lookup is sent.
                lastZoom = cameraPosition.zoom;
                if (skipLookup) {
                    return;
                }
                // 请求中心点对应的地址
                if (ChannelHolder.channel != null) {
                    ChannelHolder.channel.invokeMethod("getSelectLatLng", map, new MethodChannel.Result() {
                        @Override
                        public void success(Object result) {
                            // Set before recentring, so the camera move below does not start
                            // another lookup and no request loop forms.
                            skipLookup = true;
                            // Expects a map with string address, latitude and longitude; a missing
                            // coordinate makes Double.valueOf throw.
                            Map<String, String> addrMap = (Map<String, String>) result;
                            String address = addrMap.get("address");
                            String latitude = addrMap.get("latitude");
                            String longitude = addrMap.get("longitude");
                            addressText.setText(address);
                            currentLatLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                            // Recentring resets zoom to 15 whatever the user's zoom was.
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 15, 0, 30));
                            AddressPickerView.this.map.moveCamera(cameraUpdate);
                            // The cache is filled only here, from a successful reply.
                            addressCache.put("address", address);
                            addressCache.put("latitude", latitude);
                            addressCache.put("longitude", longitude);
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {

                        }

                        @Override
                        public void notImplemented() {

                        }
                    });
                }
            }
        });
        // 设置定位蓝点样式
        setupMyLocation();
        // Zooms one level in about the current camera centre, animated.
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPosition cameraPosition = map.getCameraPosition();
                float currentZoom = cameraPosition.zoom;
                LatLng center = cameraPosition.target;
                animateToZoom(center, currentZoom + 1);
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPosition cameraPosition = map.getCameraPosition();
                float currentZoom = cameraPosition.zoom;
                LatLng center = cameraPosition.target;
                // animateToZoom checks only the upper bound, so a zoom-out step goes straight to
                // the map.
                animateToZoom(center, currentZoom - 1);
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a fresh one-shot location fix that recentres the map when it
                // succeeds.
                startLocation(context);
            }
        });
    }

    /**
     * A null location is ignored; otherwise the camera centres on it at zoom 15 and bearing 30 and
     * updates currentLatLng.
     */
    private void moveToLocation(AMapLocation lastLocation) {
        if (lastLocation == null) {
            return;
        }
        currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 15, 0, 30));
        map.moveCamera(cameraUpdate);
    }

    //更改地图的缩放等级
    private void animateToZoom(LatLng target, float targetZoom) {
        float maxZoomLevel = map.getMaxZoomLevel();
        // Up to the maximum, so with a max of 20 a step from 19 to 20 is taken.
        if (targetZoom <= maxZoomLevel) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(target, targetZoom);
            map.animateCamera(cameraUpdate);
        }
    }

    // 设置我的定位位置
    private void setupMyLocation() {
        map.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location layer refresh interval is 60000 ms, one minute.
        myLocationStyle.interval(1000 * 60);
        myLocationStyle.strokeWidth(1f);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(6);
        // The built-in locate button is turned off here and the layout's own location button is
        // used.
        map.setMyLocationStyle(myLocationStyle);
        map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void dispose() {
        // Releases the location client if a fix was still pending, then ends the map view
        // lifecycle.
        if (locationClient != null)
            locationClient.onDestroy();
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
