/*
 * Robolectric tests for small screens and MobHelper. They cover the common-problems and
 * cooperation pages opened from MainActivity's 我的 tab, and two web pages given their URL and title
 * by extras. They also cover MobHelper writing events to a file on external storage depending on
 * the write permission. Host.tap is given the text or description of what to tap, and Host.started
 * returns the activity the last action started. The event tests build a CooperationActivity only
 * as the BaseActivity that MobHelper needs.
 */
package com.example.paidkyb.main.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.Host;
import com.example.paidkyb.MainActivity;
import com.example.paidkyb.R;
import com.example.paidkyb.bean.MobEvent;
import com.example.paidkyb.helper.MobHelper;
import com.example.paidkyb.main.information.activity.ItemDetailsActivitys;
import com.example.paidkyb.main.loan.activity.H5WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Before
    public void server() {
        Host.server();
    }

    @Test
    public void commonProblemsAndCooperationFromTheMyPageCloseWithTheBackArrow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        Host.tap(main, "我的");
        Host.tap(main, "常见问题");
        Activity problems = Host.started();
        assertNotNull(Host.find(problems.getWindow().getDecorView(), "常见问题"));
        // The page text holds each question followed by its answer on the next line.
        assertTrue(content(problems).contains("多久可以到账？\n审核通过后一般1小时内到账，以各产品页面说明为准。"));
        // "Navigate up" is the content description Android gives a toolbar's up arrow; tapping it
        // finishes the page.
        Host.tap(problems, "Navigate up");
        assertTrue(problems.isFinishing());
        Host.tap(main, "商务合作");
        Activity cooperation = Host.started();
        assertNotNull(Host.find(cooperation.getWindow().getDecorView(), "商务合作"));
        // The cooperation page shows the cooperation_text string unchanged.
        assertEquals(cooperation.getString(R.string.cooperation_text), content(cooperation));
        Host.tap(cooperation, "Navigate up");
        assertTrue(cooperation.isFinishing());
    }

    @Test
    public void strategyAndBannerPagesLoadTheirUrlWithTheTitle() {
        // Web pages use h5BaseUrl, a separate base from the baseUrl used for the agreement links.
        String h5 = Host.server().h5BaseUrl();
        // The strategy page gets position 8 and a url extra, and its web view loads that url as
        // given.
        Activity strategy = Robolectric.buildActivity(ItemDetailsActivitys.class, new Intent(RuntimeEnvironment.getApplication(),
                ItemDetailsActivitys.class).putExtra("position", 8).putExtra("url", h5 + "news/3.html")).setup().get();
        assertEquals(h5 + "news/3.html", loaded(strategy));
        // Started from the strategy page. Host.started then returns the banner page, whose title
        // view shows the title argument.
        H5WebViewActivity.start(strategy, "信用卡精选", h5 + "cards/1.html");
        Activity banner = Host.started();
        assertTrue(banner instanceof H5WebViewActivity);
        assertEquals("信用卡精选", ((TextView) banner.findViewById(R.id.title)).getText().toString());
        assertEquals(h5 + "cards/1.html", loaded(banner));
    }

    @Test
    public void grantedWriteAppendsEachEventToTheFile() throws Exception {
        BaseActivity a = Robolectric.buildActivity(CooperationActivity.class).setup().get();
        // Granted before any write, so both saves go straight to the file without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = eventFile();
        MobHelper.getInstance().saveEventToSDCard(a, new MobEvent("apply", Collections.singletonMap("id", "1")));
        MobHelper.getInstance().saveEventToSDCard(a, new MobEvent("login", Collections.singletonMap("id", "2")));
        // Each event is appended as its name, a space, the map's toString and a newline, in call
        // order; the second save does not replace the first.
        assertEquals("apply {id=1}\nlogin {id=2}\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void refusedWriteShowsThePromptOrTheWarningAndWritesNothing() {
        BaseActivity a = Robolectric.buildActivity(CooperationActivity.class).setup().get();
        File file = eventFile();
        // When a rationale should be shown, a refusal brings 请先授权; when not, the longer warning
        // appears. Neither case creates the file.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MobHelper.getInstance().saveEventToSDCard(a, new MobEvent("apply", Collections.emptyMap()));
        refuse(a);
        assertEquals("请先授权", ShadowToast.getTextOfLatestToast());
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        MobHelper.getInstance().saveEventToSDCard(a, new MobEvent("apply", Collections.emptyMap()));
        refuse(a);
        assertEquals("您拒绝授权可能导致应用无法正常使用", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
    }

    private static File eventFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "捷信超贷.txt");
        // Deletes any file left by another test, so the content check sees only this test's
        // events.
        file.delete();
        return file;
    }

    /** The system's refusal of the write permission the app asked for (the answer to its request). */
    private static void refuse(Activity a) {
        // Robolectric records the permission request as an activity started for result, and its
        // intent lists the requested permissions.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.getStringArrayExtra(names));
        // Feeds back the same names with PERMISSION_DENIED, which the activity receives as a
        // refused permission request. It then idles so the app's reaction runs.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(names, asked.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        Host.idle();
    }

    private static String content(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_content)).getText().toString();
    }

    private static String loaded(Activity a) {
        // Reads the URL from the first android.webkit.WebView under the window's decor view.
        return shadowOf(Host.first(a.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }
}
