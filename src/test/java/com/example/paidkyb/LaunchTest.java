package com.example.paidkyb;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.example.paidkyb.addfunction.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void server() {
        Host.server();
    }

    @Test
    public void firstLaunchShowsThePrivacyDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle();
        Fragment shown = splash.getSupportFragmentManager().findFragmentByTag(SplashActivity.class.getName());
        assertTrue(shown instanceof PrivacyDialog);
        Dialog dialog = ((PrivacyDialog) shown).getDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(Host.find(dialog.getWindow().getDecorView(), "同意"));
    }
}
