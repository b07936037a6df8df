/*
 * Checks the bank hotline screen: confirming a row asks for CALL_PHONE and, when that is granted,
 * starts an ACTION_CALL intent to that bank's number. When it is refused, the screen shows a toast
 * and places no call. The first test reaches the screen from MainActivity's 信用宝 tab; the second
 * builds BankTelActivity directly. Robolectric delivers the permission request as an activity
 * started for result, which answer() inspects and replies to.
 */
package com.example.paidkyb.main.lettertreasure.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.example.paidkyb.Host;
import com.example.paidkyb.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankTelTest {

    @Before
    public void server() {
        Host.server();
    }

    @Test
    public void confirmedRowAsksForThePermissionAndCallsTheBank() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        Host.tap(main, "信用宝");
        Host.tap(main, "银行客服电话");
        Activity a = Host.started();
        assertNotNull(Host.find(a.getWindow().getDecorView(), "中国工商银行"));
        assertNotNull(Host.find(a.getWindow().getDecorView(), "95588"));
        Host.tap(a, "招商银行");
        // The confirm prompt lives in the activity's second window and names the number of the
        // bank just tapped, 95555 here.
        assertNotNull(Host.find(Host.windows(a).get(1), "是否确定拨打95555客服电话"));
        Host.tap(a, "确定");
        // The permission is marked granted on the application shadow as well as in the reply sent
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(a, PackageManager.PERMISSION_GRANTED);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95555", call.getDataString());
    }

    @Test
    public void refusedPermissionPlacesNoCall() {
        Activity a = Robolectric.buildActivity(BankTelActivity.class).setup().get();
        Host.tap(a, "中国银行");
        Host.tap(a, "确定");
        answer(a, PackageManager.PERMISSION_DENIED);
        assertEquals("没有授予打电话权限", ShadowToast.getTextOfLatestToast());
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity may return null, so both no intent and a non-call intent pass.
        assertNotEquals(Intent.ACTION_CALL, last == null ? null : last.getAction());
    }

    /** The system's answer to the permission request the screen made. */
    private static void answer(Activity a, int result) {
        // The request shows up as the next activity started for result, and its intent must ask
        // for CALL_PHONE alone.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.getStringArrayExtra(names));
        // The reply echoes the requested names with one result code per name, under the platform's
        // permission result extras, so the screen's permission callback sees the given result for
        // CALL_PHONE.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(names, asked.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        Host.idle();
    }
}
