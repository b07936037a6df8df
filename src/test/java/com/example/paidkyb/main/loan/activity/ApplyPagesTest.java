/*
 * Tests the two web apply pages against the test server: WebViewActivity, opened as a product's
 * details page opens it, and WebViewActivity2. open() builds either screen from an intent whose
 * class it sets, and applyPage() adds the extras that turn on the leave dialog. web() reaches the
 * Robolectric shadow of the Android WebView inside the page's com.tencent.smtt view, to read
 * loaded URLs and the download listener. The leave dialog (tag back) and the download dialog (tag
 * down) both list other products; products() reads their names and can tap the first. next()
 * returns the next activity the app started.
 */
package com.example.paidkyb.main.loan.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.paidkyb.Host;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.util.config.SystemParams;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApplyPagesTest {
    /**
     * The application context, set before each test and used to target intents and fetch system
     * services.
     */
    private Context app;

    @Before
    public void server() {
        Host.server();
        app = RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points the intent at the screen, so callers pass only extras.
        T page = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        Host.idle();
        return page;
    }

    /** The apply page as the details page opens it for a product with its own page. */
    private WebViewActivity applyPage() {
        // isShowBackDialog true makes back show the product dialog, which the first two tests rely
        // on.
        return open(WebViewActivity.class, new Intent().putExtra("url", Host.server().h5BaseUrl() + "products/2.html")
                .putExtra("title", "闪电花").putExtra("isShowBackDialog", true).putExtra("isEnterDetail", true));
    }

    private static ShadowWebView web(Activity page) {
        // The layout's webview is a com.tencent.smtt.sdk WebView; its getView() yields the Android
        // WebView that Robolectric shadows.
        return shadowOf((android.webkit.WebView) ((WebView) page.findViewById(R.id.webview)).getView());
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    /** The dialog's product list: its names, and taps the first when asked. */
    private static String products(DialogFragment dialog, boolean tapFirst) {
        RecyclerView list = dialog.getDialog().findViewById(R.id.recyclerView);
        StringBuilder s = new StringBuilder();
        // Only rows laid out on screen are read, and the names are joined by single spaces.
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.product_name)).getText()).append(' ');
        }
        if (tapFirst) {
            // The first row is tapped only after the names are read, so the returned names are
            // those shown before the tap.
            list.getChildAt(0).performClick();
            Host.idle();
        }
        return s.toString().trim();
    }

    private static Intent next() {
        return shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void backOffersProductsThatOpenPageTwo() {
        WebViewActivity page = applyPage();
        assertEquals("闪电花", title(page));
        assertEquals(Host.server().h5BaseUrl() + "products/2.html", web(page).getLastLoadedUrl());
        // The toolbar back button shows the dialog tagged back instead of closing the page.
        page.findViewById(R.id.back).performClick();
        Host.idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("back");
        // Tapping 白云借 opens its own page, products/4.html, in WebViewActivity2 and finishes this
        // page.
        assertEquals("白云借 安心分期 青松贷", products(dialog, true));
        Intent two = next();
        assertEquals(WebViewActivity2.class.getName(), two.getComponent().getClassName());
        assertEquals(Host.server().h5BaseUrl() + "products/4.html", two.getStringExtra("url"));
        assertEquals("白云借", two.getStringExtra("title"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeIconPlainBackAndHiddenCopy() {
        WebViewActivity page = applyPage();
        // Hardware back shows the same dialog; its close icon removes the dialog and finishes the
        // page.
        page.onBackPressed();
        Host.idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("back");
        dialog.getDialog().findViewById(R.id.iv_close).performClick();
        Host.idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("back"));
        assertTrue(page.isFinishing());

        // Without isShowBackDialog, back finishes at once and adds no fragment.
        WebViewActivity plain = open(WebViewActivity.class, new Intent().putExtra("url", Host.server().h5BaseUrl() + "cash_with/index.html"));
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertTrue(plain.getSupportFragmentManager().getFragments().isEmpty());

        WebViewActivity2 article = open(WebViewActivity2.class, new Intent().putExtra("url", Host.server().h5BaseUrl() + "news/1.html")
                .putExtra("title", "资讯").putExtra("showCopyPhone", false));
        // showCopyPhone false keeps the copy button from being visible.
        assertFalse(article.findViewById(R.id.tv_copy_phonenum).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pageTwoCopiesPhoneAndOffersProductsDuringDownload() {
        // The phone set here is what the copy button later places on the clipboard.
        SystemParams.getInstance().setUserInfo("10100", "13900000001");
        WebViewActivity2 page = open(WebViewActivity2.class, new Intent().putExtra("url", Host.server().h5BaseUrl() + "products/5.html")
                .putExtra("title", "金橙贷").putExtra("id", 5));
        assertEquals("金橙贷", title(page));
        assertEquals(Host.server().h5BaseUrl() + "products/5.html", web(page).getLastLoadedUrl());
        assertNotNull(Host.tap(page, "复制手机号"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13900000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        String apk = Host.server().baseUrl() + "apk/p5.apk";
        // The listener is called as the page would call it for an APK link; the app hands that URL
        // to DownloadManager as its first request and shows the dialog tagged down.
        web(page).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1024);
        Host.idle();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(apk, shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("down");
        TextView hint = dialog.getDialog().findViewById(R.id.tv_hint);
        assertEquals("您的应用正在下载中...", hint.getText().toString());
        // The completion broadcast carries download id 0, and after it the same hint view reads
        // that the download is done.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Host.idle();
        assertEquals("您的应用已经下载完成...", hint.getText().toString());

        // The down dialog offers the same three products, and tapping the first opens
        // products/4.html.
        assertEquals("白云借 安心分期 青松贷", products(dialog, true));
        Intent other = next();
        assertEquals(WebViewActivity2.class.getName(), other.getComponent().getClassName());
        assertEquals(Host.server().h5BaseUrl() + "products/4.html", other.getStringExtra("url"));
    }
}
