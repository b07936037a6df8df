/*
 * Covers the "我的" tab of MainActivity, both logged out and logged in through user info in
 * SystemParams: which texts and rows show, which screen each row asks for, how the unread-message
 * badge behaves, and how the review-message screen leads back to the loan tab. myPage builds the
 * activity through MainTabsTest.main and taps the tab. opens checks that the label was found and
 * that the expected screen was requested, and uses the label as the failure message so a failing
 * row is named.
 */
package com.example.paidkyb;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.paidkyb.main.jk.fragment.LoanFragment;
import com.example.paidkyb.main.my.activity.CommonProblemActivity;
import com.example.paidkyb.main.my.activity.CooperationActivity;
import com.example.paidkyb.main.my.activity.FeedbackActivity;
import com.example.paidkyb.main.my.activity.LoginActivity;
import com.example.paidkyb.main.my.activity.NewMessageActivity;
import com.example.paidkyb.main.my.activity.SettingActivity;
import com.example.paidkyb.main.my.fragment.MyFragment;
import com.example.paidkyb.util.config.SystemParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @Before
    public void server() {
        Host.server();
    }

    private static MainActivity myPage() {
        MainActivity main = MainTabsTest.main();
        Host.tap(main, "我的");
        return main;
    }

    private static void opens(MainActivity main, String label, Class<?> screen) {
        // A null return means no visible view carried the label, which is reported before the
        // screen check.
        assertNotNull(label, Host.tap(main, label));
        assertEquals(label, screen.getName(), LaunchTest.nextStarted());
    }

    @Test
    public void loggedOutAsksToLogInAndEachRowOpensItsScreen() {
        MainActivity main = myPage();
        // shown also asserts that tab 3 is the only one marked in the bar.
        View my = MainTabsTest.shown(main, 3).getView();
        assertNotNull(Host.find(my, main.getString(R.string.login_tip1)));
        // find skips views that are not visible, so the settings icon must be hidden or missing
        // while logged out.
        assertNull(Host.find(my, "img_setting"));
        // While logged out, these three entries all lead to LoginActivity.
        opens(main, "点击登录", LoginActivity.class);
        opens(main, "rl_login", LoginActivity.class);
        opens(main, "审核进度查询", LoginActivity.class);
        opens(main, "常见问题", CommonProblemActivity.class);
        opens(main, "意见反馈", FeedbackActivity.class);
        opens(main, "商务合作", CooperationActivity.class);
    }

    @Test
    public void loggedInShowsTheMaskedPhoneSettingsAndTheUnreadCount() {
        SystemParams.getInstance().setUserInfo("10002", "13812345678");
        MainActivity main = myPage();
        MyFragment my = (MyFragment) MainTabsTest.shown(main, 3);
        // The phone number shows with its middle four digits masked: "13812345678" appears as
        // "138****5678".
        assertNotNull(Host.find(my.getView(), "138****5678"));
        assertNotNull(Host.find(my.getView(), main.getString(R.string.login_tip2)));
        TextView badge = (TextView) Host.find(my.getView(), "msg_sum");
        // The badge text is read after the idles in myPage, so the unread count that arrives while
        // loading is already shown.
        assertEquals("2", badge.getText().toString());
        opens(main, "img_setting", SettingActivity.class);
        // A count of 100 is shown as "99+".
        my.updateMsg("100");
        assertEquals("99+", badge.getText().toString());
        SystemParams.getInstance().clearUserInfo();
        // After the user info is cleared, updateMsgState hides the badge completely (GONE, not
        // INVISIBLE).
        main.updateMsgState();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void theReviewMessageShowsTheLoanTabAndCloses() {
        SystemParams.getInstance().setUserInfo("10002", "13812345678");
        MainActivity main = myPage();
        // While logged in, this row opens NewMessageActivity instead of the login screen, and
        // Host.started builds that screen so it can be tapped.
        Host.tap(main, "审核进度查询");
        Activity message = Host.started();
        assertTrue(message instanceof NewMessageActivity);
        // Tapping the message closes the message screen and leaves MainActivity on tab 1 with the
        // loan screen.
        Host.tap(message, "tv_new_msg");
        assertTrue(message.isFinishing());
        assertTrue(MainTabsTest.shown(main, 1) instanceof LoanFragment);
    }
}
