/*
 * Sets up one configured WebView: initView reads the title and url extras, wires the back arrow to
 * onBackPressed and loads the page, while a progress bar follows loading. Links in schemes other
 * than http and https go to ADIntentUtils, which opens a matching app and keeps the WebView from
 * loading them. onBackPressed either finishes at once or waits to finish until the offered dialog
 * is dismissed, and onDestroy releases the WebView.
 */
package com.example.paidkyb.main.loan.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.R;
import com.example.paidkyb.main.FirstPartyThreeDialog;
import com.example.paidkyb.util.ADIntentUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the "url" extra under the "title" extra. With isShowBackDialog, leaving first offers the back products.
 * The other web screens extend it.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webView;
    protected TextView tv_copy_phonenum;
    private ProgressBar bar;

    @Override
    protected void initView() {
        setContentView(R.layout.dc_activity_webview);
        webView = findViewById(R.id.webview);
        bar = findViewById(R.id.myProgressBar);
        tv_copy_phonenum = findViewById(R.id.tv_copy_phonenum);
        tv_copy_phonenum.setVisibility(View.INVISIBLE);
        findViewById(R.id.close).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        // The arrow goes through onBackPressed, so the isShowBackDialog rule covers it as well as
        // the system back key.
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        ADIntentUtils adIntentUtils = new ADIntentUtils(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True when another app took the url, which keeps the WebView from loading it;
                // http and https links return false and load here.
                return adIntentUtils.shouldOverrideUrlLoadingByApp(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hidden once loading reaches 100; any lower value shows it again, for example
                // when a later link starts loading.
                bar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                bar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (!getIntent().getBooleanExtra("isShowBackDialog", false)) {
            finish();
            return;
        }
        // isEnterDetail defaults to false when absent and is passed straight to the dialog.
        FirstPartyThreeDialog dialog = FirstPartyThreeDialog.newInstance(getIntent().getBooleanExtra("isEnterDetail", false));
        dialog.setOnDialogDismissListener(() -> {
            // The dialog is dismissed first, so the activity finishes only once the dialog signals
            // it is done.
            dialog.dismissAllowingStateLoss();
            finish();
        });
        dialog.show(getSupportFragmentManager(), "back");
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
