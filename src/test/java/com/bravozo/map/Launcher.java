package com.bravozo.map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bravozo.map.act.MainActivity;
import com.xiweijiaoyu.worldpano.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on these machines (`mvn -B test -Dtest=Launcher`): MyApplication, then the
 * launcher activity as a phone starts it; the privacy dialog is agreed to, the splash goes on to
 * the map screen, which gets a location fix. Each screen reached is saved under target/screenshots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    @Test
    public void launch() throws Exception {
        grantLocation();
        // The launcher activity named in the manifest, as a phone resolves it.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        // Built directly rather than through start(), so the splash is not in the list
        // leaveEventBus walks.
        Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
        idle();
        System.out.println("screenshot: " + capture(splash, "1-splash"));
        System.out.println("screenshot: " + capture(latestDialog().getWindow(), "2-privacy-dialog"));
        clickInDialog(R.id.btnConfirm);
        waitFor(() -> {
            // Fake time moves 600 ms per poll until the splash starts the next screen. peek leaves
            // the intent in place for next().
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Activity main = next(splash);
        assertTrue(main instanceof MainActivity);
        giveFix(39.9087, 116.3975, 12f);
        // Real-time polling, since showing the fix may involve background threads.
        waitFor(() -> !text(main, R.id.tvLatitude).isEmpty());
        System.out.println("location shown: " + text(main, R.id.tvLatitude) + ", " + text(main, R.id.tvLongitude)
                + " ±" + text(main, R.id.tvAccuracy));
        System.out.println("screenshot: " + capture(main, "3-main"));
    }
}
