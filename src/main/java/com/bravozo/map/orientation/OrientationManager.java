/*
 * Turns sensor events into a compass heading in degrees and passes it to one optional listener.
 * start() registers for the rotation vector sensor when the device has one, otherwise for the
 * accelerometer and magnetometer separately; stop() drops every registration at once.
 * onSensorChanged fills the shared rotationMatrix, either straight from the rotation vector or
 * from the latest copies of both fallback readings, then reads the azimuth from getOrientation.
 * The arrays are reused for every event, so the listener receives only a float.
 */
package com.bravozo.map.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Device heading (azimuth, degrees clockwise from magnetic north, 0 to 360) from the rotation
 * vector sensor, or from the accelerometer and magnetometer where that sensor is missing. Reports
 * between start() and stop().
 */
public class OrientationManager implements SensorEventListener {

    public interface OnOrientationListener {
        void onOrientationChanged(float azimuth);
    }

    private final SensorManager sensorManager;
    private final Sensor rotationVector;
    /**
     * Latest accelerometer and magnetometer readings; hasGravity and hasGeomagnetic record whether
     * each has arrived at least once, since the fallback path needs both.
     */
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private final float[] rotationMatrix = new float[9];
    private final float[] angles = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private OnOrientationListener listener;

    public OrientationManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null on devices without a rotation vector sensor, which makes start() take the fallback
        // path.
        rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (rotationVector != null) {
            sensorManager.registerListener(this, rotationVector, SensorManager.SENSOR_DELAY_UI);
        } else {
            register(Sensor.TYPE_ACCELEROMETER);
            register(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    private void register(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        // A missing fallback sensor is skipped, so one of the two flags never becomes true and no
        // heading is reported.
        if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        } else {
            if (type == Sensor.TYPE_ACCELEROMETER) {
                System.arraycopy(event.values, 0, gravity, 0, 3);
                hasGravity = true;
            } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                System.arraycopy(event.values, 0, geomagnetic, 0, 3);
                hasGeomagnetic = true;
            }
            // Returns without reporting until both readings exist, or when getRotationMatrix
            // rejects them; rotationMatrix then keeps its last value.
            if (!hasGravity || !hasGeomagnetic
                    || !SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) return;
        }
        SensorManager.getOrientation(rotationMatrix, angles);
        // getOrientation gives the azimuth in radians from -π to π; adding 360 before the modulo
        // maps it to 0 up to 360, so -90° becomes 270° and 90° stays 90°.
        float azimuth = ((float) Math.toDegrees(angles[0]) + 360f) % 360f;
        // With no listener set the heading is still computed, then dropped.
        if (listener != null) listener.onOrientationChanged(azimuth);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
