/*
 * Computes card instalment figures from an amount, a per-period rate in percent, a term and a fee
 * mode. Two pickers set the term in fqqsValue (the period count as text, default 2) and the mode
 * in fqlxValue (1 for the fee on the first period, 2 for the fee spread over all periods, default
 * 1). The compute button checks both input fields, then writes the first and later payments, the
 * fee and the total. The reset button clears inputs and results but keeps the picker choices.
 */
package com.example.paidkyb.main.lettertreasure.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.MyOptionsPickerView;
import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CreditCardActivity extends BaseActivity {
    private TextView fqje, spinner_fqqs, spinner_zffs, fqfl, js, reset, yqhk, mqhk, sxf, hkze;
    private Toolbar toolbar;
    private MyOptionsPickerView singlePicker;
    private String fqqsValue ="2";
    private int fqlxValue = 1;
    @Override
    protected void initView() {
        setContentView(R.layout.dc_a_activity_credit_card);
        initFindView();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFindView() {
        toolbar = findViewById(R.id.toolbar);
        fqje = findViewById(R.id.fqje);
        spinner_fqqs = findViewById(R.id.spinner_fqqs);
        spinner_zffs = findViewById(R.id.spinner_zffs);
        fqfl = findViewById(R.id.fqfl);
        js = findViewById(R.id.js);
        reset = findViewById(R.id.reset);
        yqhk = findViewById(R.id.yqhk);
        mqhk = findViewById(R.id.mqhk);
        sxf = findViewById(R.id.sxf);
        hkze = findViewById(R.id.hkze);
    }

    /**
     * Builds a fresh picker on each call. Key 0 lists the terms and any other key lists the two
     * fee modes. The listener writes the chosen label to its field and the matching value to
     * fqqsValue or fqlxValue.
     */
    private void initPickerView(final int key){
         singlePicker = new MyOptionsPickerView(this);
        final ArrayList<String> items = new ArrayList<>();
        if (key==0){
         items.add("2期");
            items.add("3期");
            items.add("6期");
            items.add("9期");
            items.add("10期");
            items.add("12期");
            items.add("18期");
            items.add("24期");
        }else {
            items.add("一次性支付");
            items.add("分期收取");
        }
        singlePicker.setPicker(items);
        singlePicker.setCyclic(false);
        singlePicker.setSelectOptions(0);
        singlePicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener(){
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (key==0){
                    spinner_fqqs.setText(items.get(options1));
                    // Strips the suffix to leave the count, e.g. "12期" gives "12", which the
                    // compute step reads with Integer.valueOf.
                    fqqsValue = items.get(options1).replace("期","");

                }else {
                    spinner_zffs.setText(items.get(options1));
                    if (items.get(options1).equals("一次性支付")){
                        fqlxValue = 1;
                    }else {
                        fqlxValue = 2;
                    }

                }
            }
        });
    }
    /**
     * Double.valueOf also accepts forms such as "1e3", "NaN" or "Infinity", so these pass the
     * check.
     */
    private static boolean isNumber(String text) {
        try {
            Double.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void initListener() {
        js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_fqje = fqje.getText().toString().trim();
                String str_fqfl = fqfl.getText().toString().trim();
                // The pattern groups thousands and keeps two decimals but forces no integer digit,
                // e.g. 1286.4 shows as "1,286.40" and 0.5 as ".50".
                DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
                // Empty text, or text that is no number (such as a lone "."), asks for the value.
                if (TextUtils.isEmpty(str_fqje) || !isNumber(str_fqje)){
                    Toast("请输入分期金额");
                    return;
                }
                if (TextUtils.isEmpty(str_fqfl) || !isNumber(str_fqfl)){
                    Toast("请输入分期费率");
                    return;
                }

                // Spread fee, e.g. amount 1200, rate 0.6, term 12: each period is 7.2 + 100 =
                // 107.2, the fee is 107.2 × 12 − 1200 = 86.4 and the total 1286.4. Both payment
                // fields show 107.2.
                if (fqlxValue == 2){
                    //分期付款公式(贷款本金X分期月利率+贷款本金/还款月数=每月应还本息)
                    double yqhk = (Double.valueOf(str_fqje) * (Double.valueOf(str_fqfl) / 100) + (Double.valueOf(str_fqje) / Integer.valueOf(fqqsValue)));
                    //手续费=每期应还本息*期数-本金
                    double sxf = (yqhk * Integer.valueOf(fqqsValue) - Double.valueOf(str_fqje));
                    //还款总额=本金+手续费
                    double hkze = (Double.valueOf(str_fqje) + sxf);
                    CreditCardActivity.this.yqhk.setText(decimalFormat.format(yqhk));
                    CreditCardActivity.this.mqhk.setText(decimalFormat.format(yqhk));
                    CreditCardActivity.this.sxf.setText(decimalFormat.format(sxf));
                    CreditCardActivity.this.hkze.setText(decimalFormat.format(hkze));
                }else {
                    //一次性支付：手续费在首期收取，每期还款=本金/期数
                    //手续费=(本金*月利率+本金/期数)*期数-本金
                    double sxf = (Double.valueOf(str_fqje) * (Double.valueOf(str_fqfl) / 100) + (Double.valueOf(str_fqje) / Integer.valueOf(fqqsValue))) * Integer.valueOf(fqqsValue) - Double.valueOf(str_fqje);
                    // The fee reduces to amount × rate / 100 × term, the same as in spread mode.
                    // With the inputs above it is again 86.4, but it is added to the first
                    // payment: 100 + 86.4 = 186.4, each later payment is 100, total 1286.4.
                    double yqhk = Double.valueOf(str_fqje) / Integer.valueOf(fqqsValue) + sxf;
                    double mqhk = Double.valueOf(str_fqje) / Integer.valueOf(fqqsValue);
                    //还款总额=本金+手续费
                    double hkze = Double.valueOf(str_fqje) + sxf;
                    CreditCardActivity.this.yqhk.setText(decimalFormat.format(yqhk));
                    CreditCardActivity.this.mqhk.setText(decimalFormat.format(mqhk));
                    CreditCardActivity.this.sxf.setText(decimalFormat.format(sxf));
                    CreditCardActivity.this.hkze.setText(decimalFormat.format(hkze));
                }
            }
        });
        spinner_zffs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any key other than 0 gives the fee-mode list.
                initPickerView(2);
                singlePicker.show();
            }
        });
        spinner_fqqs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is rebuilt on each tap, so the list always opens at its first entry,
                // not at the last choice.
                initPickerView(0);
                singlePicker.show();
            }
        });
        // Term and mode values and their labels stay as chosen, so the next compute uses the last
        // picker choices.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fqje.setText("");
                fqfl.setText("");
                yqhk.setText("");
                mqhk.setText("");
                sxf.setText("");
                hkze.setText("");
            }
        });
    }
}
