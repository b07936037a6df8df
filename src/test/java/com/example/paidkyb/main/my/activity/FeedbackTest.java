/*
 * Robolectric test that walks FeedbackActivity's send button through each refusal in turn: not
 * logged in, no problem type, then no content. It then makes a successful send and reads back what
 * the server recorded. toastOf clears the last toast, taps, and runs Host.idle up to 30 times
 * until a toast appears. This lets it work both for checks answered at once and for replies that
 * arrive later.
 */
package com.example.paidkyb.main.my.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.paidkyb.Host;
import com.example.paidkyb.R;
import com.example.paidkyb.util.config.SystemParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** Taps the view and returns the toast shown, waiting for the server's reply when there is one. */
    private static String toastOf(TextView view) {
        ShadowToast.reset();
        view.performClick();
        for (int i = 0; i < 30 && ShadowToast.getLatestToast() == null; i++) Host.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendsTheTypesTextAndPhone() {
        Host.server();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        TextView send = feedback.findViewById(R.id.send);
        assertEquals("请先登录", toastOf(send));
        SystemParams.getInstance().setUserInfo("10001", "13333333331");
        assertEquals("请选择问题类型", toastOf(send));
        // Shows that check6 excludes the others. Ticking it clears check2, and ticking check3 and
        // check2 afterwards clears it, while check2 and check3 stay checked together.
        CheckBox flow = feedback.findViewById(R.id.check2), ugly = feedback.findViewById(R.id.check3), other = feedback.findViewById(R.id.check6);
        flow.performClick();
        other.performClick();
        assertTrue(other.isChecked());
        assertFalse(flow.isChecked());
        ugly.performClick();
        flow.performClick();
        assertFalse(other.isChecked());
        assertEquals("缺少参数content", toastOf(send));
        // A failed send leaves the screen open; only the successful send below finishes it.
        assertFalse(feedback.isFinishing());
        ((TextView) feedback.findViewById(R.id.content)).setText("打开太慢");
        ((TextView) feedback.findViewById(R.id.phone_number)).setText("13900001111");
        assertEquals("提交成功，感谢您的反馈", toastOf(send));
        assertTrue(feedback.isFinishing());
        List<Map<String, String>> received = Host.server().feedback();
        // Only the last recorded entry is checked, so entries from earlier sends in the run do not
        // matter.
        Map<String, String> sent = received.get(received.size() - 1);
        // The types arrive as one comma-joined string; comparing sets ignores their order.
        assertEquals(new HashSet<>(Arrays.asList("APP太丑", "流程繁琐")), new HashSet<>(Arrays.asList(sent.get("type").split(","))));
        assertEquals("打开太慢", sent.get("content"));
        assertEquals("13900001111", sent.get("phone"));
        // member_id comes from the stored user info, while phone comes from the typed field rather
        // than the stored number 13333333331.
        assertEquals("10001", sent.get("member_id"));
    }
}
