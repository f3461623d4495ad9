/*
 * Shows one point of interest, passed in through start, on a satellite map together with its name
 * and address. It also offers navigation, zoom, map-type switching and a street panorama. initData
 * reads the PoiBean from the intent. initView wires the buttons and starts a background panorama
 * lookup, whose PanoramaEvent arrives on the main thread and shows or hides the panorama button.
 * When the map finishes loading, initMap centres on the point and installs a status listener. That
 * listener pulls the zoom back and shows the VIP dialog when a zoom limit is passed while payment
 * is needed and MAP_VR can't be used.
 */
package com.bravozo.map.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.lbsapi.panoramaview.PanoramaRequest;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bravozo.map.dialog.GoThereDialog;
import com.bravozo.map.bean.PoiBean;
import com.bravozo.map.orientation.OrientationManager;
import com.bravozo.map.databinding.ActivityPoiViewBinding;
import com.bravozo.map.event.BaseMessageEvent;
import com.bravozo.map.event.PanoramaEvent;
import com.bravozo.net.net.AppExecutors;
import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.constants.FeatureEnum;
import com.xiweijiaoyu.worldpano.R;
import com.yingyongduoduo.ad.config.AdConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PoiViewActivity extends BaseActivity<ActivityPoiViewBinding> implements View.OnClickListener, BaiduMap.OnMapLoadedCallback, OrientationManager.OnOrientationListener {

    private PoiBean poiBean;
    private BaiduMap baiduMap;
    /**
     * Lets only the first moveToPoi call set a zoom level.
     */
    private boolean firstLocate = true;
    private OrientationManager orientationHelper;
    /**
     * Copied from the PoiBean in initData and left at 0 when none arrives; they feed the panorama
     * lookup and the panorama activity.
     */
    private double latitude, longitude;

    /**
     * The key "mPoi" must match the one initData reads; the activity is started for a result with
     * request code 166.
     */
    public static void start(Activity context, PoiBean poiBean) {
        Intent starter = new Intent(context, PoiViewActivity.class);
        starter.putExtra("mPoi", poiBean);
        context.startActivityForResult(starter, 166);
    }

    /**
     * Called from onMapLoaded, so the first camera move and the marker happen only after the map
     * is ready.
     */
    public void initMap() {
        binding.mapView.showZoomControls(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        moveToPoi(poiBean);
    }

    /**
     * A null PoiBean does nothing. The first call zooms to 7 for a world point or 15 otherwise,
     * while later calls from the location button keep the current zoom. Each call adds another
     * marker at the same position.
     */
    public void moveToPoi(PoiBean poiBean) {
        if (poiBean != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(poiBean.getLatitude(), poiBean.getLongitude()));
            if (firstLocate) {
                builder.zoom(poiBean.isWorld() ? 7 : 15);
                firstLocate = false;
            }
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());

            baiduMap.animateMapStatus(mapStatusUpdate);
            //定义Maker坐标点
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.ic_location_marker))
                    //设置位置
                    .position(new LatLng(poiBean.getLatitude(), poiBean.getLongitude()));
            //添加到地图上
            baiduMap.addOverlay(markerOptions);
        }
    }

    public void zoomIn() {
        // Steps in only while the zoom is short of the maximum; zoomOut does the same against the
        // minimum.
        if (baiduMap.getMaxZoomLevel() > baiduMap.getMapStatus().zoom) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomIn();
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    public void zoomOut() {
        if (baiduMap.getMinZoomLevel() < baiduMap.getMapStatus().zoom) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomOut();
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_poi_view;
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            poiBean = getIntent().getParcelableExtra("mPoi");
        }
        if (poiBean != null) {
            latitude = poiBean.getLatitude();
            longitude = poiBean.getLongitude();

            if (latitude == 0 || longitude == 0 ) {
                showTipDialog("", "抱歉，没有查到该位置的地理信息", null);
            }

            binding.tvName.setText("地点：" + poiBean.getName());
            binding.tvAddress.setText(poiBean.getAddress());
        }
    }

    @Override
    public void initView() {
        super.initView();

        orientationHelper = new OrientationManager(this);
        orientationHelper.setOnOrientationListener(this);

        // Registered before loadPanorama runs, so the result posted from the background has a
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        baiduMap = binding.mapView.getMap();

        binding.ivBack.setOnClickListener(this);
        binding.btnLocation.setOnClickListener(this);
        binding.cardGoThere.setOnClickListener(this);

        binding.ivMapType.setOnClickListener(this);
        binding.ivZoomIn.setOnClickListener(this);
        binding.ivZoomOut.setOnClickListener(this);

        binding.ivCurrentPanorama.setOnClickListener(this);

        baiduMap.setOnMapLoadedCallback(this);

        // Hint bar visibility and text come from AdConfig; the layout's text is kept when the
        // configured text is empty.
        binding.llHint.setVisibility(AdConfig.isShowHint() ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(AdConfig.getHintText()))
            binding.tvHint.setText(AdConfig.getHintText());

        // The panorama lookup uses the coordinates read in initData, so initData must run before
        // initView.
        loadPanorama();
    }

    /**
     * Queries panorama data off the main thread, passing longitude first and then latitude. The
     * event carries whether a street panorama exists and its pid. Any exception is only printed,
     * so no event is posted and the button's visibility is left unchanged.
     */
    private void loadPanorama() {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                try {
                    BaiduPanoData baiduPanoData = PanoramaRequest.getInstance(PoiViewActivity.this).getPanoramaInfoByLatLon(longitude, latitude);
                    BaseMessageEvent event = new PanoramaEvent();
                    event.success = baiduPanoData.hasStreetPano();
                    event.result = baiduPanoData.getPid();
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMapType:
                // Steps down one map-type constant; a result of 0 or below wraps back to
                // satellite, so repeated taps cycle down through the types and return to
                // satellite.
                int mapType = baiduMap.getMapType() - 1;
                if (mapType <= 0) {
                    mapType = BaiduMap.MAP_TYPE_SATELLITE;
                }
                baiduMap.setMapType(mapType);
                break;
            case R.id.btn_location:
                moveToPoi(poiBean);
                break;
            case R.id.ivCurrentPanorama:
                // Opening the panorama is blocked with the VIP dialog only when payment is needed
                // and MAP_VR can't be used.
                if (!CacheUtils.canUse(FeatureEnum.MAP_VR) && CacheUtils.isNeedPay()) {
                    showVipDialog();
                    return;
                }
                BaiduPanoramaActivity.start(PoiViewActivity.this, latitude, longitude);
                break;
            case R.id.ivZoomIn:
                zoomIn();
                break;
            case R.id.ivZoomOut:
                zoomOut();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.cardGoThere:
                GoThereDialog dialog = new GoThereDialog(this);
                dialog.setPoi(poiBean);
                dialog.show();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The panorama manager is initialised before super.onCreate, which presumably builds the
        // layout and runs initView that starts the panorama request.
        new BMapManager(getApplicationContext()).init(i -> {
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMapLoaded() {
        initMap();
    }

    @Override
    public void onPause() {
        // The map view is paused, and the location layer and compass are switched off before super
        // runs; onResume turns them back on in the same order.
        binding.mapView.onPause();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);

        orientationHelper.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        binding.mapView.onResume();
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);

        orientationHelper.start();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onOrientationChanged(float azimuth) {

    }

    /**
     * Only the finish callback acts; the other callbacks are empty.
     */
    BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        /**
         * 地图状态改变开始
         *
         * @param mapStatus 地图具体状态
         * @param reason    状态改变的原因
         */
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
        }

        /**
         * 地图状态改变开始
         *
         * @param mapStatus 地图具体状态
         */
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        /**
         * 地图状态改变中
         *
         * @param mapStatus 地图具体状态
         */
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        /**
         * 地图状态改变结束
         *
         * @param mapStatus 地图具体状态
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // The limit is zoom 8 for world points and 18 otherwise. Past it, if payment is needed
            // and MAP_VR can't be used, the map animates back to 7 or 15 and the VIP dialog shows.
            // For example, a local point zoomed to 19 returns to 15.
            if (mapStatus.zoom > ((poiBean != null && poiBean.isWorld()) ? 8 : 18)) {
                if (CacheUtils.isNeedPay()) {
                    if (!CacheUtils.canUse(FeatureEnum.MAP_VR)) {
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(poiBean.isWorld() ? 7 : 15));
                        showVipDialog(true);
                    }
                }
            }
        }
    };

    /**
     * Must run on the main thread because loadPanorama posts from the network executor; the button
     * is shown only when a street panorama was found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // ThreadMode：接收事件的处理在UI线程
    public void panoramaEvent(PanoramaEvent event) {
        binding.ivCurrentPanorama.setVisibility(event.success ? View.VISIBLE : View.GONE);
    }

}
