/*
 * Base class for Robolectric tests that drive the app's real activities on the JVM. start builds
 * an activity through setup, records it in a static list and drains the main looper; next follows
 * the last explicit intent an activity fired. After each test, leaveEventBus uses that list to
 * unregister the started activities from the default EventBus. Other helpers grant location, feed
 * GPS fixes, tap views and dialogs, poll for results of background threads, and save screenshots;
 * every subclass also runs with LegacyGpsStatusShadow.
 */
package com.bravozo.map;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the app's tests: start screens, give location fixes, wait, tap dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyGpsStatusShadow.class)
public abstract class AppTest {

    /**
     * Static so the static helpers can fill it; cleared after each test, so it holds only the
     * current test's activities.
     */
    private static final List<Activity> started = new ArrayList<>();

    /** Crash reports go to this machine, where nothing listens, not to the reporting service. */
    @Before
    public void reportCrashesLocally() {
        CrashReport.setServerUrl("http://127.0.0.1:9/");
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() moves the activity through create, start, post-create, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Recorded so leaveEventBus can unregister it later.
        started.add(controller.get());
        idle();
        return controller.get();
    }

    /** EventBus is static: screens a test left open would get the next test's events. */
    @After
    public void leaveEventBus() {
        for (Activity activity : started) {
            // Only activities that registered themselves are unregistered.
            if (EventBus.getDefault().isRegistered(activity)) EventBus.getDefault().unregister(activity);
        }
        started.clear();
    }

    /** The activity the given one started last, started itself. */
    protected static Activity next(Activity from) throws Exception {
        // The intent is removed from the queue, so a second next() without a new launch fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started from " + from);
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Runs the main looper until the condition holds; background work (api, Glide) uses real threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline of 10 seconds; the condition is checked after each idle, so a result
        // already posted passes on the first pass without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            try {
                // The 20 ms pause lets real background threads post their results before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        // Runs only tasks due at the looper's current time; delayed tasks need idleFor, as some
        // tests call directly.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Enables GPS and hands the platform a fix, as a device's receiver would. */
    protected static void giveFix(double lat, double lng, float accuracy) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Enabled on every call, so a single giveFix both turns GPS on and delivers the fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(accuracy);
        // Both timestamps come from the current clocks, so the fix carries fresh times.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view with this id in the latest dialog. */
    protected static void clickInDialog(int id) {
        // Throws NullPointerException if the latest dialog has no view with this id; idle then
        // runs the work the click posted.
        latestDialog().findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Saves the activity's window as a PNG under target/screenshots (NATIVE graphics draw it). */
    protected static File capture(Activity activity, String name) throws IOException {
        return capture(activity.getWindow(), name);
    }

    protected static File capture(Window window, String name) throws IOException {
        View decor = window.getDecorView();
        // At least 1×1 because createBitmap rejects a zero width or height, as a window that was
        // never laid out has.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        // Relative to the working directory; mkdirs creates the folder on first use.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
