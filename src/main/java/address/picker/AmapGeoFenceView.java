/*
 * Shows an AMap map inside a Flutter platform view that marks a target point, an optional station
 * point and an optional known location, and draws a circular geofence of the configured radius
 * around the target. The constructor parses string coordinates from the creation parameters into
 * DPoint fields, then initView adds markers and wires the buttons, and initMap applies the custom
 * style and requests the fence. Device fixes from the location clients are stored in lastLocation,
 * and moveCameraToFit frames whichever points are known. Fence creation results arrive through
 * onGeoFenceCreateFinished, and screenshot requests from Dart arrive through onResult, which is
 * reached via ChannelHolder.callbacks.
 */
package address.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.location.amaplocationflutterplugin.R;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AmapGeoFenceView implements PlatformView, GeoFenceListener, AddressCallback {
    private TextureMapView mapView;
    private AMap aMap;
    private Context context;
    private String latitude;
    private String longitude;
    /**
     * The POI coordinates are used only when poiAvailable is true; otherwise latitude/longitude
     * take the target role.
     */
    private String poiLatitude;
    private String poiLongitude;
    /**
     * The point the marker, the fence and the camera centre on, taken from
     * poiLatitude/poiLongitude or from latitude/longitude depending on poiAvailable.
     */
    private DPoint poiPoint;
    /**
     * Set only when poiAvailable is true, from latitude/longitude, and drawn only when it lies
     * outside limitRadius of poiPoint.
     */
    private DPoint stationPoint;
    /**
     * Set only in window mode, from locLatitude/locLongitude.
     */
    private DPoint locationPoint;
    private String locLatitude;
    private String locLongitude;
    /**
     * Radius in meters as a decimal string; when empty, no marker, fence or distance check is
     * made.
     */
    private String limitRadius;
    private boolean poiAvailable;
    /**
     * Circle overlays keyed by fence id, filled by addCircle.
     */
    private ConcurrentMap circles;
    private FrameLayout locationButton;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private LinearLayout markerLayout;
    private View rootView;
    private GeoFenceClient geoFenceClient;
    private volatile ConcurrentMap<String, GeoFence> fences = new ConcurrentHashMap<String, GeoFence>();
    private Handler handler;
    private boolean getLocation;
    /**
     * Most recent successful fix from either location client; moveCameraToFit includes it only
     * when window is false.
     */
    private AMapLocation lastLocation;
    /**
     * Window mode hides the location button, turns off the my-location layer and uses the supplied
     * locLatitude/locLongitude instead of a live fix.
     */
    private boolean window;
    /**
     * One-shot client created in initView; kept so dispose can release it.
     */
    private AMapLocationClient fixClient;

    AmapGeoFenceView(Context context, Map<String, Object> params) {
        // Registering here lets onResult receive Dart calls; dispose removes the entry again.
        ChannelHolder.callbacks.add(this);
        this.context = context;
        latitude = (String) params.get("latitude");
        longitude = (String) params.get("longitude");
        poiLatitude = (String) params.get("poiLatitude");
        poiLongitude = (String) params.get("poiLongitude");
        locLatitude = (String) params.get("locLatitude");
        locLongitude = (String) params.get("locLongitude");
        limitRadius = (String) params.get("limitRadius");
        // poiAvailable and window are unboxed without a presence check, so both keys must be
        // supplied or a NullPointerException is thrown; getLocation is optional and defaults to
        // false.
        poiAvailable = (boolean) params.get("poiAvailable");
        if (params.containsKey("getLocation")) {
            getLocation = (boolean) params.get("getLocation");
        }
        window = (boolean) params.get("window");
        Log.i("AmapGeoFenceView", "AmapGeoFenceView1: " + latitude + longitude);
        Log.i("AmapGeoFenceView", "AmapGeoFenceView2: " + poiLatitude + poiLongitude);
        Log.i("AmapGeoFenceView", "AmapGeoFenceView3: " + locLatitude + locLongitude);
        if (poiAvailable) {
            // Coordinates are parsed with Double.valueOf, so a non-empty value that is not numeric
            // throws NumberFormatException out of the constructor.
            if (!TextUtils.isEmpty(poiLatitude) && !TextUtils.isEmpty(poiLongitude))
                poiPoint = new DPoint(Double.valueOf(poiLatitude), Double.valueOf(poiLongitude));
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
                stationPoint = new DPoint(Double.valueOf(latitude), Double.valueOf(longitude));
        } else {
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
                poiPoint = new DPoint(Double.valueOf(latitude), Double.valueOf(longitude));
        }

        if (window) {
            if (!TextUtils.isEmpty(locLatitude) && !TextUtils.isEmpty(locLongitude))
                locationPoint = new DPoint(Double.valueOf(locLatitude), Double.valueOf(locLongitude));
        }
        // Points are resolved before initView and initMap run because both read poiPoint,
        // stationPoint and locationPoint.
        circles = new ConcurrentHashMap<String, Circle>();
        // A Handler created with no arguments binds to the constructing thread's Looper.
        handler = new Handler();
        initView(context);
        initMap();
        loadStyleData(context);
        mapView.onResume();
    }

    private void initView(Context context) {
        // Inflated with no parent; Flutter attaches the returned root view through getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_address, null);
        mapView = rootView.findViewById(R.id.mapView);
        zoomInButton = rootView.findViewById(R.id.iv_up);
        zoomOutButton = rootView.findViewById(R.id.iv_down);
        locationButton = rootView.findViewById(R.id.fl_location);
        if (window)
            locationButton.setVisibility(View.GONE);
        markerLayout = rootView.findViewById(R.id.ll_marker);
        markerLayout.setVisibility(View.GONE);
        // The MapView must receive onCreate before getMap returns a usable AMap.
        mapView.onCreate(new Bundle());
        aMap = mapView.getMap();

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setGestureScaleByMapCenter(true);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        // The target marker is added only when a radius is configured; the anchor 0.5/0.75 places
        // the point horizontally centred and a quarter of the icon height above its bottom edge.
        if (poiPoint != null && !TextUtils.isEmpty(limitRadius)) {
            LatLng latLng = new LatLng(poiPoint.getLatitude(), poiPoint.getLongitude());
            //添加marker
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this.context).inflate(R.layout.marker_station, mapView, false)));
            markerOptions.setFlat(true);
            markerOptions.anchor(0.5f, 0.75f);
            aMap.addMarker(markerOptions.position(latLng));

            CameraPosition targetCameraPosition = new CameraPosition(latLng, 15, 0, 0);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(targetCameraPosition);
        }

        // The station marker is drawn only when the station lies farther than limitRadius from the
        // target. For example, with limitRadius "500" and a station 800 m away, it is shown; at
        // 300 m it is not.
        if (stationPoint != null && !TextUtils.isEmpty(limitRadius) && poiPoint != null) {
            LatLng latLng = new LatLng(stationPoint.getLatitude(), stationPoint.getLongitude());
            //添加marker
            float distance = AMapUtils.calculateLineDistance(latLng, new LatLng(poiPoint.getLatitude(), poiPoint.getLongitude()));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_station_error));
            markerOptions.setFlat(true);
            if (Double.valueOf(limitRadius) < distance)
                aMap.addMarker(markerOptions.position(latLng));
        }
        // In window mode the supplied location is drawn as a static marker in place of the live
        // my-location layer.
        if (locationPoint != null) {
            LatLng latLng = new LatLng(locationPoint.getLatitude(), locationPoint.getLongitude());
            //添加marker
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this.context).inflate(R.layout.layout_my_location, mapView, false)));
            markerOptions.setFlat(true);
            aMap.addMarker(markerOptions.position(latLng));
        }


        // Java binds && before ||, so a one-shot fix is requested when neither point is known, or
        // whenever getLocation is true.
        if (poiPoint == null && stationPoint == null || getLocation) {
            try {
                AMapLocationClient aMapLocationClient = new AMapLocationClient(context);
                fixClient = aMapLocationClient;
                AMapLocationClientOption option = new AMapLocationClientOption();
                // 设置不允许模拟位置
                option.setMockEnable(false);
                aMapLocationClient.setLocationOption(option);
                aMapLocationClient.startLocation();
                aMapLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // Stopped and destroyed on the first callback, success or not, so this
                        // client reports at most once.
                        aMapLocationClient.stopLocation();
                        aMapLocationClient.onDestroy();
                        if (aMapLocation != null) {
                            if (aMapLocation.getErrorCode() == 0) {
                                lastLocation = aMapLocation;
                                //定位成功，移动地图并回传定位信息
                                CameraPosition targetCameraPosition = new CameraPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 15, 0, 0);
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(targetCameraPosition);
                                aMap.moveCamera(cameraUpdate);
                                // Successful fixes are also pushed to Dart over the shared event
                                // sink, tagged with pluginKey "fromMapLocClient" so the receiver
                                // can tell them apart.
                                EventChannel.EventSink eventSink = ChannelHolder.eventSink;
                                if (eventSink != null) {
                                    Map<String, Object> map = LocationMapper.toMap(aMapLocation);
                                    map.put("pluginKey", "fromMapLocClient");
                                    eventSink.success(map);
                                }
                            }
                        }
                        Log.e("AmapGeoFenceView", "onLocationChanged: " + getLocation);
                        // Refitting after the fix lets lastLocation join the framed points,
                        // although in window mode moveCameraToFit ignores lastLocation.
                        if (getLocation)
                            moveCameraToFit(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Each zoom button steps the zoom by one level and keeps the current camera target as the
        // centre.
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraPosition cameraPosition = aMap.getCameraPosition();
                float zoom = cameraPosition.zoom;
                LatLng targetLatLng = cameraPosition.target;
                animateZoom(targetLatLng, zoom + 1);
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraPosition cameraPosition = aMap.getCameraPosition();
                float zoom = cameraPosition.zoom;
                LatLng targetLatLng = cameraPosition.target;
                animateZoom(targetLatLng, zoom - 1);
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true makes the refit centre on the last collected point, which is the
                // fresh fix when one exists.
                startLocation(AmapGeoFenceView.this.context, true);
            }
        });
        // Outside window mode the camera fits after a live fix; in window mode every point is
        // already known, so it fits at once.
        if (!window)
            startLocation(context, false);
        else
            moveCameraToFit(false);
    }

    /**
     * Draws the fence as an orange outline with a translucent orange fill (alpha 0x26), using the
     * fence's own radius and center.
     */
    private void addCircle(GeoFence fence) {
        CircleOptions options = new CircleOptions();
        options.fillColor(Color.parseColor("#26fe5e08"));
        options.strokeColor(Color.parseColor("#FE5E08"));
        options.strokeWidth(6);
        options.radius(fence.getRadius());
        DPoint dPoint = fence.getCenter();
        options.center(new LatLng(dPoint.getLatitude(), dPoint.getLongitude()));
        Circle circle = aMap.addCircle(options);
        circles.put(fence.getFenceId(), circle);
    }


    /**
     * 在地图上画围栏
     *
     * @param fence 需要画围栏的GeoFence
     */
    private void drawFence(GeoFence fence) {
        // Only fence types 0 and 2 are drawn, both as circles; other types are stored but not
        // drawn.
        int fenceType = fence.getType();
        if (fenceType == 0 || fenceType == 2) {
            addCircle(fence);
        }
    }

    /*
     * 获取assets目录下的自定义地图样式
     **/
    public static byte[] loadStyleData(Context context) {
        // Reads the whole asset into an array sized by available() with a single read. On an
        // IOException the method returns null, or whatever the array holds when read fails.
        byte[] buffer = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("style.data");
            int length = inputStream.available();
            buffer = new byte[length];
            inputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return buffer;
    }

    /*
     * 获取assets目录下的自定义地图样式
     **/
    public static byte[] loadStyleExtraData(Context context) {
        // Same reading approach as loadStyleData, for the extra style asset; returns null when the
        // asset cannot be opened.
        byte[] buffer = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("style_extra.data");
            int length = inputStream.available();
            buffer = new byte[length];
            inputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return buffer;
    }

    /**
     * Makes baseLatLng the centre of the bounds by adding each point together with its mirror
     * image through the base. For example, with base (30, 120) and point (30.01, 120.02), the
     * mirror is (29.99, 119.98). With a single point equal to the base, the bounds collapse to
     * that point.
     */
    private LatLngBounds buildBounds(LatLng baseLatLng, List<LatLng> aroundLatLngs) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (baseLatLng != null) {
            for (int i = 0; i < aroundLatLngs.size(); i++) {
                LatLng ll = aroundLatLngs.get(i);
                LatLng oll = new LatLng(baseLatLng.latitude * 2 - ll.latitude,
                        baseLatLng.longitude * 2 - ll.longitude);
                builder.include(ll);
                builder.include(oll);
            }
        }
        return builder.build();
    }

    private AMapLocationClient aMapLocationClient;

    /**
     * Reached on startup outside window mode, with focus false, and from the location button, with
     * focus true.
     */
    private void startLocation(Context context, boolean focus) {
        try {
            // Each call builds a new client and overwrites this field, so the previous one is
            // released first.
            if (aMapLocationClient != null)
                aMapLocationClient.onDestroy();
            aMapLocationClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            // 设置不允许模拟位置
            option.setMockEnable(false);
            aMapLocationClient.setLocationOption(option);
            aMapLocationClient.startLocation();
            // The client is stopped and destroyed after a successful fix, by the next call or by
            // dispose. On errors it keeps running, and each further callback refits the camera.
            aMapLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        if (aMapLocation.getErrorCode() == 0) {
                            lastLocation = aMapLocation;
                            aMapLocationClient.stopLocation();//停止定位
                            aMapLocationClient.onDestroy();//销毁定位客户端。
                        }
                    }
                    // Runs on every callback, so the camera is refit even when the fix failed; in
                    // that case only the already known points are framed.
                    moveCameraToFit(focus);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The my-location layer refreshes every 60000 ms and is enabled only outside window mode.
        myLocationStyle.interval(60000);
        myLocationStyle.strokeWidth(1);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(6);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(!window);

        // Custom style bytes are read from the assets on each map creation.
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        customMapStyleOptions.setEnable(true);
        customMapStyleOptions.setStyleData(loadStyleData(context));
        customMapStyleOptions.setStyleExtraData(loadStyleExtraData(context));
        aMap.setCustomMapStyle(customMapStyleOptions);
        if (poiPoint != null || stationPoint != null) {
            if (!TextUtils.isEmpty(limitRadius)) {
                // The fence is requested only when a radius is configured; its outcome arrives
                // asynchronously in onGeoFenceCreateFinished through the listener set here.
                geoFenceClient = new GeoFenceClient(context);
                geoFenceClient.createPendingIntent("com.amap.geofence");
                geoFenceClient.setGeoFenceListener(this);
                geoFenceClient.setActivateAction(7);
                // The radius string is parsed with Float.valueOf and used as the circle radius in
                // meters.
                geoFenceClient.addGeoFence(poiPoint, Float.valueOf(limitRadius), "test");
            }
        }

    }


    @Override
    public void onResult(Map<String, Object> params) {
        // Dart calls arrive as a map whose "fun" entry names the action; a missing entry throws,
        // and unknown names are ignored without answering the result.
        Object fun = params.get("fun");
        Objects.requireNonNull(fun);
        if (fun.toString().equals("getMapAndViewScreenShot")) {
            MethodChannel.Result result = (MethodChannel.Result) params.get("result");
            takeMapScreenshot(result);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void dispose() {
        // Unregistering first stops further onResult dispatches to this disposed view.
        ChannelHolder.callbacks.remove(this);
        // Location clients and the fence client stop before the map they report to goes.
        if (fixClient != null)
            fixClient.onDestroy();
        if (aMapLocationClient != null)
            aMapLocationClient.onDestroy();
        if (geoFenceClient != null)
            geoFenceClient.removeGeoFence();
        mapView.onDestroy();
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customID) {
        // An error code of 0 means the fences were created.
        if (errorCode == 0) {
            for (GeoFence fence : geoFenceList) {
                Log.e("AmapGeoFenceView", "fenid:" + fence.getFenceId() + " customID:" + customID + " " + fences.containsKey(fence.getFenceId()));
                // putIfAbsent keeps the first GeoFence seen for an id, so a repeated callback does
                // not replace stored fences.
                fences.putIfAbsent(fence.getFenceId(), fence);
            }
            Log.e("AmapGeoFenceView", "回调添加成功个数:" + geoFenceList.size());
            Log.e("AmapGeoFenceView", "回调添加围栏个数:" + fences.size());
            // Only the first fence in the list is drawn, which matches the single addGeoFence
            // request in initMap.
            if (geoFenceList.size() > 0)
                drawFence(geoFenceList.get(0));
            // what 0 carries the fence list in obj; what 1 carries the error code in arg1.
            Message message = handler.obtainMessage();
            message.obj = geoFenceList;
            message.what = 0;
            handler.sendMessage(message);
            Log.e("AmapGeoFenceView", "添加围栏成功！！");
        } else {
            Log.e("AmapGeoFenceView", "添加围栏失败！！！！ errorCode: " + errorCode);
            Message message = Message.obtain();
            message.arg1 = errorCode;
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Collects points in a fixed order: target, then supplied location, then last fix.
     * locationPoint is set only in window mode, and lastLocation is added only outside it, so the
     * list holds at most two points.
     */
    public void moveCameraToFit(boolean focus) {

        List<LatLng> list = new ArrayList<>();
        if (poiPoint != null)
            list.add(new LatLng(poiPoint.getLatitude(), poiPoint.getLongitude()));
        if (locationPoint != null)
            list.add(new LatLng(locationPoint.getLatitude(), locationPoint.getLongitude()));
        if (!window && lastLocation != null)
            list.add(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        // 调整视图，使列表中的点都能看到
        if (list.size() > 0) {
            // An empty list leaves the camera unchanged.
            if (aMap == null)
                return;
            LatLngBounds bounds;
            // With focus true, the last point becomes the centre; otherwise the target, or
            // whatever point comes first, does.
            if (focus)
                bounds = buildBounds(list.get(list.size() - 1), list);
            else
                bounds = buildBounds(list.get(0), list);
            // A single point gives degenerate bounds, so the bounds move only centres the map and
            // zoomTo(13) then sets the scale.
            if (list.size() == 1) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
            }
            // With two points, when they lie closer together than limitRadius, the view centres on
            // them and zooms to 13. For example, with limitRadius "500", points 300 m apart get
            // zoom 13, while points 800 m apart are framed by the bounds alone with 200 px
            // padding.
            if (list.size() == 2) {
                float distance = AMapUtils.calculateLineDistance(list.get(0), list.get(1));
                Log.e("AmapGeoFenceView", "站点和定位点之间距离: " + distance);
                if (!TextUtils.isEmpty(limitRadius) && distance < Double.valueOf(limitRadius)) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                } else
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
            }
            Log.e("AmapGeoFenceView", "可视范围内有: " + list.size());
        }
    }

    private void animateZoom(LatLng targetLatLng, float zoom) {
        // Animated rather than moved at once, so repeated button taps chain smoothly.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(targetLatLng, zoom);
        aMap.animateCamera(cameraUpdate);
    }

    public void takeMapScreenshot(MethodChannel.Result result) {
        // The answer to Dart is sent later, from the AMap screenshot callback, not from this
        // method.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                if (bitmap == null) {
                    result.error("SCREENSHOT_FAIL", "Map screenshot failed", null);
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is encoded as PNG, which is lossless, so the quality value 100 has no
                // effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] data = baos.toByteArray();
                // The Flutter result is answered from the screenshot callback. The status argument
                // is not checked; only a missing bitmap is answered as an error.
                result.success(data);
            }
        });
    }

    @Override
    public void onInputConnectionLocked() {

    }

    @Override
    public void onInputConnectionUnlocked() {

    }

    @Override
    public void onFlutterViewAttached(View view) {

    }

    @Override
    public void onFlutterViewDetached() {

    }

}
