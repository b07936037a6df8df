/*
 * Hosts a web page in the SDK WebView, taking the address and toolbar title from the launching
 * intent's url and title extras. onCreate sets the theme and translucent bars and inflates the
 * layout. initView then registers the activity with MyApplication, and initSetting configures
 * storage, zoom and JavaScript, exposes a bridge object named "Android", starts the load, and
 * installs clients that hand some links to ADIntentUtils and drive a progress bar. The back key,
 * the back arrow and the bridge's close all finish the activity. onDestroy destroys the WebView
 * and unregisters the activity, and onStart/onStop flip MyApplication's stop flag.
 */
package com.example.paidkyb.main.my.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.util.ADIntentUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.x;

/**
 * @Description:用户协议
 */
public class AgreementActivity extends AppCompatActivity {


    private LinearLayout content_layout;
    private RelativeLayout relat_bar;
    private ProgressBar bar;
    private WebView webView;
    private TextView titles;
    private ImageView back, close;
    /**
     * Set to true once ADIntentUtils has taken over a link navigation; nothing in this class
     * resets it.
     */
    private boolean isTmast = false;
    private ADIntentUtils adIntentUtils = null;
    private TextView tv_copy_phonenum;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initSetting(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // The app cache, databases and geolocation data each get their own private directory under
        // the app's data folder.
        webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //调用js
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
        webView.loadUrl(url);

        // Created before the WebViewClient is installed below, so shouldOverrideUrlLoading never
        // sees it as null.
        adIntentUtils = new ADIntentUtils(this);

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        webView.setWebViewClient(new WebViewClient() {
            //证书错误时不继续加载
            @Override
            public void onReceivedSslError(WebView web, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // When ADIntentUtils handles the link itself, returning true stops the WebView
                // from also loading it. Any other link falls through to the default handling.
                if (adIntentUtils.shouldOverrideUrlLoadingByApp(webView, s)) {
                    isTmast = true;
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            /**
             * 页面链接完成
             * @param webView
             * @param s
             */
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });


        /**
         *
         * 进度条
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows the bar again if needed and sets
                // its progress, so a later navigation reporting 30 makes it visible at 30.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate but before setContentView, so the layout is
        // inflated with it.
        setTheme(R.style.AppTheme_NoActionBar2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //获取当前window
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        x.view().inject(this);
        setContentView(R.layout.dc_activity_webview);
        initFindView();
        initView();
    }

    private void initFindView() {
        content_layout = findViewById(R.id.content_id);
        relat_bar = findViewById(R.id.relat_bar);
        back = findViewById(R.id.back);
        close = findViewById(R.id.close);
        titles = findViewById(R.id.title);
        webView = findViewById(R.id.webview);
        bar = findViewById(R.id.myProgressBar);
        tv_copy_phonenum = findViewById(R.id.tv_copy_phonenum);
    }

    protected void initView() {
        // Registered here and removed in onDestroy, which keeps MyApplication's activity set in
        // step with this page's lifetime.
        MyApplication.addActivitySet(this);
        tv_copy_phonenum.setVisibility(View.INVISIBLE);
        titles.setText("用户服务协议");
        String url = "";
        if (getIntent() != null) {
            // The default title is replaced even when no title extra exists, because
            // getStringExtra then yields null and the TextView shows nothing.
            url = getIntent().getStringExtra("url");
            String title = getIntent().getStringExtra("title");
            titles.setText(title);
        }
        close.setVisibility(View.INVISIBLE);

        back.setOnClickListener(v -> finish());
        initSetting(url);

    }

    /**
     * 返回键关闭页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing on back means the back key never steps through the page's history; super still
        // runs after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * js
     */
    public class WebAppInterface {
        @JavascriptInterface
        public void close() {
            AgreementActivity.this.finish();
        }

        @JavascriptInterface
        public void openQQ(String QQ_number) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQ_number;//uin是发送过去的qq号码
            // If no app can handle the chat scheme, the exception is swallowed and the call does
            // nothing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no chat app on this phone
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        MyApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is true between onStart and onStop and false after onStop.
        MyApplication.setIsStop(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyApplication.setIsStop(true);

    }
}
