/*
 * GPS page that shows satellites in view and in use, the heading, and the current coordinates with
 * their accuracy. Location follows the compass page's pattern: initLogic checks GPS and either
 * starts a Baidu location client or offers the settings screen, and onResume and onPause start and
 * stop the client. Separately, a GpsStatus listener on the platform LocationManager recounts
 * satellites on each status event and keeps the ones used in the fix in the shared satellites
 * list. The orientation listener passes each heading together with that list to the satellite view
 * and writes the degree and compass point.
 */
package com.bravozo.map.frag;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravozo.map.dialog.ConfirmDialog;
import com.bravozo.map.databinding.FragmentGpsBinding;
import com.bravozo.map.utils.GpsStatus2;
import com.bravozo.net.net.util.PublicUtil;
import com.bravozo.net.net.util.SharePreferenceUtils;
import com.xiweijiaoyu.worldpano.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Permission lint is suppressed; before the GPS status calls, both location permissions are
 * checked at runtime.
 */
@SuppressLint("MissingPermission")
public class GPSFragment extends BaseFragment<FragmentGpsBinding> {

    private LocationManager locationManager;
    private LocationClient locationClient;

    /**
     * Totals from the last satellite-status event, shown as used/total.
     */
    private int satelliteCount;
    private int usedSatelliteCount;

    /**
     * Last heading applied; 0 means none yet, so the next reading is always applied.
     */
    private float    azimuth;
    private SensorManager sensorManager;
    private List<GpsSatellite> satellites;


    {
        // Created at construction, so the list exists before either callback reads or refills it.
        satellites=new ArrayList<>();
    }

    public class CompassListener implements SensorEventListener
    {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float degree = event.values[0];
            //作用是减少不必要的旋转
            if (azimuth != 0 && Math.abs(Math.round(azimuth - degree)) == 0) return;
            azimuth = degree;
            // The view gets the heading together with the current in-fix satellites, which the GPS
            // status callback may have replaced since the last heading.
            binding.satelliteView.update(degree,satellites);
            double offset = degree;
            String directions = "";
            // Same 45-degree sectors as the compass page; for example, 135.4 shows as 135°SE.
            if (22.5 >= offset || offset >= 337.5) {
                directions = "N";
            } else if (22.5 < offset && offset <= 67.5) {
                directions = "NE";
            } else if (67.5 < offset && offset <= 112.5) {
                directions = "E";
            } else if (112.5 < offset && offset <= 157.5) {
                directions = "SE";
            } else if (157.5 < offset && offset <= 202.5) {
                directions = "S";
            } else if (202.5 < offset && offset <= 247.5) {
                directions = "SW";
            } else if (247.5 < offset && offset <= 292.5) {
                directions = "W";
            } else if (292.5 < offset && offset <= 337.5) {
                directions = "NW";
            }
            binding.tvDirection.setText(Math.round(degree) + "°" + directions);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
    private CompassListener compassListener  = new CompassListener();


