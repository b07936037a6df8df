/*
 * Robolectric tests for the About screen and the agreement web page. The first test builds
 * AboutActivity and checks its name, description and logo. It then checks that each of its two
 * links starts AgreementActivity with a "url" extra (Host.server()'s base URL plus a path) and a
 * "title" extra. The second test builds AgreementActivity from those same extras and checks four
 * things: the title, the URL its web view loaded, the back button, and both methods of the
 * JavaScript object registered under "Android".
 */
package com.example.paidkyb.main.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.paidkyb.Host;
import com.example.paidkyb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAgreementTest {

    @Before
    public void server() {
        // Runs before every test, so Host.server() has been called before any activity below is
        // built.
        Host.server();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * If the click started no activity, getNextStartedActivity returns null and the test fails
     * with a NullPointerException rather than an assertion message.
     */
    private static void assertOpens(Activity activity, int id, String url, String title) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Host.server().baseUrl() + url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    private static AgreementActivity agreement(String url) {
        return Robolectric.buildActivity(AgreementActivity.class, new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class)
                .putExtra("url", url).putExtra("title", "用户协议")).setup().get();
    }

    private static ShadowWebView web(AgreementActivity activity) {
        // Robolectric's ShadowWebView works on android.webkit.WebView, so the
        // com.tencent.smtt.sdk.WebView found by id is first unwrapped with getView().
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webview)).getView());
    }

    @Test
    public void aboutShowsTheAppAndOpensTheAgreements() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        assertEquals("捷信超贷", text(about, R.id.appname));
        assertEquals(about.getString(R.string.btn_text3, "捷信超贷"), text(about, R.id.about_content));
        assertEquals(R.mipmap.ic_launcher, shadowOf(((ImageView) about.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());
        assertOpens(about, R.id.tv_agreement, "xy.html?type=1&name=捷信超贷", "用户协议");
        assertOpens(about, R.id.tv_privacy, "privacy.html?app_id=896&channel_id=6", "隐私协议");
    }

    @Test
    public void agreementLoadsTheUrlAndCloses() {
        String url = Host.server().baseUrl() + "xy.html";
        AgreementActivity page = agreement(url);
        assertEquals("用户协议", text(page, R.id.title));
        assertEquals(url, web(page).getLastLoadedUrl());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
        // A new page is built because the first one is already finishing after the back tap.
        page = agreement(url);
        // With this on, starting an intent that no installed activity resolves throws, so the test
        // passes only if openQQ neither throws nor leaves a started activity behind.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((AgreementActivity.WebAppInterface) web(page).getJavascriptInterface("Android")).openQQ("10001");
        assertNull(shadowOf(page).getNextStartedActivity());
        ((AgreementActivity.WebAppInterface) web(page).getJavascriptInterface("Android")).close();
        assertTrue(page.isFinishing());
    }
}
