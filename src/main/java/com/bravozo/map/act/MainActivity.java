/*
 * Runs the main map screen: a Baidu map in satellite mode with a one-shot location fix, a GPS
 * satellite counter, zoom and map-type buttons, and entry points to the other tools. Locating
 * starts from onMapLoaded or a user tap, goes through checkAndLocate, the permission rationale and
 * RxPermissions, and reaches startLocation, whose LocationClient callback feeds handleLocation.
 * The isFirstIn and needLocate flags decide whether a fix recenters the map and redraws the
 * marker. Satellite listening follows onResume and onPause, and a map status listener turns the
 * compass and limits zoom for users without the MAP_VR feature.
 */
package com.bravozo.map.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.bravozo.map.MyApplication;
import com.bravozo.map.dialog.ConfirmDialog;
import com.bravozo.map.dialog.LoadingDialog;
import com.bravozo.map.databinding.ActivityMainBinding;
import com.bravozo.map.orientation.OrientationManager;
import com.bravozo.map.utils.GpsStatus2;
import com.bravozo.net.net.BaseDto;
import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.constants.FeatureEnum;
import com.bravozo.net.net.util.PublicUtil;
import com.bravozo.net.net.util.SharePreferenceUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiweijiaoyu.worldpano.R;
import com.yingyongduoduo.ad.config.AdConfig;

import java.text.DecimalFormat;
import java.util.Iterator;

