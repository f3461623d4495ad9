/*
 * Compass page that shows heading, air pressure and the current position from Baidu location.
 * initLogic gets the sensor service and checks GPS: with GPS on it starts a location client at
 * once, otherwise a dialog can send the user to location settings, and returning from there
 * repeats the check. onResume registers the orientation and pressure listeners and restarts an
 * existing client, and onPause undoes both. A valid fix fills in address, hemisphere-labelled
 * latitude and longitude and altitude, then stops the client, while sensor events rotate the
 * compass view and update the direction and pressure text.
 */
package com.bravozo.map.frag;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravozo.map.dialog.ConfirmDialog;
import com.bravozo.map.databinding.FragmentCompassBinding;
import com.bravozo.map.utils.GpsStatus2;
import com.bravozo.net.net.util.PublicUtil;
import com.bravozo.net.net.util.SharePreferenceUtils;
import com.xiweijiaoyu.worldpano.R;

/**
 * 指南针页面
 **/
public class CompassFragment extends BaseFragment<FragmentCompassBinding> {

    private SensorManager sensorManager;
    private LocationClient locationClient;
    /**
     * Last heading applied; 0 means none yet, so the next reading is always applied.
     */
    private float azimuth;

    /**
     * Last pressure shown; 0 means none yet, so the first reading is always shown.
     */
    private float pressure;

    private void initSensorManager() {
        sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
    }

