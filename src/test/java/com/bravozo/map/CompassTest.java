/*
 * Tests the compass screen by sending fake orientation and pressure events through Robolectric's
 * sensor manager and reading the labels. The geocoder shadow answers every reverse lookup with one
 * fixed address, so the address label is known once a fix is given. The assertions pin the
 * direction label: one of eight sector names followed by the heading rounded to whole degrees,
 * sector edges at 22.5 and 337.5 belonging to north, updates that leave the rounded degree
 * unchanged ignored, and a tap on the dial's lock freezing the label.
 */
package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.location.Address;
import android.location.Geocoder;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bravozo.map.act.CompassActivity;
import com.bravozo.map.utils.CompassView;
import com.xiweijiaoyu.worldpano.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The compass screen: the orientation sensor's heading becomes a direction and degree text. */
@Config(shadows = CompassTest.AddressGeocoder.class)
public class CompassTest extends AppTest {
    /**
     * values[0] of this sensor type carries the heading in degrees, which send() fills.
     */
    private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    private final Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
    private ShadowSensorManager sensors;

    @Before
    public void addSensors() {
        // Sensors are added before any test starts the screen, so it finds them when it looks them
        // up.
        sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(orientation);
        sensors.addSensor(pressure);
    }

    private void send(Sensor sensor, float value) {
        // Delivered to every listener registered for this sensor; only values[0] carries data, the
        // other axes are 0.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{value, 0, 0}).build());
        idle();
    }

    @Test
    public void headingShowsDirectionAndDegrees() {
        // Permission and fix come before the screen starts, so it can locate at once and the
        // geocoder shadow fills the address.
        grantLocation();
        giveFix(39.9087, 116.3975, 10f);
        Activity compass = start(CompassActivity.class);
        assertEquals("北京市东城区东长安街", text(compass, R.id.tvAddress));
        send(orientation, 90f);
        assertEquals("东90°", text(compass, R.id.tvDirection));
        send(orientation, 200f);
        assertEquals("南200°", text(compass, R.id.tvDirection));
    }

    @Test
    public void sectorsSmallTurnsLockAndPressure() {
        Activity compass = start(CompassActivity.class);
        // Sector edges: 22.5 and 337.5 still belong to north.
        send(orientation, 22.5f);
        // The sector follows the unrounded heading: 22.5 is shown as 23 yet stays north, although
        // 23 lies past the edge.
        assertEquals("北23°", text(compass, R.id.tvDirection));
        send(orientation, 23.6f);
        assertEquals("东北24°", text(compass, R.id.tvDirection));
        send(orientation, 300f);
        assertEquals("西北300°", text(compass, R.id.tvDirection));
        send(orientation, 337.5f);
        assertEquals("北338°", text(compass, R.id.tvDirection));
        // A turn that rounds to 0 degrees is ignored.
        send(orientation, 100f);
        // 100.4 rounds to the 100 already shown, so the label keeps it; 100.6 rounds to 101 and
        // updates it.
        send(orientation, 100.4f);
        assertEquals("东100°", text(compass, R.id.tvDirection));
        send(orientation, 100.6f);
        assertEquals("东101°", text(compass, R.id.tvDirection));
        // A tap on the lock text (top-right corner of the dial) freezes the label.
        CompassView dial = compass.findViewById(R.id.compassView);
        List<Boolean> told = new ArrayList<>();
        dial.setLockListener(told::add);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x = width − 1, y = 0 hits the top-right corner where the lock
        // text sits.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, dial.getWidth() - 1, 0, 0));
        send(orientation, 180f);
        assertEquals("东101°", text(compass, R.id.tvDirection));
        // told records each state passed to the listener; one entry of true means exactly one lock
        // change.
        assertEquals(List.of(true), told); // the listener hears the new state: locked

        send(pressure, 1013.256f);
        // Pressure appears with two decimals: 1013.256 is shown as 1013.26.
        assertEquals("气压 1013.26hPa", text(compass, R.id.tvPressure));
    }

    /** Geocoder that finds one address for every point. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            address.setAddressLine(0, "北京市东城区东长安街");
            listener.onGeocode(List.of(address));
        }
    }
}
