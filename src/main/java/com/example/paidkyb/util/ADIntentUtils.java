package com.example.paidkyb.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;

/**
 * Hands links a web page opens in another app's scheme (not http or https) to that app.
 */
public class ADIntentUtils {

    private final Activity activity;

    public ADIntentUtils(Activity activity) {
        this.activity = activity;
    }

    /** True when an app was opened for the url, so the WebView must not load it. */
    public boolean shouldOverrideUrlLoadingByApp(WebView webView, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