    private BDAbstractLocationListener locationListener  = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            handleLocation(location);
        }
    };


    private  void  onGpsStatusChanged(int event) {
        // Both coarse and fine permission are required; without them every status event shows this
        // toast instead.
        boolean isGranted = PublicUtil.isAccredit(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean isFineGranted = PublicUtil.isAccredit(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (isGranted && isFineGranted) {
            LocationManager manager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
            // Passing null makes the platform return a new GpsStatus filled with current data.
            GpsStatus gpsStatus = manager.getGpsStatus(null);
            buildSatelliteStatus(event, gpsStatus);
            // The counts are only recomputed for satellite-status events, so other event types
            // show the previous counts again.
            binding.tvSatelliteCount.setText(usedSatelliteCount + "/" + satelliteCount);
        } else {
            Toast.makeText(requireActivity(), "请打开定位使用权限，否则无法使用功能", Toast.LENGTH_SHORT).show();
        }
    }
    private final GpsStatus.Listener gpsStatusListener = (event)->{
        onGpsStatusChanged(event);
    };
    private void checkGpsThenLocate() {
        boolean isGpsEnable = GpsStatus2.isGpsEnabled(context);
        if (!isGpsEnable) {
            showMessageDialog("提示", "您的GPS未打开，不能进行定位，请打开GPS", "打开", "暂不", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 2002 is matched in onActivityResult, which checks GPS again on
                    // return.
                    startActivityForResult(intent, 2002);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            startLocationClient();
        }
    }

    private void registerGpsStatusListener() {
        // Null until initLogic runs, and onResume comes after that, so on resume the listener can
        // be added.
        if(locationManager==null){
            return;
        }
        boolean isGranted = PublicUtil.isAccredit(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean isFineGranted = PublicUtil.isAccredit(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (isGranted && isFineGranted) {
            locationManager.addGpsStatusListener(gpsStatusListener);
        } else {
            Toast.makeText(getActivity(), "请打开定位使用权限，否则无法使用功能", Toast.LENGTH_SHORT).show();
        }
    }

    private void unregisterGpsStatusListener() {
        if(locationManager==null){
            return;
        }
        locationManager.removeGpsStatusListener(gpsStatusListener);
    }

    private void  handleLocation(BDLocation location) {
        if (location == null) return;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Zero or Double.MIN_VALUE in either coordinate counts as no fix, and location_permission
        // is stored as false.
        if (latitude == 0 || longitude == 0 || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
            Toast.makeText(context, "无法获取到位置信息，请检查网络或定位是否打开", Toast.LENGTH_SHORT).show();
            SharePreferenceUtils.put("location_permission", false);
            return;
        }
        SharePreferenceUtils.put("location_permission", true);
        // Six decimal places means a value like 39.9 is shown as 39.900000 (and 0.5 as 0.500000),
        // about 0.1 m of precision.
        DecimalFormat df = new DecimalFormat("0.000000");
        binding.tvLatitude.setText(df.format(latitude));
        binding.tvLongitude.setText(df.format(longitude));
        // The accuracy radius is rounded to whole metres, e.g. 25.4 shows as 25米; unlike the
        // compass page, the client is left running here.
        binding.tvAccuracy.setText(Math.round(location.getRadius())+ "米");
    }

    /**
     * Recomputes the counts and the in-fix list only for GPS_EVENT_SATELLITE_STATUS; a null status
     * or any other event leaves them as they were.
     */
    private String buildSatelliteStatus(int event, GpsStatus gpsStatus) {
        StringBuilder sb = new StringBuilder();
        if (gpsStatus == null) {
            sb.append("搜索到卫星个数：0");
        } else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            int maxSatellites = gpsStatus.getMaxSatellites();
            Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
            // Clearing first makes the list and counts reflect only this event's satellites.
            satellites.clear();
            satelliteCount = 0;
            usedSatelliteCount = 0;
            // Since the check allows satelliteCount equal to maxSatellites, up to maxSatellites +
            // 1 satellites are visited.
            while (iters.hasNext() && satelliteCount <= maxSatellites) {
                GpsSatellite gpsSatellite = iters.next();
                boolean isUsed = gpsSatellite.usedInFix();
                // Every visited satellite counts toward the total, but only those used in the fix
                // are counted as used and listed; for example, 10 visible with 6 used shows 6/10.
                if(isUsed){
                    usedSatelliteCount+=1;
                    satellites.add(gpsSatellite);
                }
                satelliteCount += 1;
            }
            sb.append("搜索到卫星个数：" + satelliteCount);
        }
        return sb.toString();
    }

    /**
     * 获取布局ID
     */
    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_gps;
    }

    /**
     * 初始化业务逻辑
     */
    @Override
    protected void initLogic() {
        super.initLogic();
        // locationManager is set before the GPS check so that the first onResume can add the
        // status listener; sensorManager is also ready before onResume registers the heading
        // listener.
        locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
        checkGpsThenLocate();
        sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
    }

    public void startLocationClient() {
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setIsNeedAltitude(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setLocationNotify(true);
        option.setNeedDeviceDirect(true);
        locationClient.registerLocationListener(locationListener);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2002://GPS设置页返回
                boolean isGpsEnable = GpsStatus2.isGpsEnabled(getActivity());
                if (isGpsEnable) {
                    startLocationClient();
                } else {
                    checkGpsThenLocate();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the GPS status listener again after onPause and detaches the location listener;
        // the client itself was stopped in onPause.
        unregisterGpsStatusListener();
        if (locationClient != null) locationClient.unRegisterLocationListener(locationListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops heading updates and the location client, then removes the GPS status listener, so
        // none of them run while the page is hidden.
        if (sensorManager != null) sensorManager.unregisterListener(compassListener);
        if (locationClient != null && locationClient.isStarted()) locationClient.stop();
        unregisterGpsStatusListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sensorManager != null) {
            Sensor compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(compassListener, compassSensor, SensorManager.SENSOR_DELAY_GAME);
        }
        if (locationClient != null && !locationClient.isStarted()) locationClient.start();
        // Added on every resume and removed on every pause, so satellite counts only update while
        // the page is visible.
        registerGpsStatusListener();
    }
}
