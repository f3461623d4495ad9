/*
 * Checks the splash screen's consent dialog and sign-in. Declining finishes the splash without
 * storing consent or opening a screen, and accepting stores isReadPrivacy and leads to
 * MainActivity. With consent already stored, no dialog shows. A stored name and password sign in,
 * while a failed sign-in only shows the FAILED notice before the main screen still follows.
 * awaitNext advances the main looper because the splash moves on through delayed messages, and
 * release drops each splash from EventBus so later events do not reach it.
 */
package com.bravozo.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravozo.map.act.MainActivity;
import com.bravozo.map.act.SplashActivity;
import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.util.SharePreferenceUtils;
import com.xiweijiaoyu.worldpano.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;

import java.time.Duration;

/** Job 1: the splash asks for privacy consent, then signs in and opens the map screen. */
public class SplashTest extends AppTest {
    /**
     * Notice text looked for anywhere in the splash's view tree.
     */
    private static final String FAILED = "初始化失败，请退出应用重新进入！";

    @After
    public void signOut() {
        // Signing out after each test keeps a login from carrying into the next one.
        CacheUtils.exitLogin();
    }

    @Test
    public void privacyConsentLeadsToMain() {
        SplashActivity first = start(SplashActivity.class);
        assertEquals("用户协议和隐私政策", ((TextView) latestDialog().findViewById(R.id.tvTitle)).getText().toString());
        clickInDialog(R.id.btnCancel);
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        // Declining leaves consent unset, read back with false as the default.
        assertFalse((Boolean) SharePreferenceUtils.get("isReadPrivacy", false));
        // The first splash is released before the second starts, so only one stays subscribed.
        release(first);

        SplashActivity splash = start(SplashActivity.class);
        clickInDialog(R.id.btnConfirm);
        assertTrue((Boolean) SharePreferenceUtils.get("isReadPrivacy", false));
        assertEquals(MainActivity.class.getName(), awaitNext(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        release(splash);
    }

    /** With consent stored: no dialog; a cached user is signed in, and a failed sign-in only shows a notice. */
    @Test
    public void storedConsentSignsInCachedUser() {
        SharePreferenceUtils.put("isReadPrivacy", true);
        SharePreferenceUtils.put("user_name", "alice");
        SharePreferenceUtils.put("user_password", "secret");
        SplashActivity splash = start(SplashActivity.class);
        assertNull(latestDialog());
        assertTrue(CacheUtils.isLogin());
        assertFalse(shows(splash, FAILED));
        assertEquals(MainActivity.class.getName(), awaitNext(splash).getComponent().getClassName());
        release(splash);

        // After signing out, only the name is put back; the sign-in then fails, the user stays
        // signed out, and the notice shows, yet the main screen still follows.
        CacheUtils.exitLogin();
        SharePreferenceUtils.put("user_name", "alice");
        SplashActivity failed = start(SplashActivity.class);
        assertFalse(CacheUtils.isLogin());
        assertTrue(shows(failed, FAILED));
        assertEquals(MainActivity.class.getName(), awaitNext(failed).getComponent().getClassName());
        release(failed);
    }

    /** Lets the splash's delayed messages run until it starts the next screen. */
    private static Intent awaitNext(Activity splash) {
        waitFor(() -> {
            // Each poll moves the clock on by 600 ms; peek leaves the intent queued, so the get
            // below still returns it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The splash stays subscribed until destroyed; later sign-in events must not reach it. */
    private static void release(Activity activity) {
        // Unregisters only when the activity is still subscribed.
        if (EventBus.getDefault().isRegistered(activity)) EventBus.getDefault().unregister(activity);
    }

    static boolean shows(Activity activity, String text) {
        // Searches from the window's decor view, so any visible text in the activity counts.
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // The whole text must match exactly; ViewGroups are then searched depth-first, and the
        // first match stops the walk.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
