/*
 * Robolectric tests for SettingActivity's version check, about row, logout and account closing.
 * open() writes the wanted versionCode into the shadow package manager before building the screen,
 * and the check compares against it. With 2, an update dialog offers a download; with 1, declining
 * the dialog closes the screen; with 3, only a toast says the app is current. dialogOf taps a row
 * and idles until a new dialog or any toast appears.
 */
package com.example.paidkyb.main.my.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.paidkyb.Host;
import com.example.paidkyb.R;
import com.example.paidkyb.util.config.SystemParams;
import com.example.paidkyb.util.download.DownLoadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        Host.server();
        // Clears DownLoadUtils' static instance by reflection, so an instance made in one test
        // does not carry into the next.
        ReflectionHelpers.setStaticField(DownLoadUtils.class, "instance", null);
    }

    private SettingActivity open(int versionCode) {
        // Set before the activity is built, so nothing in it can have read the previous code.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    /** Taps the row and returns the dialog it shows, waiting for the server's reply when there is one. */
    private static AlertDialog dialogOf(SettingActivity setting, int row) {
        Dialog before = ShadowDialog.getLatestDialog();
        setting.findViewById(row).performClick();
        // Stops after 30 idles, when the latest dialog differs from the one before the tap, or
        // when any toast exists. If only a toast came, the old dialog is returned and callers
        // ignore it.
        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == before && ShadowToast.getLatestToast() == null; i++) Host.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Host.idle();
    }

    @Test
    public void optionalUpdateDownloadsTheApk() {
        SystemParams.getInstance().setUserInfo("10001", "13333333331");
        SettingActivity setting = open(2);
        assertEquals("1.0", ((TextView) setting.findViewById(R.id.tv_version_name)).getText().toString());
        setting.findViewById(R.id.gywm).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Registers the system downloads provider package. Without it, the update button opens
        // that package's app details screen instead of downloading, as the next test shows.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(app.getPackageManager()).installPackage(downloads);
        AlertDialog update = dialogOf(setting, R.id.jcgx);
        assertEquals("1. 新增信用卡专区\n2. 优化借款申请流程", message(update));
        press(update, DialogInterface.BUTTON_POSITIVE);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request is queued, for the server's apk/app-release.apk.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(Host.server().baseUrl() + "apk/app-release.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void forcedUpdateAndLatestVersion() {
        SettingActivity setting = open(1);
        press(dialogOf(setting, R.id.jcgx), DialogInterface.BUTTON_POSITIVE);
        // Here the downloads provider is not installed, so the positive button opens its system
        // details page and the settings screen stays open.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.android.providers.downloads", settings.getDataString());
        assertFalse(setting.isFinishing());
        // A second check on the same screen: declining this dialog finishes the settings screen.
        press(dialogOf(setting, R.id.jcgx), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(setting.isFinishing());
        // With versionCode 3 no dialog appears, only the 已经是最新版本 toast.
        dialogOf(open(3), R.id.jcgx);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheUser() {
        SystemParams params = SystemParams.getInstance();
        params.setUserInfo("10001", "13333333331");
        params.setString("isID", "1");
        params.setString("isMsg", "1");
        params.setString("startData", "1");
        SettingActivity setting = open(1);
        AlertDialog close = dialogOf(setting, R.id.zxzh);
        // Declining the close-account dialog keeps the user logged in.
        assertEquals("您确定要注销账户吗？", message(close));
        press(close, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(params.isLoginiIn());
        AlertDialog logout = dialogOf(setting, R.id.login_out);
        assertEquals("您确定要退出登录吗？", message(logout));
        press(logout, DialogInterface.BUTTON_POSITIVE);
        assertFalse(params.isLoginiIn());
        // The joined string is empty only if all three values are empty strings; a null would add
        // the text null.
        assertEquals("", params.getString("isID") + params.getString("isMsg") + params.getString("startData"));
        assertEquals(View.GONE, setting.findViewById(R.id.login_out).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.zxzh).getVisibility());
        // A newly built screen also hides the logout row once the user is logged out.
        assertEquals(View.GONE, open(1).findViewById(R.id.login_out).getVisibility());
    }
}
