package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.bravozo.map.act.PlanimeteringActivity;
import com.bravozo.map.act.RouteSurveyActivity;
import com.xiweijiaoyu.worldpano.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Area and route measuring: map taps at known pixel offsets give areas, perimeters and lengths. */
public class MeasureTest extends AppTest {

    /** Taps the map (dx, dy) pixels from its centre, as a finger would. */
    private static void tap(MapView map, float dx, float dy) {
        // Offsets are from the centre, so the same taps land on the same map points whatever the
        // view size.
        float x = map.getWidth() / 2f + dx;
        float y = map.getHeight() / 2f + dy;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at one point read as a tap, not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Each tap is handled before the next one, so points are added in tap order.
        idle();
    }

    /** Ground metres per screen pixel at the map's centre (web mercator, 256-pixel tiles). */
    private static double metresPerPixel(MapView map) {
        MapStatus status = map.getMap().getMapStatus();
        // The equator is 2π·6378137 ≈ 40,075,017 m, scaled by cos(latitude) and spread over
        // 256·2^zoom pixels; at zoom 0 on the equator one pixel is about 156,543 m.
        return 2 * Math.PI * 6378137 * Math.cos(Math.toRadians(status.target.latitude))
                / (256 * Math.pow(2, status.zoom));
    }

    /** The numbers in a text, in order. */
    private static List<Double> numbers(String text) {
        List<Double> out = new ArrayList<>();
        // The superscript ² is not an ASCII digit, so "m²" and "km²" add no numbers; "0.00" parses
        // as 0.0.
        Matcher m = Pattern.compile("-?[0-9]+(\\.[0-9]+)?").matcher(text);
        while (m.find()) out.add(Double.parseDouble(m.group()));
        return out;
    }

    private static void assertNear(double expected, double actual, double tolerance) {
        // The tolerance is 0.3% of the expected value plus a fixed margin: expected 1000 with 0.05
        // allows ±3.05.
        assertEquals(expected, actual, Math.abs(expected) * 0.003 + tolerance);
    }

    @Test
    public void squareGivesAreaAndClosedPerimeterThenClears() {
        Activity act = start(PlanimeteringActivity.class);
        MapView map = act.findViewById(R.id.mapView);
        // The square's side is 100 px, from -50 to +50 on each axis.
        double side = 100 * metresPerPixel(map);
        tap(map, -50, -50);
        tap(map, 50, -50);
        tap(map, 50, 50);
        tap(map, -50, 50);
        // The perimeter closes the shape: four sides.
        String perimeter = text(act, R.id.tvPerimeter);
        assertNear(4 * side, numbers(perimeter).get(0), 0.05);
        assertNear(4 * side / 1000, numbers(perimeter).get(1), 0.05);
        // Over 1 km² the area is shown in km²; mu = m² * 2.25 / 1500.
        String area = text(act, R.id.tvArea);
        assertTrue(area.contains("km²"));
        assertNear(side * side / 1e6, numbers(area).get(0), 0.005);
        // Multiplying m² by 0.0015 gives mu, since 2.25 / 1500 = 0.0015.
        assertNear(side * side * 0.0015, numbers(area).get(1), 0.005);

        click(act.findViewById(R.id.tvClear));
        assertEquals("周长：0.0m      0.0km", text(act, R.id.tvPerimeter));
        assertEquals("面积：0.00m²  0.00亩", text(act, R.id.tvArea));
    }

    @Test
    public void noAreaBelowThreePointsAndSmallAreaInSquareMetres() {
        Activity act = start(PlanimeteringActivity.class);
        MapView map = act.findViewById(R.id.mapView);
        double px = metresPerPixel(map);
        tap(map, -20, 0);
        tap(map, 20, 0);
        // Two points give neither a perimeter nor an area.
        assertEquals("周长：0.0m      0.0km", text(act, R.id.tvPerimeter));
        assertEquals("面积：0.00m²  0.00亩", text(act, R.id.tvArea));
        tap(map, 0, -30);
        // Triangle, base 40 px and height 30 px; sides 40 px and twice sqrt(20² + 30²) px.
        assertNear((40 + 2 * Math.hypot(20, 30)) * px, numbers(text(act, R.id.tvPerimeter)).get(0), 0.05);
        String area = text(act, R.id.tvArea);
        assertTrue(area.contains("m²") && !area.contains("km²"));
        // The triangle's area is 40 · 30 / 2 = 600 px², scaled by px² to give m².
        assertNear(600 * px * px, numbers(area).get(0), 0.005);
    }

