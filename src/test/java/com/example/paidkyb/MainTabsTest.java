/*
 * Checks MainActivity's bottom tab bar: which fragment fills the content container for each tab,
 * that home category labels open the loan tab at a given sub-tab, and that rows on the tools tab
 * request their screens. main() and shown() are package-visible so MyPageTest can build the
 * activity and check tabs the same way.
 */
package com.example.paidkyb;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.paidkyb.main.cfd.fragment.WealthFragment;
import com.example.paidkyb.main.jk.fragment.LoanFragment;
import com.example.paidkyb.main.lettertreasure.activity.BankTelActivity;
import com.example.paidkyb.main.lettertreasure.activity.CreditCardActivity;
import com.example.paidkyb.main.lettertreasure.fragment.ToolsFragment;
import com.example.paidkyb.main.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void server() {
        Host.server();
    }

    static MainActivity main() {
        // Idling after setup lets the home data reach the first tab before a test taps anything.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        return main;
    }

    /** The tab's fragment on screen, after checking that only that tab of the bottom bar is marked. */
    static Fragment shown(MainActivity main, int tab) {
        ViewGroup bar = main.findViewById(R.id.ll_tab);
        // Each child of ll_tab is one tab, and only the child at the given index may be selected;
        // for tab 1, child 0 must be unselected, child 1 selected and the rest unselected.
        for (int i = 0; i < bar.getChildCount(); i++) assertEquals(i == tab, bar.getChildAt(i).isSelected());
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only visible fragments placed in fl_content count, and a second visible one fails
            // the check, so exactly one tab screen may show at a time.
            if (f.isVisible() && f.getId() == R.id.fl_content) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        // Null comes back if no fragment in fl_content is visible.
        return shown;
    }

    @Test
    public void tabsShowTheirScreensAndHomeCategoriesOpenLoanAtTheirSubTab() {
        MainActivity main = main();
        // InitMainActivity has to return the very instance that Robolectric built.
        assertSame(main, MainActivity.InitMainActivity());
        assertTrue(shown(main, 0) instanceof WealthFragment);
        // "大额贷" is a category label on the home screen, not a bottom-bar label; tapping it must
        // switch to tab 1 with sub-tab 3 selected.
        Host.tap(main, "大额贷");
        LoanFragment loan = (LoanFragment) shown(main, 1);
        assertEquals(3, loan.tab_layout.getSelectedTabPosition());
        Host.tap(main, "我的");
        assertTrue(shown(main, 3) instanceof MyFragment);
        Host.tap(main, "首页");
        assertTrue(shown(main, 0) instanceof WealthFragment);
        Host.tap(main, "极速贷");
        // Returning to the loan tab reuses the same LoanFragment, which now moves to sub-tab 2 for
        // "极速贷".
        assertSame(loan, shown(main, 1));
        assertEquals(2, loan.tab_layout.getSelectedTabPosition());
    }

    @Test
    public void toolsTabOpensTheCalculatorAndTheBankNumbers() {
        MainActivity main = main();
        Host.tap(main, "信用宝");
        assertTrue(shown(main, 2) instanceof ToolsFragment);
        // Rows without text are tapped by their id name.
        Host.tap(main, "ll_credit_card");
        assertEquals(CreditCardActivity.class.getName(), LaunchTest.nextStarted());
        Host.tap(main, "ll_bank_tel");
        // The previous call took the credit-card intent off the queue, so this check sees only the
        // bank-number screen.
        assertEquals(BankTelActivity.class.getName(), LaunchTest.nextStarted());
    }
}
