package com.example.paidkyb.main.information.activity;

import com.example.paidkyb.main.loan.activity.WebViewActivity;

/**
 * A strategy's page.
 */
public class ItemDetailsActivitys extends WebViewActivity {
}