    @Test
    public void routeLengthUndoAndClear() throws Exception {
        Activity act = start(RouteSurveyActivity.class);
        MapView map = act.findViewById(R.id.mapView);
        // The screen's own length label follows the map in the same frame (the popup shares its id).
        TextView length = (TextView) ((ViewGroup) map.getParent()).getChildAt(1);
        double px = metresPerPixel(map);
        tap(map, -30, 0);
        assertEquals("起点", popup(map).getText().toString());
        tap(map, 0, 0);
        assertEquals(1, lines(map));
        assertNear(30 * px, numbers(length.getText().toString()).get(0), 0.05);
        // 30 px is under 1 km, so the length stays in metres.
        assertTrue(!length.getText().toString().endsWith("km"));
        tap(map, 0, 40);
        // 70 px is over 1 km: shown in km with one decimal, on the label and the newest point's popup.
        assertTrue(length.getText().toString().endsWith("km"));
        assertNear(70 * px / 1000, numbers(length.getText().toString()).get(0), 0.05);
        assertEquals(length.getText().toString(), popup(map).getText().toString());

        // Tapping the newest point's popup removes that point; the popup moves to the point before
        // it.
        click(popup(map));
        assertEquals("距离长：" + popup(map).getText(), length.getText().toString());
        assertNear(30 * px, numbers(popup(map).getText().toString()).get(0), 0.05);
        // A second undo leaves only the start point, so the length is back to zero.
        click(popup(map));
        assertEquals("距离长：0.0m", length.getText().toString());
        assertEquals("起点", popup(map).getText().toString());

        tap(map, 0, 40);
        click(act.findViewById(R.id.tvClear));
        assertEquals("距离长：0.0m", length.getText().toString());
        // Clearing removes the popup too, leaving the map view with no children.
        assertEquals(0, map.getChildCount());
    }

    @Test
    public void routeLocationArrowFollowsHeading() {
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(rotation);
        grantLocation();
        Activity act = start(RouteSurveyActivity.class);
        BaiduMap map = ((MapView) act.findViewById(R.id.mapView)).getMap();
        giveFix(31.2304, 121.4737, 10f);
        waitFor(() -> map.getLocationData() != null);
        // A quarter turn about the vertical axis, clockwise seen from above: the phone faces east.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0, 0, (float) -Math.sin(Math.PI / 4)}).build());
        idle();
        // Heading 90 means east, and the fix's position is kept alongside the new direction.
        assertEquals(90, map.getLocationData().direction, 0.5);
        assertEquals(31.2304, map.getLocationData().latitude, 1e-6);
    }

    @Test
    public void closingTheRouteBeforeAValidFixStopsLocating() {
        grantLocation();
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        ActivityController<RouteSurveyActivity> route = Robolectric.buildActivity(RouteSurveyActivity.class).setup();
        idle();
        giveFix(0, 121.4737, 10f); // no valid fix: the screen keeps locating
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        route.pause().stop().destroy();
        // Destroying the screen while it is still locating must unregister its location listener.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    /** The lines on the map: the stand-in draws nothing, so its overlays are what shows. */
    private static long lines(MapView map) throws Exception {
        // This reads the private field "overlays" by name, so it breaks if that field is renamed.
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        return ((List<?>) overlays.get(map.getMap())).stream().filter(o -> o instanceof Polyline).count();
    }

    /** The info-window popup over the newest point: the map view's only child. */
    private static TextView popup(MapView map) {
        // Exactly one child is required, so a stale or duplicate popup fails here rather than
        // being read.
        assertEquals(1, map.getChildCount());
        return (TextView) map.getChildAt(0);
    }
}
