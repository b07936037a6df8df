/*
 * Tests the product details page as the loan list opens it, with the id, title and enterType
 * main_list extras that open() sets. texts() flattens every text in the window into one
 * newline-separated string for checks on the shown terms. The tests cover applying after a login
 * round trip, the back dialog that recommends another product, and leaving at once from a later
 * details page. They also cover an admin user whose apply button goes to a loan info page. next()
 * returns the next started activity.
 */
package com.example.paidkyb.main.loan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.paidkyb.Host;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.main.my.activity.LoginActivity;
import com.example.paidkyb.util.config.SystemParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ItemDetailsTest {

    @Before
    public void server() {
        Host.server();
    }

    /** The details page as the loan list opens it. */
    private ItemDetailsActivity open(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class)
                .putExtra("id", id).putExtra("title", title).putExtra("enterType", "main_list");
        ItemDetailsActivity details = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
        Host.idle();
        return details;
    }

    private static String texts(ItemDetailsActivity details) {
        StringBuilder s = new StringBuilder();
        Host.texts(details.getWindow().getDecorView(), s);
        return s.toString();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void detailsShowTheProductAndApplyAfterLogin() {
        ItemDetailsActivity details = open("1", "速借宝");
        String shown = texts(details);
        // The title appears twice, then applicants, amount range, term in days and daily rate;
        // startsWith pins their order.
        assertTrue(shown, shown.startsWith("速借宝\n速借宝\n12580人已申请\n1000-20000元\n额度范围(元)\n7-30天\n借款期限\n0.03%\n日利率\n"));
        assertTrue(shown, shown.contains("申请条件\n18-55周岁\n无逾期记录\n所需材料\n身份证\n手机号\n返回\n立即申请\n"));

        // With no user set, 立即申请 starts LoginActivity for a result.
        details.findViewById(R.id.send).performClick();
        ShadowActivity.IntentForResult login = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        SystemParams.getInstance().setUserInfo("10100", "13900000001");
        // User info is set before the result arrives, so on return the page sees a logged-in user
        // and opens the apply URL with that phone; result code 9 and null data are what the test
        // passes back.
        shadowOf(details).receiveResult(login.intent, 9, null);
        Host.idle();
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Host.server().h5BaseUrl() + "cash_with/index.html?status=true&phone=13900000001", web.getStringExtra("url"));
        assertEquals("速借宝", web.getStringExtra("title"));
        assertFalse(web.getBooleanExtra("isShowBackDialog", true));
    }

    @Test
    public void backOnFirstVisitRecommendsAProductThenReturns() {
        ItemDetailsActivity details = open("1", "速借宝");
        // Back on this first details page shows a dialog instead of leaving.
        details.findViewById(R.id.img_return).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first tap on the dialog button starts nothing and keeps it open; after idling, it
        // shows the recommended product, 好信钱包.
        dialog.findViewById(R.id.tv_get_num).performClick();
        assertTrue(dialog.isShowing());
        Host.idle();
        assertNull(next());
        assertEquals("好信钱包", ((TextView) dialog.findViewById(R.id.tv_pro_recommand)).getText().toString());
        // The second tap opens that product's page, products/3.html, in WebViewActivity2 and
        // closes the dialog.
        dialog.findViewById(R.id.tv_get_num).performClick();
        Host.idle();
        Intent page = next();
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        assertEquals(Host.server().h5BaseUrl() + "products/3.html", page.getStringExtra("url"));
        assertEquals("好信钱包", page.getStringExtra("title"));
        assertFalse(dialog.isShowing());

        // A second details page in the same test leaves on back with result code 4101 and shows no
        // dialog.
        ItemDetailsActivity again = open("2", "闪电花");
        again.findViewById(R.id.img_return).performClick();
        assertTrue(again.isFinishing());
        assertEquals(4101, shadowOf(again).getResultCode());
    }

    @Test
    public void adminGetsTheLoanPageAndMonthTermsReadInMonths() {
        SystemParams.getInstance().setUserInfo("10002", "18800006661");
        // With these user details and role ADMIN, the apply button opens loan_middle.html titled
        // 我的借款信息 instead of the phone URL.
        SystemParams.getInstance().setString("role", "ADMIN");
        ItemDetailsActivity details = open("3", "好信钱包");
        // Product 3 shows its term in months, 3-12个月, where product 1 showed days.
        assertTrue(texts(details).contains("2000-50000元\n额度范围(元)\n3-12个月\n"));
        details.findViewById(R.id.send).performClick();
        Host.idle();
        Intent web = next();
        assertEquals(Host.server().h5BaseUrl() + "cash_with/loan_middle.html", web.getStringExtra("url"));
        assertEquals("我的借款信息", web.getStringExtra("title"));
    }
}
