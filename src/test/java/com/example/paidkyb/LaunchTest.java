/*
 * Drives SplashActivity under Robolectric against the stub server and checks three things: the
 * privacy dialog on a first launch, what agreeing and declining store in SystemParams, and which
 * screen is asked for next. Each launch builds the activity through setup and then runs Host.idle,
 * so the server replies arrive before any assertion. nextStarted takes the most recent
 * started-activity intent off the shadow application's queue, so each call uses up one entry.
 * Values kept in SystemParams and ConfigHelper carry over between the two launches inside one
 * test.
 */
package com.example.paidkyb;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.example.paidkyb.addfunction.SplashActivity;
import com.example.paidkyb.helper.ConfigHelper;
import com.example.paidkyb.util.config.SystemParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Host.server starts the stub server only once and sets the paidkyb.baseUrl and
     * paidkyb.h5BaseUrl properties, so it has to run before any activity is built.
     */
    @Before
    public void server() {
        Host.server();
    }

    /** The screen the app asked for last (its class name), or null. */
    static String nextStarted() {
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The returned intent leaves the queue, so a screen that was checked once is not seen
        // again by a later call.
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * setup moves the activity through its lifecycle to a resumed state; the idle afterwards lets
     * the launch requests complete.
     */
    private static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle();
        return splash;
    }

    @Test
    public void firstLaunchShowsThePrivacyDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle();
        // The privacy dialog is a fragment tagged with the splash class name, and the dialog
        // itself comes from that fragment.
        Fragment shown = splash.getSupportFragmentManager().findFragmentByTag(SplashActivity.class.getName());
        assertTrue(shown instanceof PrivacyDialog);
        Dialog dialog = ((PrivacyDialog) shown).getDialog();
        assertTrue(dialog.isShowing());
        // The search starts at the dialog's own decor view, so "同意" must be inside the dialog and
        // not on the screen behind it.
        assertNotNull(Host.find(dialog.getWindow().getDecorView(), "同意"));
    }

    @Test
    public void agreeOpensMainAndALaterLaunchGoesStraightThere() {
        // Clearing the key first shows that the "7" checked below is written during the launch
        // itself.
        ConfigHelper.getInstance().putConfig("show_product_details", null);
        SplashActivity splash = launch();
        assertEquals("7", ConfigHelper.getInstance().getConfigByKey("show_product_details"));
        String token = SystemParams.getInstance().getString("uvToken");
        // A first launch must leave a non-empty uvToken; the final check shows that a second
        // launch keeps the same one.
        assertFalse(token.isEmpty());
        Host.tap(splash, "同意");
        assertTrue(SystemParams.getInstance().getBoolean("isAgreePrivacy", false));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());

        // On this second launch isAgreePrivacy is already true, so no dialog fragment is added and
        // the splash screen goes straight on to MainActivity.
        SplashActivity later = launch();
        assertNull(later.getSupportFragmentManager().findFragmentByTag(SplashActivity.class.getName()));
        assertTrue(later.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals(token, SystemParams.getInstance().getString("uvToken"));
    }

    @Test
    public void disagreeClosesTheAppWithoutStoringTheChoice() {
        SplashActivity splash = launch();
        // Declining finishes the splash screen, stores no choice and starts no screen.
        Host.tap(splash, "不同意");
        assertTrue(splash.isFinishing());
        assertFalse(SystemParams.getInstance().getBoolean("isAgreePrivacy", false));
        assertNull(nextStarted());
    }
}
