/*
 * Lets the user measure a path on a Baidu map. Each map tap adds a marker, draws a polyline
 * through all markers and shows the running total distance. Tapping the newest marker's info
 * window removes that point, and the clear button wipes the route. markers and polylines are kept
 * in step, with one polyline for each marker after the first. The map is set up in onCreate; once
 * it has loaded, the permission check runs and a single location fix centres the map, while
 * compass readings turn the location dot between fixes.
 */
package com.bravozo.map.act;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravozo.map.dialog.ConfirmDialog;
import com.bravozo.map.orientation.OrientationManager;
import com.bravozo.map.databinding.ActivityRouteSurveyBinding;
import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.util.PublicUtil;
import com.bravozo.net.net.util.SharePreferenceUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xiweijiaoyu.worldpano.R;

import java.util.ArrayList;
import java.util.List;

public class RouteSurveyActivity extends BaseActivity<ActivityRouteSurveyBinding>
        implements BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback, OrientationManager.OnOrientationListener {

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    private BaiduMap baiduMap = null;
    /**
     * Markers in tap order; the last one is the current end of the route and the only one showing
     * an info window.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Gets one entry per drawRoute call, so it holds markers.size() - 1 lines once there are two
     * or more markers; undoLastPoint relies on this by removing only the newest line.
     */
    private List<Polyline> polylines = new ArrayList<>();
    /**
     * True while a fix is wanted; updateLocation clears it after the first valid fix, and locate
     * sets it again.
     */
    private boolean locating = true;
    /**
     * Lets only the first valid fix set zoom 15; later fixes move the centre and keep the user's
     * zoom.
     */
    private boolean firstLocate = true;
    /**
     * Last compass azimuth in whole degrees, -1 until the sensor reports; used as the dot
     * direction in the next fix.
     */
    private int orientation = -1;
    private LocationClient locationClient;

    private OrientationManager orientationSensor;
    /**
     * Position of the newest marker, or null after the route is cleared.
     */
    private LatLng currentPoint;

    /**
     * Tapping the info window of the newest point undoes that point.
     */
    InfoWindow.OnInfoWindowClickListener infoWindowClickListener = () -> {
        undoLastPoint();
    };

    /**
     * The view becomes a bitmap, so its distance text is fixed when the window is made, and a new
     * window is built after each add or undo.
     */
    private InfoWindow createInfoWindow(Marker marker) {//创建点击后显示的文本框
        View view = createInfoView(marker);
        return new InfoWindow(BitmapDescriptorFactory.fromView(view), marker.getPosition(), -20, infoWindowClickListener);
    }

    /**
     * Returns the start-point label for zero or one marker; otherwise sums the straight-line
     * distance between each pair of consecutive markers.
     */
    private String getDistanceText() {
        if (markers.size() <= 1) {
            return "起点";
        }
        double dist = 0;
        Marker lastOne = null;
        for (int i = 0; i < markers.size(); i++) {
            if (lastOne == null) {
                lastOne = markers.get(i);
            } else {
                dist += DistanceUtil.getDistance(lastOne.getPosition(), markers.get(i).getPosition());
                lastOne = markers.get(i);
            }
        }
        // Example: legs of 600 m and 900 m give dist 1500 and km 1.5, which is above 1, so the km
        // form is returned. Exactly 1000 m gives km 1, not above 1, so the metre form is used.
        double km = dist / 1000;
        if (km > 1) return PublicUtil.round(km, 1) + "km";
        return PublicUtil.round(dist, 1) + "m";
    }

    private View createInfoView(Marker marker) {
        // Only the marker whose position is currentPoint gets a view; for any other marker this
        // returns null.
        if (marker.getPosition() != currentPoint) return null;
        View view = LayoutInflater.from(this).inflate(R.layout.inforwindow_route_survey, null);
        TextView tvDistance = view.findViewById(R.id.tvDistance);
        tvDistance.setText(getDistanceText());
        return view;
    }

    private void initMap(Bundle savedInstanceState) {
        // Forwards onCreate to the map view, then registers this activity for map clicks and the
        // loaded callback; onMapLoaded is what starts the location check.
        binding.mapView.onCreate(this, savedInstanceState);

        if (baiduMap == null) {
            baiduMap = binding.mapView.getMap();
        }
        baiduMap.setMyLocationEnabled(true);

        binding.mapView.showScaleControl(false);
        binding.mapView.showZoomControls(false);

        baiduMap.getUiSettings();

        //设置地图监听
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapLoadedCallback(this);
    }

    @Override
    public boolean isStatusBarImmersive() {
        return true;
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_route_survey;
    }

    @Override
    public void initView() {
        //设置指南针数值改变监听
        orientationSensor = new OrientationManager(this);
        orientationSensor.setOnOrientationListener(this);

        binding.ivMapNear.setOnClickListener(this::locate);
        binding.ivMapFar.setOnClickListener(this::zoomIn);
        binding.ivBack.setOnClickListener(this::zoomOut);
        binding.tvClear.setOnClickListener(this::clearRoute);
    }

    /**
     * Reuses the existing client if one was made; otherwise goes through the permission check,
     * which creates it.
     */
    private void locate(View view) {
        locating = true;
        if (locationClient != null) {
            locationClient.start();
        } else {
            checkLocationPermission();
        }
    }

    private void zoomIn(View view) {
        //放大地图缩放
        float maxZoomLevel = baiduMap.getMaxZoomLevel();//最大缩放级别
        MapStatus ms = baiduMap.getMapStatus();
        // Only animates while below the maximum zoom, so a tap at the limit does nothing; zoomOut
        // checks the minimum the same way.
        if (maxZoomLevel > ms.zoom) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    private void zoomOut(View view) {
        //缩小地图缩放
        float minZoomLevel = baiduMap.getMinZoomLevel();//最小缩放级别
        MapStatus ms = baiduMap.getMapStatus();
        if (minZoomLevel < ms.zoom) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    /**
     * Each info window is hidden before its marker is removed. Then both lists are emptied,
     * currentPoint is reset, and the zero distance is shown.
     */
    private void clearRoute(View view) {
        for (Marker marker : markers) {
            marker.hideInfoWindow();
            marker.remove();
        }
        markers.clear();
        markers = new ArrayList<>();

        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        polylines = new ArrayList<>();

        currentPoint = null;
        binding.tvDistance.setText("距离长：" + "0.0m");
    }

    /**
     * Removes the newest marker and the newest polyline, which was drawn through all points up to
     * that marker. The older polyline still on the map already covers the remaining points. On an
     * empty list the remove throws, the exception is printed and nothing else changes.
     */
    private void undoLastPoint() {
        try {
            Marker lastMarker = markers.remove(markers.size() - 1);
            lastMarker.hideInfoWindow();
            lastMarker.remove();

            if (polylines.size() != 0) {
                Polyline lastPolyline = polylines.get(polylines.size() - 1);
                lastPolyline.remove();
                polylines.remove(lastPolyline);
            }

            // With one marker left the route has no length, so the zero text is shown rather than
            // the start-point label.
            binding.tvDistance.setText(markers.size() <= 1 ? "距离长：" + "0.0m" : "距离长：" + getDistanceText());
            // The new last marker becomes currentPoint before its window is built, so
            // createInfoView returns a view for it.
            if (markers.size() != 0) {
                lastMarker = markers.get(markers.size() - 1);
                currentPoint = lastMarker.getPosition();
                lastMarker.showInfoWindow(createInfoWindow(lastMarker));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPermissionResult(Boolean granted) {
        // A denial does nothing here; pressing the locate button later runs the permission check
        // again.
        if (granted) {
            startLocation();
        }
    }

    private void addPoint(LatLng latLng) {
        // Set first because createInfoView only builds a view for the marker at currentPoint.
        currentPoint = latLng;

        MarkerOptions markerOptions = new MarkerOptions();
        // The first marker gets the start icon, and each later one the current-point icon.
        if (markers.size() == 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.play_start_focus));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_survey_current_dot_map));
        }
        markerOptions.position(latLng);
        markerOptions.yOffset(10);
        Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
        // Checked before the new marker is added. With two or more earlier markers the previous
        // end turns into a plain dot; when this is the second marker, the first keeps its start
        // icon and only loses its window.
        if (markers.size() > 1) {
            Marker lastOne = markers.get(markers.size() - 1);
            lastOne.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.route_survey_dot_map));
            lastOne.hideInfoWindow();
        } else if (markers.size() > 0) {
            Marker lastOne = markers.get(0);
            lastOne.hideInfoWindow();
        }
        markers.add(marker);

        // Runs after the add so the new line ends at this point.
        drawRoute();

        marker.showInfoWindow(createInfoWindow(marker));

        // A lone marker leaves the bottom distance text unchanged, since its info window already
        // shows the start label.
        if (markers.size() > 1) {
            binding.tvDistance.setText(getDistanceText());
        }
    }

    /**
     * A whole new polyline through every marker is added each time, starting from the second point.
     * With fewer than two markers nothing is drawn.
     */
    private void drawRoute() {
        if (markers.size() < 2) return;
        List<LatLng> points = new ArrayList<>();
        for (Marker marker : markers) {
            points.add(marker.getPosition());
        }
        //设置折线的属性
        OverlayOptions overlayOptions = new PolylineOptions()
                .points(points)
                .width(10)
                .color(Color.argb(255, 14, 101, 231));
        //在地图上绘制折线
        Polyline polyline = (Polyline) baiduMap.addOverlay(overlayOptions);
        polylines.add(polyline);
    }

    private void requestLocationPermission() {
        // RxPermissions emits one Boolean for the whole request, true only when both permissions
        // are granted.
        getCompositeDisposable().add(new RxPermissions(this)
                .request(LOCATION_PERMISSIONS)
                .subscribe(this::onPermissionResult));
    }

    /**
     * Handles each report from the listener. When locating is already false, nothing is drawn and
     * the client is stopped.
     */
    private void updateLocation(BDLocation location) {
        if (location == null) {
            return;
        }

        if (locating) {
            double latitude = location.getLatitude();    //获取纬度信息
            double longitude = location.getLongitude();    //获取经度信息

            // Zero or Double.MIN_VALUE in either coordinate counts as no fix. A toast is shown and
            // the stored location_permission flag is set to false. The return skips the stop
            // below, so the client keeps reporting every 10000 ms until a valid fix arrives.
            if (latitude == 0d || longitude == 0.0 || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                Toast.makeText(RouteSurveyActivity.this, "无法获取到位置信息，请检查网络或定位是否打开", Toast.LENGTH_SHORT).show();
                SharePreferenceUtils.put("location_permission", false);
                // 位置无效时不停止定位
                return;
            } else {
                // A valid fix sets the stored flag to true and centres the map on it.
                SharePreferenceUtils.put("location_permission", true);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(latitude, longitude));
                if (firstLocate) {
                    builder.zoom(15.0f);
                    firstLocate = false;
                }
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .direction(orientation)                    //设置方向
                        .latitude(latitude)        //获取纬度信息
                        .longitude(longitude)    //获取经度信息
                        .accuracy(location.getRadius())        //获取定位精准度
                        .build();

                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));    //移动地图
                baiduMap.setMyLocationData(locData);                                //显示方向

                // Cleared so the map is moved only once for each locate request.
                locating = false;
            }
        }

        //成功定位一次后，关闭定位
        locationClient.stop();
    }

    /**
     * On confirm, if CacheUtils says the permission still needs handling, location starts
     * directly; otherwise the system request is made. Cancel does nothing.
     */
    private void showPermissionDialog() {
        String content = "感谢使用，为了您更好的使用体验，请授予应用获取位置的权限，否则您可能无法正常使用，谢谢您的支持。";
        String title = "权限申请";
        showConfirmDialog(title, content, "去申请", "暂不", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (CacheUtils.isNeedLocPermission()) {
                    startLocation();
                } else {
                    requestLocationPermission();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void startLocation() {
        // Makes a new client on each call and registers the listener before start.
        // setScanSpan(10000) asks for a report every 10 s, which is why updateLocation stops the
        // client after a valid fix.
        locationClient = new LocationClient(getApplicationContext());    //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);    //设置定位模式
        option.setCoorType("bd09ll");    //设置返回经纬度坐标类型
        option.setOpenGps(true);    //设置是否使用gps
        option.setScanSpan(10000);
        option.setIsNeedAltitude(true);  //设置是否需要海拔高度信息
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setLocationNotify(true);
        option.setNeedDeviceDirect(true);

        // 允许设置 图标、精度圈背景色 以及 精度圈边框色
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null, Integer.MIN_VALUE, Integer.MIN_VALUE);
        baiduMap.setMyLocationConfiguration(config);

        locationClient.registerLocationListener(new BDAbstractLocationListener() {    //声明LocationListener类
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    return;
                }
                updateLocation(location);
            }
        });
        locationClient.setLocOption(option);
        locationClient.start();
    }

    //检查定位权限
    public void checkLocationPermission() {
        //如果是Android6.0以下的机器，默认在安装时获得了所有权限，可以直接调用SDK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When CacheUtils reports the permission as still needed, the dialog is shown even if
            // both permissions are granted, and confirming it then goes straight to startLocation.
            boolean needLocPermission = CacheUtils.isNeedLocPermission();
            if (!needLocPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                showPermissionDialog();
            }
        } else {
            // 小于6.0的系统跳过授权
            startLocation();
        }
    }

    @Override
    public void onOrientationChanged(float azimuth) {
        // Stored first so the next fix in updateLocation uses it, even when there is no location
        // data yet.
        orientation = (int) azimuth;
        // Before the first fix there is no location data to turn, so nothing is drawn.
        if (baiduMap == null || baiduMap.getLocationData() == null) return;
        // Copies the last position and accuracy and replaces only the direction.
        MyLocationData locData = new MyLocationData.Builder()
                .direction(azimuth)                    //设置方向
                .latitude(baiduMap.getLocationData().latitude)        //获取纬度信息
                .longitude(baiduMap.getLocationData().longitude)    //获取经度信息
                .accuracy(baiduMap.getLocationData().accuracy)        //获取定位精准度
                .build();
        baiduMap.setMyLocationData(locData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMap(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
        // A client still waiting for its first valid fix would keep reporting every 10 s.
        if (locationClient != null) locationClient.stop();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        addPoint(latLng);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onMapLoaded() {

        // The child at index 1 is hidden only if it is an ImageView or ZoomControls; a child of
        // any other type there is left alone.
        View zoomView = binding.mapView.getChildAt(1);
        if (zoomView != null && (zoomView instanceof ImageView || zoomView instanceof ZoomControls)) {
            zoomView.setVisibility(View.INVISIBLE);
        }

        // Location starts only after the map has loaded, since startLocation and updateLocation
        // both use baiduMap.
        checkLocationPermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapView.onPause();
        // The compass stops while paused and restarts in onResume.
        orientationSensor.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
        orientationSensor.start();

        // The banner is requested again on every resume.
        adControl.showBannerAd(binding.adLayout, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

}
