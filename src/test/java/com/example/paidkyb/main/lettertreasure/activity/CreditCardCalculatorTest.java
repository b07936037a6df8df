/*
 * Exercises the credit card instalment calculator. Two pickers choose the number of periods and
 * how the fee is charged, the amount and rate fields feed the 计算 button, and 重置 clears the fields
 * and outputs. pick() opens a spinner's NumberPicker dialog, sets an index, confirms with 确定 and
 * returns the choices shown. calculate() fills both fields and taps 计算, and results() joins the
 * four outputs with spaces. Every expected number follows from amount 1200 and rate 0.6 per period
 * over 12 periods.
 */
package com.example.paidkyb.main.lettertreasure.activity;

import android.app.Activity;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.paidkyb.Host;
import com.example.paidkyb.MainActivity;
import com.example.paidkyb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CreditCardCalculatorTest {

    @Before
    public void server() {
        Host.server();
    }

    @Test
    public void picksPeriodAndFeeModeThenCalculatesByInstalmentsAndResets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        Host.tap(main, "信用宝");
        Host.tap(main, "信用卡分期计算");
        Activity a = Host.started();
        // Index 5 among the eight choices is 12期.
        assertEquals(Arrays.asList("2期", "3期", "6期", "9期", "10期", "12期", "18期", "24期"), pick(a, R.id.spinner_fqqs, 5));
        assertEquals("12期", text(a, R.id.spinner_fqqs));
        assertEquals(Arrays.asList("一次性支付", "分期收取"), pick(a, R.id.spinner_zffs, 1));
        assertEquals("分期收取", text(a, R.id.spinner_zffs));
        // 1200 over 12 periods is 100.00 principal each; the fee is 1200 × 0.6% = 7.20 per period,
        // 86.40 in all. Charged by instalments, the first and each payment are 100.00 + 7.20 =
        // 107.20, and the total is 1,286.40.
        calculate(a, "1200", "0.6");
        assertEquals("107.20 107.20 86.40 1,286.40", results(a));
        Host.tap(a, "重置");
        assertEquals("", text(a, R.id.fqje) + text(a, R.id.fqfl));
        // After reset, all four outputs are empty, leaving only the three separating spaces.
        assertEquals("   ", results(a));
    }

    @Test
    public void asksForMissingInputsAndChargesAOneTimeFeeInTheFirstPeriod() {
        Activity a = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
        // An empty field or a lone "." in either field gives that field's toast and leaves the
        // results empty.
        calculate(a, "", "0.6");
        assertEquals("请输入分期金额", ShadowToast.getTextOfLatestToast());
        calculate(a, "1200", "");
        assertEquals("请输入分期费率", ShadowToast.getTextOfLatestToast());
        calculate(a, ".", "0.6");
        assertEquals("请输入分期金额", ShadowToast.getTextOfLatestToast());
        calculate(a, "1200", ".");
        assertEquals("请输入分期费率", ShadowToast.getTextOfLatestToast());
        assertEquals("   ", results(a));
        pick(a, R.id.spinner_fqqs, 5);
        calculate(a, "1200", "0.6");
        // With no pick made, the fee mode stays at 一次性支付.
        assertEquals("一次性支付", text(a, R.id.spinner_zffs));
        // Charged at once, the whole 86.40 fee goes into the first payment, 100.00 + 86.40 =
        // 186.40, then 100.00 each; the fee and the total are unchanged.
        assertEquals("186.40 100.00 86.40 1,286.40", results(a));
    }

    /** Opens the picker, returns the choices it shows, scrolls to index and confirms. */
    private static java.util.List<String> pick(Activity a, int spinner, int index) {
        a.findViewById(spinner).performClick();
        // The picker is taken from the latest dialog, the one the spinner click has just shown.
        NumberPicker picker = Host.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        // The value acts as an index into the displayed choices, as 5 giving 12期 shows.
        picker.setValue(index);
        Host.tap(a, "确定");
        return Arrays.asList(picker.getDisplayedValues());
    }

    private static void calculate(Activity a, String amount, String rate) {
        ((TextView) a.findViewById(R.id.fqje)).setText(amount);
        ((TextView) a.findViewById(R.id.fqfl)).setText(rate);
        Host.tap(a, "计算");
    }

    private static String results(Activity a) {
        // Order: first payment, each later payment, fee, total.
        return text(a, R.id.yqhk) + " " + text(a, R.id.mqhk) + " " + text(a, R.id.sxf) + " " + text(a, R.id.hkze);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
