/*
 * Tests the GPS screen: satellite status drives the used/total label and the radar's list,
 * orientation events drive the heading label, and location fixes fill the latitude, longitude and
 * accuracy texts. startRadar adds an orientation sensor, grants location and enables GPS before
 * starting the screen. satellites builds a GnssStatus that AppTest's LegacyGpsStatusShadow also
 * hands to GpsStatus listeners.
 */
package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.LocationManager;
import android.view.View;

import com.bravozo.map.act.GPSActivity;
import com.bravozo.map.utils.CompassSatelliteView;
import com.xiweijiaoyu.worldpano.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The GPS radar: satellite counts from the GNSS status, the radar's satellites, the fix texts. */
public class GpsRadarTest extends AppTest {
    private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    private LocationManager lm;
    private Activity gps;

    @Before
    public void startRadar() {
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(orientation);
        grantLocation();
        lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps = start(GPSActivity.class);
    }

    /** GPS satellites 1..total, the first {@code used} of them used in the fix. */
    private void satellites(int total, int used) {
        GnssStatus.Builder status = new GnssStatus.Builder();
        for (int svid = 1; svid <= total; svid++) {
            // Arguments: constellation, satellite id, signal 30 dB-Hz, elevation 45°, azimuth svid
            // × 40 (40° to 200° for five), ephemeris and almanac present, used in the fix when
            // svid ≤ used, no carrier frequency or baseband signal.
            status.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30, 45, svid * 40, true, true,
                    svid <= used, false, 0, false, 0);
        }
        shadowOf(lm).simulateGnssStatus(status.build());
        idle();
    }

    private void heading(float degree) {
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{degree, 0, 0}).build());
        idle();
    }

    @Test
    public void satellitesHeadingAndFix() {
        satellites(5, 3);
        // The label reads used over total: 3 of 5.
        assertEquals("3/5", text(gps, R.id.tvSatelliteCount));

        heading(45f);
        // Heading text is whole degrees followed by an English compass abbreviation.
        assertEquals("45°NE", text(gps, R.id.tvDirection));
        List<GpsSatellite> drawn = ((CompassSatelliteView) gps.findViewById(R.id.satelliteView)).getSatellites();
        // The radar keeps only the satellites used in the fix, in id order 1 to 3.
        assertEquals(3, drawn.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(drawn.get(i).usedInFix());
            assertEquals(i + 1, drawn.get(i).getPrn());
        }

        giveFix(39.9087, 116.3975, 12.4f);
        assertEquals("39.908700", text(gps, R.id.tvLatitude));
        assertEquals("116.397500", text(gps, R.id.tvLongitude));
        assertEquals("12米", text(gps, R.id.tvAccuracy));
    }

    @Test
    public void countsRestartAndZeroFixIsRejected() {
        satellites(6, 4);
        // The second status replaces the first: the counts come from the latest status, not a
        // running total, giving 0/2.
        satellites(2, 0);
        assertEquals("0/2", text(gps, R.id.tvSatelliteCount));
        heading(200f);
        assertEquals("200°S", text(gps, R.id.tvDirection));
        // With no satellite used in the fix, the radar's list is empty.
        assertEquals(0, ((CompassSatelliteView) gps.findViewById(R.id.satelliteView)).getSatellites().size());

        // A null list is drawn as no satellites.
        CompassSatelliteView radar = gps.findViewById(R.id.satelliteView);
        // A null list is passed, then the view is measured, laid out and drawn at 600×600; the
        // test passes only if drawing throws nothing.
        radar.update(10f, null);
        radar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        radar.layout(0, 0, 600, 600);
        radar.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));

        // A fix with latitude exactly 0 is refused: the screen shows the location-failure toast
        // and leaves the latitude text empty.
        giveFix(0, 116.3975, 5f);
        assertEquals("无法获取到位置信息，请检查网络或定位是否打开", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(gps, R.id.tvLatitude));
    }
}
