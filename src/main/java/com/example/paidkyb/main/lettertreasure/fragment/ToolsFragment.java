/*
 * Builds the tools tab from fragment_tools: initView looks up the two entry rows, and initListener
 * makes each row open its own screen, either the calculator or the bank numbers list.
 */
package com.example.paidkyb.main.lettertreasure.fragment;

import android.content.Intent;
import android.view.View;

import com.example.paidkyb.BaseFragment;
import com.example.paidkyb.R;
import com.example.paidkyb.main.lettertreasure.activity.BankTelActivity;
import com.example.paidkyb.main.lettertreasure.activity.CreditCardActivity;

/**
 * 信用宝 tab: entries to the instalment calculator and the banks' service numbers.
 */
public class ToolsFragment extends BaseFragment {
    private View ll_credit_card, ll_bank_tel;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_tools;
    }

    @Override
    protected void initView(View view) {
        ll_credit_card = view.findViewById(R.id.ll_credit_card);
        ll_bank_tel = view.findViewById(R.id.ll_bank_tel);
    }

    @Override
    protected void initListener() {
        // These listeners use the views found in initView, so initView must run first; each tap
        // starts a new activity from the hosting activity.
        ll_credit_card.setOnClickListener(v -> startActivity(new Intent(getActivity(), CreditCardActivity.class)));
        ll_bank_tel.setOnClickListener(v -> startActivity(new Intent(getActivity(), BankTelActivity.class)));
    }
}
