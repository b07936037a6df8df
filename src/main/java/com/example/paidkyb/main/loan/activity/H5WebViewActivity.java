/*
 * Reuses WebViewActivity unchanged; start passes only title and url, so isShowBackDialog stays
 * false and back closes the page at once.
 */
package com.example.paidkyb.main.loan.activity;

import android.content.Context;
import android.content.Intent;

/**
 * A banner's page.
 */
public class H5WebViewActivity extends WebViewActivity {

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, H5WebViewActivity.class).putExtra("title", title).putExtra("url", url));
    }
}
