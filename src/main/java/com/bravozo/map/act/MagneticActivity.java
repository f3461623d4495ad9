/*
 * Reads the device magnetometer while the screen is in front and shows the three axis values, the
 * field strength on a chart, and the highest and lowest strengths seen. The SensorManager is
 * fetched in onCreate, the listener is registered in onResume and removed in onPause, so readings
 * arrive only between those calls. Each reading passes through onSensorChanged, which updates the
 * text, feeds the chart and then updates maxMagnetic and minMagnetic, the two values kept across
 * readings.
 */
package com.bravozo.map.act;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.bravozo.map.databinding.ActivityMagneticBinding;
import com.bravozo.net.net.util.PublicUtil;
import com.xiweijiaoyu.worldpano.R;

public class MagneticActivity extends BaseActivity<ActivityMagneticBinding> {

    private double maxMagnetic = 0;
    /**
     * Zero doubles as "no reading yet": updateMinField takes any reading while this is still zero.
     */
    private double minMagnetic = 0;

    private SensorManager sensorManager;
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            // Only magnetic-field events are handled; any other sensor type is ignored.
            if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

                float[] values = event.values;
                double x = values[0];
                double y = values[1];
                double z = values[2];
                // Math.round gives a long that is cast back to double, so a reading of 30.4 shows
                // as "30.0uT".
                binding.xText.setText((double) Math.round(x) + "uT");
                binding.yText.setText((double) Math.round(y) + "uT");
                binding.zText.setText((double) Math.round(z) + "uT");

                // Field strength is the vector length: values 30, 40, 0 give sqrt(900 + 1600 + 0)
                // = 50, and the chart receives the rounded 50.
                double mag = Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
                binding.chartView.setData(Math.round(mag));

                updateMaxField(mag);
                updateMinField(mag);

                binding.statusText.setText("检测中");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    private void registerSensor() {
        if (null == sensorManager) {
            return;
        }

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // SENSOR_DELAY_UI asks for a rate suited to on-screen updates rather than the fastest one.
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    private void updateMaxField(double magField) {

        // Strict greater-than, so an equal reading leaves the text as it is; since the maximum
        // starts at zero, the first positive reading sets it.
        if(magField > maxMagnetic ) {
            maxMagnetic = magField;
            binding.maxText.setText("最大磁场：" + PublicUtil.round(maxMagnetic, 2) + "uT");
        }
    }

    private void updateMinField(double magField) {

        // Readings 50, then 45, then 48: 50 sets the minimum because it was still zero, 45 lowers
        // it, and 48 leaves it at 45.
        if(minMagnetic == 0 || minMagnetic > magField ) {
            minMagnetic = magField;
            binding.minText.setText("最小磁场：" + PublicUtil.round(minMagnetic, 2) + "uT");
        }
    }

    private void unregisterSensor() {
        if (null != sensorManager) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched here, before the first onResume, so registerSensor finds a manager.
        initSensor();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the listener on pause stops sensor callbacks while the screen is hidden;
        // onResume registers it again.
        unregisterSensor();
    }

    @Override
    public void onResume() {
        super.onResume();
        adControl.showBannerAd(binding.adLinearLayout, this);

        registerSensor();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_magnetic;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initView() {

        setTitle("磁场探测");

        // Gives the chart an upper bound of 500 and the unit label uT, matching the units of the
        // text fields.
        binding.chartView.setMaxAndUnit(500, "uT");
    }
}