    private void checkGpsSwitch() {
        boolean isGpsEnable = GpsStatus2.isGpsEnabled(context);
        if (!isGpsEnable) {
            showMessageDialog("提示", "您的GPS未打开，不能进行定位，请打开GPS", "打开", "暂不", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 2002 is matched in onActivityResult, which checks GPS again
                    // when the settings screen returns.
                    startActivityForResult(intent, 2002);
                }

                // onResume only restarts an existing client, so declining leaves the location
                // fields empty until initLogic runs again.
                @Override
                public void onCancel() {

                }
            });
        } else {
            startLocationClient();
        }
    }

    private void registerSensorListeners() {
        if (sensorManager != null) {
            // Heading is sampled at the faster game rate and pressure at the normal rate; both
            // feed one listener, which tells them apart by sensor type.
            Sensor compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(sensorListener, compassSensor, SensorManager.SENSOR_DELAY_GAME);

            Sensor pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            sensorManager.registerListener(sensorListener, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void handleLocation(BDLocation location) {
        if (location == null) return;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Zero or Double.MIN_VALUE in either coordinate counts as no fix: a toast is shown,
        // location_permission is stored as false, and the client is left running so a later
        // callback can succeed.
        if (latitude == 0 || longitude == 0 || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
            Toast.makeText(context, "无法获取到位置信息，请检查网络或定位是否打开", Toast.LENGTH_SHORT).show();
            SharePreferenceUtils.put("location_permission", false);
            return;
        }
        SharePreferenceUtils.put("location_permission", true);
        String addrStr = location.getAddrStr();
        // An empty address leaves the previous text in place.
        if (!TextUtils.isEmpty(addrStr)) binding.tvAddress.setText(addrStr);
        String latStr = PublicUtil.latLongitudeTransition(latitude);
        String lngStr = PublicUtil.latLongitudeTransition(longitude);
        // For example, latitude 39.9 gets the prefix 北纬 in front of the
        // PublicUtil.latLongitudeTransition text, and a negative latitude gets 南纬.
        binding.tvLatitude.setText(formatLatitudeHemisphere(latitude) + latStr);
        binding.tvLongitude.setText(formatLongitudeHemisphere(longitude) + lngStr);
        // Altitude is rounded to whole metres, e.g. 43.6 shows as 44.
        binding.tvAltitude.setText("海拔 " + Math.round(location.getAltitude()) + "米");
        // One valid fix is enough: the client stops here and only onResume starts it again.
        locationClient.stop();
    }

    private String formatLatitudeHemisphere(double latitude) {
        if (latitude > 0) return "北纬 ";
        else if (latitude < 0) return "南纬 ";
        // Zero gets no prefix, though handleLocation has already rejected zero before calling
        // this.
        return "";
    }

    private String formatLongitudeHemisphere(double longitude) {
        if (longitude > 0) return "东经 ";
        else if (longitude < 0) return "西经 ";
        return "";
    }


    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            handleLocation(location);
        }
    };


    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                float reading = event.values[0];//读取大气压变化
                // Skips a reading when PublicUtil.round of its difference from the last shown
                // value at two places is zero, unless nothing has been shown yet.
                if (pressure != 0 && Math.abs(PublicUtil.round(pressure - reading, 2)) == 0) return;
                pressure = reading;
                binding.tvPressure.setText("气压 " + PublicUtil.round(reading, 2) + "hPa");
            } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // Example: with azimuth 120.3, a reading of 120.6 differs by -0.3, Math.round
                // gives 0 and it is skipped; 121.0 differs by -0.7, rounds to -1 and is applied.
                float degree = event.values[0];
                //作用是减少不必要的旋转
                if (azimuth != 0 && Math.abs(Math.round(azimuth - degree)) == 0) return;
                azimuth = degree;
                binding.compassView.setDegree(degree);
                double offset = degree;
                String directions = "";
                // Eight 45-degree sectors centred on the compass points, with north wrapping
                // around 0; 100 falls in 东, and the boundary 22.5 goes to 北 because the first
                // branch matches first.
                if (22.5 >= offset || offset >= 337.5) {
                    directions = "北";
                } else if (22.5 < offset && offset <= 67.5) {
                    directions = "东北";
                } else if (67.5 < offset && offset <= 112.5) {
                    directions = "东";
                } else if (112.5 < offset && offset <= 157.5) {
                    directions = "东南";
                } else if (157.5 < offset && offset <= 202.5) {
                    directions = "南";
                } else if (202.5 < offset && offset <= 247.5) {
                    directions = "西南";
                } else if (247.5 < offset && offset <= 292.5) {
                    directions = "西";
                } else if (292.5 < offset && offset <= 337.5) {
                    directions = "西北";
                }
                // A locked compass view keeps the direction text unchanged, although azimuth and
                // setDegree above have already been updated.
                if (binding.compassView.isLocked()) return;
                // For example, 135.4 shows as 东南135°.
                binding.tvDirection.setText(directions + Math.round(degree) + "°");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    /**
     * 获取布局ID
     */
    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_compass;
    }


    /**
     * 初始化业务逻辑
     */
    @Override
    public void initLogic() {
        // The sensor manager must exist before the first onResume registers listeners; initLogic
        // runs from onViewCreated, which comes before onResume.
        initSensorManager();
        checkGpsSwitch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning with GPS still off shows the prompt again, so the user can keep being
            // asked until it is on or they decline.
            case 2002://GPS设置页返回
                boolean isGpsEnable = GpsStatus2.isGpsEnabled(context);
                if (isGpsEnable) {
                    startLocationClient();
                } else {
                    checkGpsSwitch();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the listener is detached here; the client was already stopped in onPause, which
        // runs before onDestroy.
        if (locationClient != null) locationClient.unRegisterLocationListener(locationListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterSensorListeners();
        // The isStarted check avoids stopping a client that handleLocation already stopped after a
        // fix.
        if (locationClient != null && locationClient.isStarted()) locationClient.stop();
    }

    private void unregisterSensorListeners() {
        if (sensorManager != null) sensorManager.unregisterListener(sensorListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerSensorListeners();
        // Does nothing before a client exists, that is until GPS was found on; a client stopped
        // after a fix is started again here.
        if (locationClient != null && !locationClient.isStarted()) locationClient.start();
    }

    public void startLocationClient() {
        // Each call builds a new client and registers the listener on it, and the field then
        // refers to the newest client.
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Asks for high-accuracy mode, bd09ll coordinates, GPS use, altitude, address, location
        // description and device direction.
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


}
