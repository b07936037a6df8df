/*
 * Opens MainActivity against the test server, switches to the 贷款 tab and exercises its paged
 * product lists. Each page is found through the tab's child fragment manager by the tag a fragment
 * pager adapter gives its items. rows() reduces a page's visible rows to their names, with a *
 * where the badge shows. One test checks row texts, load-more, pull-to-refresh, the details page
 * and the four other tabs. The other checks that applying needs a login and then opens the apply
 * page, or, when its dialog is cancelled, nothing. The show_product_details config value set
 * before a tap decides which path the apply button takes.
 */
package com.example.paidkyb.main.jk;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.paidkyb.Host;
import com.example.paidkyb.MainActivity;
import com.example.paidkyb.R;
import com.example.paidkyb.main.jk.fragment.LoanFragment;
import com.example.paidkyb.helper.ConfigHelper;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.loan.activity.WebViewActivity;
import com.example.paidkyb.main.my.activity.LoginActivity;
import com.example.paidkyb.util.config.SystemParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoanListTest {
    /**
     * Set in openLoanTab before each test and used by every helper that looks up fragments.
     */
    private MainActivity main;

    @Before
    public void openLoanTab() {
        Host.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        // Tapping the tab label switches MainActivity to the loan tab, so loanTab() finds it
        // visible.
        Host.tap(main, "贷款");
    }

    private RecyclerView page(int pos) {
        // The tag reads android:switcher:<pager id>:<position>, so pos 0 is the hot list and 1 to
        // 4 the later tabs; if that page's fragment is absent, the chained call throws.
        return loanTab().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pos)
                .getView().findViewById(R.id.lrecyclerview_newest);
    }

    /** The 贷款 tab on screen, whose own fragment manager holds its pages. */
    private LoanFragment loanTab() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a visible LoanFragment counts, so a loan fragment that is held but hidden is
            // skipped.
            if (f instanceof LoanFragment && f.isVisible()) return (LoanFragment) f;
        }
        throw new AssertionError("no 贷款 tab");
    }

    /** The names of the rows on screen, "*" after a row with its badge. */
    private String rows(int pos) {
        RecyclerView list = page(pos);
        StringBuilder s = new StringBuilder();
        // Only laid-out children are read, so rows scrolled off screen are absent from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            s.append(((TextView) row.findViewById(R.id.tv_prod)).getText())
                    .append(row.findViewById(R.id.img_gif).getVisibility() == View.VISIBLE ? "* " : " ");
        }
        // trim drops the space left after the last name, giving for example "速借宝* 好信钱包* 金橙贷* 星河借".
        return s.toString().trim();
    }

    /**
     * Taps the apply button of the first row on page 0 and returns the next activity the app
     * started, or null if none.
     */
    private Intent applyOnFirstHotRow() {
        page(0).getChildAt(0).findViewById(R.id.tv_apply).performClick();
        Host.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A three-event drag in raw pixels from y 10 to 400, which under the fixed xhdpi density pulls
     * the list into a refresh.
     */
    private void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        Host.idle();
    }

    @Test
    public void tabsListPageRefreshAndOpenDetails() {
        assertEquals("速借宝* 好信钱包* 金橙贷* 星河借", rows(0));
        StringBuilder first = new StringBuilder();
        Host.texts(page(0).getChildAt(0), first);
        // Host.texts appends each text on the row followed by a newline, so the string ends with
        // one.
        assertEquals("速借宝\n20000\n最高额度(元)\n0.03%\n日利率\n立即申请\n最快1小时放款\n12580人已申请\n", first.toString());

        RecyclerView hot = page(0);
        // The first scroll loads more, raising the count from 4 to 6; the second finds nothing
        // further and leaves it at 6.
        hot.scrollBy(0, 5000);
        Host.idle();
        assertEquals(6, hot.getAdapter().getItemCount());
        hot.scrollBy(0, 5000);
        Host.idle();
        assertEquals(6, hot.getAdapter().getItemCount());
        hot.scrollToPosition(0);
        Host.idle();
        // Pulling from the top reloads page one, so the count drops back to 4.
        pull(hot);
        assertEquals(4, hot.getAdapter().getItemCount());

        // With this config value, the apply button opens ItemDetailsActivity with the product's id
        // and title as extras.
        ConfigHelper.getInstance().putConfig("show_product_details", "7");
        Intent details = applyOnFirstHotRow();
        assertEquals(ItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("id"));
        assertEquals("速借宝", details.getStringExtra("title"));

        String[] tabs = {"最新", "极速贷", "大额贷", "信用贷"};
        String[] expected = {"星河借* 青松贷", "速借宝* 闪电花", "金橙贷* 安心分期", "好信钱包* 白云借"};
        // Each tab label is tapped in turn and page i+1 is checked, since page 0 is the hot list
        // handled above.
        for (int i = 0; i < tabs.length; i++) {
            Host.tap(main, tabs[i]);
            assertEquals(expected[i], rows(i + 1));
        }
    }

    @Test
    public void quickApplyDialogLogsInOrOpensTheApplyPage() {
        ConfigHelper.getInstance().putConfig("show_product_details", "3");
        // With value 3 and no user logged in, the tap starts LoginActivity and no fragment tagged
        // LoanAdapter is added.
        assertEquals(LoginActivity.class.getName(), applyOnFirstHotRow().getComponent().getClassName());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("LoanAdapter"));

        SystemParams.getInstance().setUserInfo("10100", "13900000001");
        page(0).getChildAt(0).findViewById(R.id.tv_apply).performClick();
        // The main looper is advanced 500 ms so delayed work after the tap runs before the started
        // activity is read; by then no LoanAdapter fragment remains.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Host.idle();
        Host.idle();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("速借宝", web.getStringExtra("title"));
        // The URL carries status=true and the phone passed to setUserInfo, and isShowBackDialog is
        // false.
        assertEquals(Host.server().h5BaseUrl() + "cash_with/index.html?status=true&phone=13900000001", web.getStringExtra("url"));
        assertFalse(web.getBooleanExtra("isShowBackDialog", true));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("LoanAdapter"));

        // This time the dialog is cancelled right after the tap, and even after the same 500 ms
        // wait no activity is started.
        page(0).getChildAt(0).findViewById(R.id.tv_apply).performClick();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LoanAdapter")).getDialog().cancel();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Host.idle();
        Host.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