/**
 * 主页
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> implements BaiduMap.OnMapLoadedCallback, View.OnClickListener,
        OrientationManager.OnOrientationListener {

    //第一次定位,缩放用
    private boolean isFirstIn = true;
    /**
     * Created anew by each startLocation call; while it is null, the location and search buttons
     * route through checkAndLocate instead of relocating.
     */
    private LocationClient mLocationClient;
    /**
     * Taken from the map view in initView; every map call after that, including zoom, map type,
     * markers and the lifecycle toggles, goes through this instance.
     */
    private BaiduMap mBaiduMap;
    //两次返回按钮退出
    private long exitTime;
    /**
     * Started in onResume and stopped in onPause, so orientation updates arrive only while the
     * screen is visible.
     */
    private OrientationManager orientationHelper;
    LoadingDialog loadingDialog;


    @Override
    public void onOrientationChanged(float orientationAngle) {

    }

    /**
     * 用于监听GPS卫星状态
     */
    private LocationManager locationManager;

    /**
     * 卫星颗数
     */
    private int satelliteCount;
    /**
     * Counts only satellites whose usedInFix is true, so it is at most satelliteCount; the two are
     * shown together as "used/total".
     */
    private int usedSatelliteCount;

    /**
     * Both the coarse and the fine permission are requested together; onPermissionResult starts
     * locating only when the combined result is granted.
     */
    private final static String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private boolean needLocate = true; // 收到定位后是否移动地图到定位点

    /**
     * Kept in one field so that removeGpsStatusListener gets the same object that
     * addGpsStatusListener registered; a new method reference at each call would not match.
     */
    private final GpsStatus.Listener gpsStatusListener = this::onGpsStatusChanged;

    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        /**
         * 指南针随地图旋转
         */
        private void rotateCompass(MapStatus mapStatus) {
            // Turns the compass against the map rotation so that it keeps pointing north, e.g. a
            // map rotated 90 degrees gives a compass rotation of 270.
            binding.ivCompass.setRotation(360.0F - mapStatus.rotate);
        }

        /**
         * 地图状态发生改变
         * @param mapStatus 地图当前状态
         */
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            // Posted to the UI thread because the view is changed from a map SDK callback.
            runOnUiThread(() -> rotateCompass(mapStatus)); // 确保在UI线程调用
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        /**
         * 地图状态改变开始
         * @param mapStatus 地图当前状态
         */
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

        }

        /**
         * 地图状态改变结束
         * @param mapStatus 地图当前状态
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

            // Above zoom 18, a user who must pay and cannot use MAP_VR is pulled back to zoom 15
            // and shown the VIP dialog; at zoom 18 or below nothing happens.
            if (mapStatus.zoom > 18) {
                // A NumberFormatException raised while checking the payment state is swallowed,
                // and the map keeps the zoom it has.
                try {
                    boolean hasPayLoc = CacheUtils.isNeedPay() && !
                            CacheUtils.canUse(FeatureEnum.MAP_VR);
                    if (hasPayLoc) {
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(15));
                        showVipDialog(true);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
    };

    /**
     * Run on a background thread from startLocation, so the ad configuration is fetched off the UI
     * thread.
     */
    private void loadAd() {
        AdConfig.loadAdConfig(this, "daohang", new BaseDto().application);
    }

    /**
     * GPS信号改变
     */
    private void onGpsStatusChanged(int event) {
        //搜寻到卫星个数回调显示
        if (PublicUtil.isAccredit(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && PublicUtil.isAccredit(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // A fresh LocationManager is fetched here, even though the one stored in the field
            // serves registration and removal.
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            GpsStatus gpsStatus = locationManager.getGpsStatus(null); //取当前状态
            // Its string is not used; the call matters for its side effect of refreshing
            // satelliteCount and usedSatelliteCount.
            buildSatelliteInfo(event, gpsStatus);
            // Shown as used over seen, e.g. 7 satellites in the fix out of 12 seen reads "7/12".
            binding.tvSatelliteCount.setText(usedSatelliteCount + "/" + satelliteCount);
        } else {
            Toast.makeText(MainActivity.this, "请打开定位权限，否则无法正常使用功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 权限请求结果回调
     */
    private void onPermissionResult(Boolean isGranted) {
        // The loading dialog shown by requestLocationPermission is closed whatever the answer; on
        // a denial, locating simply does not start.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (isGranted) {
            startLocation();
        }
    }

    /**
     * 检查GPS是否打开
     */
    private void checkGpsEnabled() {
        // Only offers the system location settings screen; nothing here waits for the result of
        // request 2002 or starts locating afterwards.
        if (!GpsStatus2.isGpsEnabled(this)) {
            showConfirmDialog("提示", "您的GPS未打开，不能进行定位，请打开GPS", "打开", "暂不", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2002);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 注册GPS状态监听
     */
    private void registerGpsListener() {
        // Returns early if initView has not yet set the location manager.
        if (locationManager == null) return;
        // Registration needs only the fine permission; without it the user gets a toast and no
        // satellite updates.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            locationManager.addGpsStatusListener(gpsStatusListener);
        } else {
            Toast.makeText(MainActivity.this, "请打开定位权限，否则无法正常使用功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 注销GPS监听
     */
    private void unregisterGpsListener() {
        if (locationManager == null) return;
        locationManager.removeGpsStatusListener(gpsStatusListener);
    }

    /**
     * 请求定位权限
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // The dialog is created once and reused on later requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        // The subscription is added to the activity's composite disposable so it is tracked
        // together with the activity's other subscriptions.
        getCompositeDisposable().add(new RxPermissions(this)
                .request(LOCATION_PERMISSIONS)
                .subscribe(this::onPermissionResult));
    }

    /**
     * 处理定位结果
     */
    private void handleLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return;
        }
        // A fix changes the map only on the first fix or after the location button sets
        // needLocate; any other fix refreshes only the text fields at the end.
        if (isFirstIn || needLocate) {
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            // Zero or Double.MIN_VALUE in either coordinate is treated as a failed fix: the map is
            // left unchanged and the stored flag is set to false.
            if (latitude == 0 || longitude == 0 || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
                Toast.makeText(MainActivity.this, "无法获取最新位置信息，请检查网络或定位权限是否打开", Toast.LENGTH_SHORT).show();
                //因定位失败，保存一个false标识
                SharePreferenceUtils.put("location_permission", false);
                return;
            }
            //定位成功，保存一个true标识
            SharePreferenceUtils.put("location_permission", true);
            // Stores the fix in the shared MyApplication.myLocation, which the location button
            // later reads to recenter at once.
            MyApplication.myLocation.setLongitude(longitude);
            MyApplication.myLocation.setLatitude(latitude);
            MyApplication.myLocation.setName("我的位置");
            MyApplication.myLocation.setCity(bdLocation.getCity());

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(latitude, longitude));
            // The zoom is set only on the first successful fix; later recenters keep the zoom the
            // user chose.
            if (isFirstIn) {
                builder.zoom(8.95f);
                isFirstIn = false;
            }
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // Clears all overlays before the marker is added, so only one location marker is ever
            // on the map.
            mBaiduMap.clear();
            OverlayOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_marker)).position(new
                    LatLng(latitude, longitude));
            mBaiduMap.addOverlay(options);
            // Cleared so that later fixes no longer move the map until the location button sets it
            // again.
            needLocate = false;
        }
        // Six decimal places, e.g. 39.9 shows as 39.900000 and 0.5 as 0.500000.
        DecimalFormat decimalFormat = new DecimalFormat("0.000000");
        binding.tvLatitude.setText(decimalFormat.format(bdLocation.getLatitude()));
        binding.tvLongitude.setText(decimalFormat.format(bdLocation.getLongitude()));
        // The accuracy radius is rounded to whole metres, e.g. 23.6 shows as "24米".
        binding.tvAccuracy.setText(Math.round(bdLocation.getRadius()) + "米");
    }

    /**
     * 权限申请说明对话框
     */
    private void showPermissionRationale() {
        showConfirmDialog("位置权限申请", "请授予应用获得位置权限，用于地图获取位置信息、搜索周围地址及路线规划导航功能", "去申请", "暂不", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // If CacheUtils reports the permission flow as needed, locating starts straight
                // away; otherwise the system permission prompt is requested first.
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

    /**
     * 构建卫星信息字符串
     */
    private String buildSatelliteInfo(int event, GpsStatus gpsStatus) {
        StringBuilder sb = new StringBuilder();
        // A null status yields a zero count message and leaves the stored counters as they were.
        if (gpsStatus == null) {
            sb.append("搜索到卫星个数：0");
        } else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            int maxSatellites = gpsStatus.getMaxSatellites();
            Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
            int count = 0;
            // Both counters are reset before counting, so each status event replaces the previous
            // totals instead of adding to them.
            satelliteCount = 0;
            usedSatelliteCount = 0;
            // Iteration also ends once count passes the value reported by getMaxSatellites.
            while (iters.hasNext() && count <= maxSatellites) {
                GpsSatellite next = iters.next();
                if (next.usedInFix()) {
                    usedSatelliteCount++;
                }
                satelliteCount++;
                count++;
            }
            sb.append("搜索到卫星个数：" + satelliteCount);
        }
        return sb.toString();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        super.initView();
        binding.tvAppName.setText(PublicUtil.getAppName(MainActivity.this));

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        try {
            // Checks by reflection whether a WXPayEntryActivity class exists under the app's own
            // package, and warns with a dialog when it does not.
            String WxPayEntryActivityClass = getPackageName() + ".wxapi.WXPayEntryActivity";
            Class.forName(WxPayEntryActivityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AlertDialog wechatPayAlert = new AlertDialog.Builder(MainActivity.this).setMessage("还未添加微信支付").create();
            // The dialog cannot be closed by tapping outside it.
            wechatPayAlert.setCanceledOnTouchOutside(false);
            wechatPayAlert.show();
        }
        checkGpsEnabled();
        binding.menuItem1.setOnClickListener(this);

        binding.menuItem2.setOnClickListener(this);
        binding.menuItem3.setOnClickListener(this);
        binding.menuItem4.setOnClickListener(this);
        binding.menuItem5.setOnClickListener(this);

        binding.llTab1.setOnClickListener(this);
        binding.llTab2.setOnClickListener(this);
        binding.llTab3.setOnClickListener(this);
        binding.ivMenuSetting.setOnClickListener(this);
        binding.ivMapType.setOnClickListener(this);
        binding.searchCard.setOnClickListener(this);
        binding.ivLocation.setOnClickListener(this);
        binding.ivScaleIn.setOnClickListener(this);
        binding.ivScaleOut.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the ad area's space in the layout.
        binding.layoutAd.setVisibility(AdConfig.isShowAdEntry() ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(AdConfig.getNoticeText())) {
            binding.tvNotice.setText(AdConfig.getNoticeText());
        }
        // The SDK's zoom buttons are hidden in favour of ivScaleIn and ivScaleOut.
        binding.mapView.showZoomControls(false);
        mBaiduMap = binding.mapView.getMap();
        // The map starts in satellite mode, which the map type button then alternates with normal
        // mode.
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        mBaiduMap.setOnMapLoadedCallback(this);
        orientationHelper = new OrientationManager(this);
        orientationHelper.setOnOrientationListener(this);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    public void startLocation() {
        if (CacheUtils.isNeedLocPermission()) {
            // Crash reporting, analytics and ad loading are started only when
            // CacheUtils.isNeedLocPermission is true.
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            UMConfigure.init(this, PublicUtil.metadata(MainActivity.this, "UMENG_APPKEY"), PublicUtil.metadata(MainActivity.this, "UMENG_CHANNEL"),
                    UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            new Thread(this::loadAd).start();
        }
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // The location options ask for one high-accuracy fix with GPS enabled, in bd09ll
        // coordinates, with altitude, address, description and direction.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);

        option.setIsNeedAltitude(true);
        // Single-shot mode gives one fix per start, so the location button calls start again to
        // get a new fix.
        option.setOnceLocation(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setLocationNotify(true);
        option.setNeedDeviceDirect(true);

        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation == null) {
                    return;
                }
                handleLocation(bdLocation);
            }
        });
        // Options are applied after the listener is registered and before start, so the first fix
        // already uses them.
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public void setMapType(int id) {
        mBaiduMap.setMapType(id);
    }

    public void checkAndLocate() {
        // Below Android M there are no runtime permissions, so locating starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Starts locating silently only when the permission flow is not needed and both
            // permissions are already granted; any other case shows the rationale dialog first.
            if (!CacheUtils.isNeedLocPermission() &&
                    ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                showPermissionRationale();
            }
        } else {
            startLocation();
        }
    }

    public void zoomIn() {
        // Zooms in only while below the map's maximum level, and zoomOut below only while above
        // its minimum.
        if (mBaiduMap.getMaxZoomLevel() > mBaiduMap.getMapStatus().zoom) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    public void zoomOut() {
        if (mBaiduMap.getMinZoomLevel() < mBaiduMap.getMapStatus().zoom) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    @Override
    public void onBackPressed() {
        // A first press, or one more than 1500 ms after the last, only shows a hint and resets the
        // timer; a second press within 1500 ms exits.
        if (System.currentTimeMillis() - exitTime > 1500) {
            exitTime = System.currentTimeMillis();
            Snackbar.make(binding.layoutContent, "再按一次返回退出", Snackbar.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 设置
            case R.id.ivMenuSetting:
                startActivity(new Intent(MainActivity.this, MineActivity.class));
                break;
            // 缩放
            case R.id.ivScaleIn:
                zoomIn();
                break;
            case R.id.ivScaleOut:
                zoomOut();
                break;
            //地图切换
            case R.id.ivMapType:
                // Map types step down by one and wrap to satellite (2) when the result drops to 0 or
                // below, so the button alternates between satellite and normal (1).
                int mapType = mBaiduMap.getMapType() - 1;
                if (mapType <= 0) {
                    setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else {
                    setMapType(mapType);
                }
                break;
            // 定位
            case R.id.ivLocation:
                // Makes the next fix recenter the map and redraw the marker in handleLocation.
                needLocate = true; // 标记需要定位
                // 如果已有LocationClient则重新定位，否则检查权限并初始化
                if (mLocationClient != null) {
                    // Restarting the client asks for a new single fix.
                    mLocationClient.start();
                    // 如果已有定位信息，立即移动到当前位置
                    if (MyApplication.myLocation.getLatitude() != 0) {
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(new LatLng(MyApplication.myLocation.getLatitude(),
                                MyApplication.myLocation.getLongitude()));
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                } else {
                    checkAndLocate();
                }
                break;
            case R.id.searchCard:
                // Search is opened only after a location client exists; until then the tap starts
                // the location flow instead.
                if (mLocationClient == null) {
                    checkAndLocate();
                    return;
                }
                SearchAddressActivity.start(MainActivity.this);
                break;

            case R.id.menuItem1:
                startActivity(new Intent(MainActivity.this, CompassActivity.class));
                break;
            case R.id.menuItem2:
                startActivity(new Intent(MainActivity.this, PlanimeteringActivity.class));
                break;
            case R.id.menuItem3:
                //GPS检测
                startActivity(new Intent(MainActivity.this, GPSActivity.class));
                break;
            case R.id.menuItem4:
                startActivity(new Intent(this, RouteSurveyActivity.class));
                break;
            case R.id.menuItem5:
                startActivity(new Intent(MainActivity.this, MagneticActivity.class));
                break;
            case R.id.llTab1:
                //百度街景
                PanoramaListActivity.startWithTag(MainActivity.this, "baidu");
                break;
            case R.id.llTab2:
                //720云街景
                PanoramaListActivity.startWithTag(MainActivity.this, "720yun");
                break;
            case R.id.llTab3:
                startActivity(new Intent(MainActivity.this, CountryListActivity.class));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops GPS status updates, stops the location client if one was created, and releases the
        // map view.
        unregisterGpsListener();
        if (mLocationClient != null) mLocationClient.stop();
        binding.mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        // Hides the map view's second child when it is an image or zoom control widget, the spot
        // where the SDK's built-in control sits.
        View zoomView = binding.mapView.getChildAt(1);
        if (zoomView instanceof ImageView || zoomView instanceof ZoomControls) {
            zoomView.setVisibility(View.INVISIBLE);
        }
        // On the first launch the flag is cleared and checkAndLocate may show the rationale; on
        // later launches locating starts only when nothing needs to be asked.
        boolean firstIn = (boolean) SharePreferenceUtils.get("IS_FIRST_IN_MAIN", true);
        if (firstIn) {
            SharePreferenceUtils.put("IS_FIRST_IN_MAIN", false);
            checkAndLocate();
        } else if (!CacheUtils.isNeedLocPermission() &&
                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    @Override
    public void onPause() {
        // The map view's lifecycle is forwarded here, together with the my-location layer,
        // orientation updates and GPS status listening, and onResume turns them back on.
        binding.mapView.onPause();
        mBaiduMap.setMyLocationEnabled(false);
        orientationHelper.stop();
        super.onPause();
        unregisterGpsListener();
    }

    @Override
    public void onResume() {
        binding.mapView.onResume();
        mBaiduMap.setMyLocationEnabled(true);
        orientationHelper.start();
        super.onResume();
        registerGpsListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state into the same bundle.
        binding.mapView.onSaveInstanceState(outState);
    }

}
