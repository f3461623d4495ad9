/*
 * Lets the user outline a region on a Baidu map by tapping points, and shows the region's
 * perimeter and area. Each tap adds a marker and appends the point to points; from the third point
 * on, the previous polygon overlay is removed and updatePolygon draws a new one and rewrites both
 * texts. Separately, once the map has loaded, the location permission flow starts a
 * LocationClient. Its first valid fix centres the map and sets the my-location dot, and the client
 * is then stopped. Compass readings rotate that dot, and the lifecycle callbacks forward to the
 * MapView and pause or resume location and orientation updates.
 */
package com.bravozo.map.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.AreaUtil;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravozo.map.dialog.ConfirmDialog;
import com.bravozo.map.orientation.OrientationManager;
import com.bravozo.map.databinding.ActivityPlanimeteringBinding;
import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.util.PublicUtil;
import com.bravozo.net.net.util.SharePreferenceUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xiweijiaoyu.worldpano.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own map-click, map-loaded and orientation listener; points, dotOverlays and
 * polygonOverlay together hold the drawing state that onClearClick resets.
 */
@SuppressLint("MissingPermission")
public class PlanimeteringActivity extends BaseActivity<ActivityPlanimeteringBinding> implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener, OrientationManager.OnOrientationListener {
    /**
     * Taken from the MapView in initMap, which runs in onCreate; the map, zoom, location and
     * lifecycle methods dereference it without a null check.
     */
    private BaiduMap baiduMap = null;
    /**
     * Tapped vertices in tap order; both the polygon outline and the perimeter follow this order,
     * so it defines the edges.
     */
    private List<LatLng> points = new ArrayList<>();
    /**
     * One marker overlay per tapped point, kept so that onClearClick can remove them all.
     */
    private List<Overlay> dotOverlays = new ArrayList<>();
    /**
     * The polygon currently drawn; it is replaced on each tap once three points exist and is not
     * set back to null on clear.
     */
    private Overlay polygonOverlay;


    /**
     * Needs at least three points; with fewer it returns before touching the overlay or the texts,
     * so one or two taps leave the earlier labels in place.
     */
    private void updatePolygon() {
        if (points.size() < 3) return;
        // 添加多边形
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.points(points);
        polygonOptions.stroke(new Stroke(4, Color.argb(0xFF, 3, 169, 244)));
        // Fill alpha is 0xFF × 0.1373, which truncates to 35 of 255, over the same blue as the
        // 4-wide stroke.
        polygonOptions.fillColor(Color.argb((int) (0xFF * 0.1373), 3, 169, 244));
        // The new overlay reference replaces the old one, and onMapClick removes the old one
        // first, so only one polygon stays on the map.
        polygonOverlay = baiduMap.addOverlay(polygonOptions);

        // The perimeter runs around the closed shape: the path from first to last point plus the
        // closing edge back to the first point. For a 100 m square this gives 400 m.
        double perimeter = calculatePerimeter();
        double area = AreaUtil.calculateArea(points);
        binding.tvPerimeter.setText("周长：" + PublicUtil.round(perimeter, 1) + "m    " + PublicUtil.round(perimeter / 1000, 1) + "km");

        // The unit switches to square kilometres once the area passes 1 km², so 2,500,000 m² shows
        // as 2.5 km².
        double squareKm = area / (1000.0 * 1000.0);
        String areaStr;
        if (squareKm > 1) {
            areaStr = PublicUtil.round(squareKm, 2) + "km²";
        } else {
            areaStr = PublicUtil.round(area, 2) + "m²";
        }
        // The mu figure scales square metres by 2.25/1500, so an area of 1500 m² gives 2.25 before
        // rounding.
        binding.tvArea.setText("面积：" + areaStr + "  " + PublicUtil.round(area * (2.25 / 1500), 2) + "亩");
    }

