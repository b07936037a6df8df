/*
 * Robolectric tests for LoginActivity's phone login. Before each test a new screen is built into
 * the login field. type and click each run one Host.idle after acting, and await runs Host.idle up
 * to 30 times until its condition holds. The tests cover three cases: a login with a code fetched
 * from the server, a local code shown when sending fails, and fixed review accounts that log in
 * without a sent code and get their own role.
 */
package com.example.paidkyb.main.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.paidkyb.Host;
import com.example.paidkyb.R;
import com.example.paidkyb.util.config.SystemParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Replaced by each open(). The review-account test calls open() again for every account, so
     * each one starts on a fresh screen.
     */
    private LoginActivity login;

    @Before
    public void open() {
        Host.server();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    private TextView view(int id) {
        return login.findViewById(id);
    }

    private void type(int id, String text) {
        view(id).setText(text);
        Host.idle();
    }

    private void click(int id) {
        view(id).performClick();
        Host.idle();
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) Host.idle();
    }

    private void assertOpens(int id, String url, String title) {
        click(id);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Host.server().baseUrl() + url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void smsCodeLoginStoresTheMember() {
        type(R.id.user_phone, "12345");
        click(R.id.yzm);
        // A five-digit number is refused with this toast.
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        String phone = "13800138000";
        type(R.id.user_phone, phone);
        click(R.id.yzm);
        await(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the button turns into a 60 second countdown and stops taking
        // taps.
        assertEquals("60s后重新发送", view(R.id.yzm).getText().toString());
        assertFalse(view(R.id.yzm).isClickable());
        String code = Host.server().smsCode(phone);
        type(R.id.user_code, "12");
        assertFalse(view(R.id.send).isEnabled());
        // Picks a four-digit code sure to be wrong: "1111" if the server's code is "0000",
        // otherwise "0000". The button enabling for it shows that enabling does not depend on the
        // code being right.
        type(R.id.user_code, code.equals("0000") ? "1111" : "0000");
        assertTrue(view(R.id.send).isEnabled());
        click(R.id.send);
        // The first tap leaves the agreement box checked. The next tap is the one whose wrong code
        // is answered with 验证码错误 and no login.
        assertTrue(((CheckBox) view(R.id.cb_agreement)).isChecked());
        SystemParams params = SystemParams.getInstance();
        click(R.id.send);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(params.isLoginiIn());
        type(R.id.user_code, code);
        click(R.id.send);
        await(login::isFinishing);
        assertTrue(params.isLoginiIn());
        assertEquals(phone, params.getString("phoneNum"));
        assertEquals("0", params.getString("isID"));
        assertEquals("0", params.getString("isMsg"));
        assertEquals("NORMAL", params.getString("role"));
        // A successful login ends the screen with result code 9 for its caller.
        assertEquals(9, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        // The agreement and privacy links are checked after login too, with the same URL paths and
        // titles as on the About screen.
        assertOpens(R.id.tv_agreement, "xy.html?type=1&name=捷信超贷", "用户协议");
        assertOpens(R.id.tv_privacy, "privacy.html?app_id=896&channel_id=6", "隐私协议");
    }

    @Test
    public void failedSmsShowsTheLocalCode() {
        type(R.id.user_phone, "123-4567-89");
        click(R.id.yzm);
        // After the tap the pin_code panel becomes visible. Joining the text of its four digit
        // views gives a code that enables the send button.
        await(() -> login.findViewById(R.id.pin_code).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.pin_code).getVisibility());
        String shown = "" + view(R.id.tv_pin_num1).getText() + view(R.id.tv_pin_num2).getText()
                + view(R.id.tv_pin_num3).getText() + view(R.id.tv_pin_num4).getText();
        type(R.id.user_code, shown);
        assertTrue(view(R.id.send).isEnabled());
    }

    @Test
    public void reviewAccountsLogInWithTheirRole() {
        // Each row is phone, fixed code and expected role. For these numbers the send-code button
        // is disabled, so no code is requested, and login sets isID to "1" where the normal login
        // sets "0".
        for (String[] account : new String[][]{{"13333333331", "3331", "TEST"}, {"18800006661", "6661", "ADMIN"}}) {
            open();
            type(R.id.user_phone, account[0]);
            assertFalse(view(R.id.yzm).isEnabled());
            type(R.id.user_code, account[1]);
            ((CheckBox) view(R.id.cb_agreement)).setChecked(true);
            click(R.id.send);
            await(login::isFinishing);
            assertEquals(account[2], SystemParams.getInstance().getString("role"));
            assertEquals("1", SystemParams.getInstance().getString("isID"));
        }
    }
}
