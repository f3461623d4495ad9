/*
 * Tests the magnetic-field screen, reached from the map screen's bottom menu, by feeding
 * three-axis readings and checking the axis labels, the total field strength drawn on the dial,
 * and the running maximum and minimum. LEGACY graphics mode makes ShadowCanvas record drawn text,
 * which dialTexts collects instead of reading pixels.
 */
package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.bravozo.map.act.MagneticActivity;
import com.bravozo.map.act.MainActivity;
import com.xiweijiaoyu.worldpano.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The magnetic-field screen: per-axis values, the total on the dial, running max and min. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MagneticTest extends AppTest {

    /**
     * Added inside the test before MainActivity starts, so the magnetic screen finds it when
     * opened.
     */
    private final Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    private void send(float x, float y, float z) {
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetic).setValues(new float[]{x, y, z}).build());
        idle();
    }

    @Test
    public void fieldValuesTotalAndExtremes() throws Exception {
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(magnetic);
        // Reached as a user does: the map screen's bottom menu item.
        Activity main = start(MainActivity.class);
        click(main.findViewById(R.id.menuItem5));
        Activity screen = next(main);
        assertTrue(screen instanceof MagneticActivity);

        // Total is √(30² + 40² + 0²) = 50; the first reading sets both maximum and minimum to 50.
        send(30, 40, 0);
        assertEquals("30.0uT", text(screen, R.id.xText));
        assertEquals("40.0uT", text(screen, R.id.yText));
        assertEquals("0.0uT", text(screen, R.id.zText));
        // Status text shown while readings arrive.
        assertEquals("检测中", text(screen, R.id.statusText));
        assertEquals("最大磁场：50.0uT", text(screen, R.id.maxText));
        assertEquals("最小磁场：50.0uT", text(screen, R.id.minText));
        assertTrue(dialTexts(screen).contains("50.0uT"));

        // |(12, -9, -20)| = 25: a new minimum, the maximum stays.
        send(12, -9, -20);
        assertEquals("-9.0uT", text(screen, R.id.yText));
        assertEquals("最大磁场：50.0uT", text(screen, R.id.maxText));
        assertEquals("最小磁场：25.0uT", text(screen, R.id.minText));

        // |(0, 60, 80)| = 100: a new maximum, the minimum stays.
        send(0, 60, 80);
        assertEquals("最大磁场：100.0uT", text(screen, R.id.maxText));
        assertEquals("最小磁场：25.0uT", text(screen, R.id.minText));
        assertTrue(dialTexts(screen).contains("100.0uT"));
    }

    /** The texts the ProgressView dial draws. */
    private static String dialTexts(Activity screen) {
        View dial = screen.findViewById(R.id.chartView);
        // A canvas with no bitmap; in LEGACY mode ShadowCanvas records draw calls instead of
        // rendering, so no size is needed.
        Canvas canvas = new Canvas();
        dial.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            // Texts are joined with '|', so a contains check on a value without that character
            // matches within a single drawn text.
            texts.append(shadow.getDrawnTextEvent(i).text).append('|');
        }
        return texts.toString();
    }
}