    /**
     * Marks a point with the dot icon, offset 20 on the y axis, and records the overlay for later
     * removal. Callers add the marker before appending the point, so even the first two taps,
     * which form no polygon yet, are visible.
     */
    private void addDot(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.planimetering_dot_icon));
        markerOptions.position(latLng);
        markerOptions.yOffset(20);
        Overlay overlay = baiduMap.addOverlay(markerOptions);
        dotOverlays.add(overlay);
    }

    /**
     * Sums the distances between consecutive points. Zero or one point gives 0, and two points
     * give their single segment with no closing edge. For A, B, C it returns AB + BC + CA.
     */
    private double calculatePerimeter() {
        if (points.size() <= 1) return 0;

        LatLng lastPoint = null;
        double perimeter = 0;

        for (int i = 0; i < points.size(); i++) {
            // The first iteration only seeds lastPoint, so n points produce n − 1 open edges
            // before the closing one.
            if (lastPoint == null) {
                lastPoint = points.get(i);
            } else {
                perimeter = perimeter + DistanceUtil.getDistance(lastPoint, points.get(i));
                lastPoint = points.get(i);
            }
        }
        // From three points on, the edge from the last point back to the first closes the shape.
        if (points.size() >= 3) perimeter += DistanceUtil.getDistance(lastPoint, points.get(0));
        return perimeter;
    }

    /**
     * Binds the MapView to this activity and registers the click and load callbacks. It also hides
     * the built-in zoom and scale controls and the compass, since the layout provides its own zoom
     * and locate buttons.
     */
    private void initMap(Bundle savedInstanceState) {
        binding.mapView.onCreate(this, savedInstanceState);
        // Keeps an existing map reference if one is already set.
        if (baiduMap == null) {
            baiduMap = binding.mapView.getMap();
        }
        baiduMap.setOnMapClickListener(this);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);

        binding.mapView.showZoomControls(false);
        binding.mapView.showScaleControl(false);

        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_planimetering;
    }

    @Override
    public void initView() {
        // The orientation manager is created here, while onResume starts it and onPause stops it.
        orientationHelper = new OrientationManager(this);
        orientationHelper.setOnOrientationListener(this);

        binding.ivLocation.setOnClickListener(v -> onLocateClick(v));
        binding.ivZoomIn.setOnClickListener(v -> onZoomInClick(v));
        binding.ivZoomOut.setOnClickListener(v -> onZoomOutClick(v));
        binding.tvClear.setOnClickListener(v -> onClearClick(v));
    }

    /**
     * Location work starts only here, after the map has loaded, so the first fix moves a map that
     * is ready.
     */
    @Override
    public void onMapLoaded() {
        // Child index 1 of the MapView is hidden only when it is an ImageView or ZoomControls; any
        // other view at that index is left alone.
        View zoomView = binding.mapView.getChildAt(1);
        if (zoomView != null && (zoomView instanceof ImageView || zoomView instanceof ZoomControls)) {
            // 不在地图右下角显示logo
            zoomView.setVisibility(View.INVISIBLE);
        }

        checkLocationPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMap(savedInstanceState);
    }

    @Override
    public boolean isStatusBarImmersive() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
    }

    /**
     * The old polygon is removed only when three or more points already exist, which is exactly
     * when updatePolygon has drawn one. For example, on the fourth tap the triangle is removed and
     * a quadrilateral is drawn.
     */
    @Override
    public void onMapClick(LatLng point) {
        addDot(point);

        if (points.size() >= 3) {
            if (polygonOverlay != null) polygonOverlay.remove();
        }
        points.add(point);

        updatePolygon();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        // Tapping a labelled POI adds its position exactly as a plain map tap would.
        addDot(mapPoi.getPosition());

        if (points.size() >= 3) {
            if (polygonOverlay != null) polygonOverlay.remove();
        }
        points.add(mapPoi.getPosition());
        updatePolygon();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止定位
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        orientationHelper.stop();

        binding.mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        binding.mapView.onResume();

        // Restarts the client only if one exists and is stopped; a client created in startLocation
        // is started there instead. The banner ad is shown on every resume.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);

        orientationHelper.start();

        adControl.showBannerAd(binding.adLayout, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    private OrientationManager orientationHelper;


    /**
     * True while a fix should recentre the map; onLocationReceived clears it after the first valid
     * fix, and onLocateClick sets it again.
     */
    private boolean locating = true;
    private LocationClient locationClient;

    /**
     * An existing client is simply restarted, because onLocationReceived stops it after each
     * handled fix. Without a client, the permission flow runs first and creates one.
     */
    private void onLocateClick(View v) {
        locating = true;
        if (locationClient != null) {
            locationClient.start();
        } else {
            checkLocationPermission();
        }
    }

    private void onZoomInClick(View v) {
        // Animates one step in only while the zoom is below the maximum, so taps at the limit do
        // nothing; onZoomOutClick mirrors this at the minimum.
        if (baiduMap.getMaxZoomLevel() > baiduMap.getMapStatus().zoom) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomIn();
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    private void onZoomOutClick(View v) {
        if (baiduMap.getMinZoomLevel() < baiduMap.getMapStatus().zoom) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomOut();
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Removes the polygon and every dot, empties the point list, and writes zero texts in the same
     * layout that updatePolygon uses.
     */
    private void onClearClick(View v) {
        if (polygonOverlay != null) {
            polygonOverlay.remove();
        }
        points.clear();
        points = new ArrayList<>();

        binding.tvPerimeter.setText("周长：0.0m      0.0km");
        binding.tvArea.setText("面积：0.00m²  0.00亩");

        for (Overlay dotOverlay : dotOverlays) {
            dotOverlay.remove();
        }
        dotOverlays.clear();
    }

    /**
     * Latest compass azimuth in whole degrees, −1 until the first reading arrives; a location fix
     * uses it to build the my-location data.
     */
    private int direction = -1;
    private static final String[] locationPermissions =
            new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };

    /**
     * Creates a new LocationClient on each call, set for high-accuracy bd09ll fixes every 10 s
     * with GPS, and starts it. Fixes reach onLocationReceived through the listener, which drops
     * null results.
     */
    public void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类实例并配置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setOpenGps(true);
        option.setScanSpan(10 * 1000);//设置发起定位请求的间隔
        option.setIsNeedAltitude(true);//设置是否需要海拔信息
        option.setIsNeedAddress(true);//设置是否需要地址信息

        option.setIsNeedLocationDescribe(true);//设置是否需要地址描述
        option.setLocationNotify(true);//设置GPS有效时是否输出GPS结果
        option.setNeedDeviceDirect(true);//设置是否需要设备方向结果

        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null,
                Integer.MIN_VALUE, Integer.MIN_VALUE);
        baiduMap.setMyLocationConfiguration(config);

        //声明定位监听
        BDAbstractLocationListener listener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    return;
                }
                onLocationReceived(location);
            }
        };
        locationClient.registerLocationListener(listener);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * On API 23 and up, the explanatory dialog appears when either permission is missing. It also
     * appears when CacheUtils.isNeedLocPermission() is true, even if both permissions are granted.
     */
    public void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//只有在API 23及以上才需要动态权限申请
            if (CacheUtils.isNeedLocPermission() || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            } else
                startLocation();
        } else
            startLocation();
    }

    /**
     * Confirming starts location directly when CacheUtils.isNeedLocPermission() is true; otherwise
     * it asks for both permissions. Cancelling does nothing, so no client exists until the user
     * taps locate.
     */
    private void showPermissionDialog() {
        showConfirmDialog("权限申请", "感谢使用，为了您更好的使用体验，请授予应用获取位置的权限，否则您可能无法正常使用，谢谢您的支持。", "去申请", "暂不",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (CacheUtils.isNeedLocPermission())
                            startLocation();
                        else
                            requestLocationPermission();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void requestLocationPermission() {
        // RxPermissions emits true only when both requested permissions are granted; the
        // subscription is kept in the activity's composite disposable.
        getCompositeDisposable().add(new RxPermissions(this)
                .request(locationPermissions)
                .subscribe(this::onPermissionResult));
    }

    private void onPermissionResult(Boolean granted) {
        // A denial ends the flow without feedback; tapping locate runs it again.
        if (granted) {
            startLocation();
        }
    }

    /**
     * Applies at most one fix per locate request. While locating is true, a valid fix recentres
     * the map, sets the dot and clears the flag. The client is then stopped, so each start yields
     * one handled fix despite the 10 s scan span.
     */
    private void onLocationReceived(BDLocation location) {
        if (location == null) {
            return;
        }

        if (locating) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // A coordinate of 0 or Double.MIN_VALUE counts as no fix: a toast shows and the stored
            // flag is set to false. The return also skips stopping the client, so it keeps polling
            // every 10 s and locating stays true.
            if (latitude == 0 || longitude == 0 || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                Toast.makeText(this, "无法获取到位置信息，请检查网络或定位是否打开", Toast.LENGTH_SHORT).show();
                SharePreferenceUtils.put("location_permission", false);
                return;
            }
            SharePreferenceUtils.put("location_permission", true);

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(latitude, longitude));
            // Zoom level 15 is applied only on the first successful fix; later recentrings keep
            // the user's zoom.
            if (zoomOnFirstFix) {
                builder.zoom(15);
                zoomOnFirstFix = false;
            }
            // Uses the last compass direction (−1 if none has arrived yet) and the reported radius
            // as accuracy.
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(direction)
                    .latitude(latitude) // 设置纬度
                    .longitude(longitude) // 设置经度
                    .accuracy(location.getRadius()) // 设置精度
                    .build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
            baiduMap.animateMapStatus(mapStatusUpdate);

            baiduMap.setMyLocationData(locData);

            locating = false;
        }
        locationClient.stop();
    }

    private boolean zoomOnFirstFix = true;

    @Override
    public void onOrientationChanged(float azimuth) {
        direction = (int) azimuth;
        if (baiduMap == null || baiduMap.getLocationData() == null)
            return;

        MyLocationData locData = new MyLocationData.Builder()
                .direction(azimuth)
                .latitude(baiduMap.getLocationData().latitude)
                .longitude(baiduMap.getLocationData().longitude)
                .accuracy(baiduMap.getLocationData().accuracy)
                .build();
        baiduMap.setMyLocationData(locData);
    }

}
