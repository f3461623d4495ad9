/*
 * Drives the map screen under Robolectric with location permission granted and the GPS provider
 * enabled in the shadow LocationManager. One test feeds a position and then checks the coordinate
 * and accuracy labels, the zoom buttons, the map-type toggle, the paid deep-zoom gate, the
 * satellite count and the two-press exit. The other test checks that destroying the screen before
 * any position arrives removes its location listener. After each test the static shared location
 * is reset.
 */
package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.bravozo.map.act.MainActivity;
import com.bravozo.map.act.PayVipActivity;
import com.xiweijiaoyu.worldpano.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: the map screen shows the fix, zooms, switches map type, gates deep zoom, exits on double back. */
public class MainMapTest extends AppTest {

    @After
    public void forgetFix() {
        // MyApplication.myLocation is static and outlives the activity, so a position given here
        // would still be there when the next test starts its screen.
        MyApplication.myLocation.setLatitude(0);
        MyApplication.myLocation.setLongitude(0);
    }

    @Test
    public void mapScreen() {
        grantLocation();
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the activity starts, so the screen sees a live provider from its
        // first lifecycle call.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = start(MainActivity.class);
        // ShadowAlertDialog returns null when no alert has been shown, so the screen must start
        // without raising one.
        assertNull("no missing-WeChat-Pay alert", ShadowAlertDialog.getLatestAlertDialog());
        giveFix(39.9087, 116.3975, 23.6f);
        // The labels are filled after the location arrives, not during giveFix, so the test waits
        // for the latitude text before asserting.
        waitFor(() -> !text(main, R.id.tvLatitude).isEmpty());
        // Coordinates are shown with six decimals, so 39.9087 becomes "39.908700".
        assertEquals("39.908700", text(main, R.id.tvLatitude));
        assertEquals("116.397500", text(main, R.id.tvLongitude));
        // An accuracy of 23.6 m is shown rounded to whole metres: "24米".
        assertEquals("24米", text(main, R.id.tvAccuracy));

        BaiduMap map = ((MapView) main.findViewById(R.id.mapView)).getMap();
        // The starting zoom is the baseline. Each button moves the zoom by exactly one level, so
        // zooming in and then out returns to it.
        float zoom = map.getMapStatus().zoom;
        click(main.findViewById(R.id.ivScaleIn));
        assertEquals(zoom + 1, map.getMapStatus().zoom, 0.001);
        click(main.findViewById(R.id.ivScaleOut));
        assertEquals(zoom, map.getMapStatus().zoom, 0.001);

        // The map opens in satellite mode, and each tap on ivMapType swaps between satellite and
        // normal.
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        click(main.findViewById(R.id.ivMapType));
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());
        click(main.findViewById(R.id.ivMapType));
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());

        // The first fix set zoom 8.95; ten steps pass 18, where an unpaid account springs back to 15.
        for (int i = 0; i < 10; i++) click(main.findViewById(R.id.ivScaleIn));
        // With a 0.001 tolerance the zoom must be exactly 15, so 8.95 + 10 = 18.95 is not clamped
        // at 18. It is reset to 15, and an upgrade dialog appears.
        assertEquals(15, map.getMapStatus().zoom, 0.001);
        assertEquals("开通会员", text(latestDialog(), R.id.tvTitle));
        // Confirming the upgrade dialog starts PayVipActivity, which is read from the shadow's
        // queue of started intents.
        clickInDialog(R.id.btnConfirm);
        assertEquals(PayVipActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Satellites: used/seen.
        shadowOf(lm).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 40, 45, 90, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 35, 30, 180, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 20, 10, 270, true, true, false, false, 0, false, 0)
                .build());
        // Satellites 3 and 7 have usedInFix set and satellite 12 does not, so the label reads
        // used/seen as 2/3 once the looper has delivered the callback.
        idle();
        assertEquals("2/3", text(main, R.id.tvSatelliteCount));

        main.onBackPressed();
        idle();
        assertTrue(SplashTest.shows(main, "再按一次返回退出"));
        assertFalse(main.isFinishing());
        long first = System.currentTimeMillis(); // the screen times presses by the wall clock
        // Waiting past 1600 ms lets the earlier press expire. The next press then only warns
        // again, and only an immediate second press finishes the activity.
        waitFor(() -> System.currentTimeMillis() - first > 1600);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void closingTheMapBeforeAFixStopsLocating() {
        grantLocation();
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The controller is kept so the test can drive pause, stop and destroy itself. setup()
        // runs create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty()); // waiting for a fix
        main.pause().stop().destroy();
        // No position was given, so the screen was still listening. Destroying it must leave the
        // shadow LocationManager with no registered listeners.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    /**
     * A dialog variant of the inherited activity text helper. It throws if the id is missing from
     * the dialog or is not a TextView.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }
}
