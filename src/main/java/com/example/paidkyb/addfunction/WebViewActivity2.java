/*
 * Adds two extras to the shared web screen, set up after the parent's initView. The copy button is
 * shown unless the intent passes showCopyPhone as false, and it copies the stored member's phone
 * number to the clipboard. A download started by the page goes to DownloadApk, which gets the
 * intent's title for both name arguments, and FirstPartyDownDialog is then shown.
 */
package com.example.paidkyb.addfunction;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.example.paidkyb.main.FirstPartyDownDialog;
import com.example.paidkyb.main.loan.activity.WebViewActivity;
import com.example.paidkyb.util.config.SystemParams;
import com.example.paidkyb.util.download.DownloadApk;

/**
 * A product or article page: can copy the member's phone, and a download the page starts goes to DownloadApk
 * while FirstPartyDownDialog offers other products.
 */
public class WebViewActivity2 extends WebViewActivity {

    @Override
    protected void initView() {
        // The parent setup runs before tv_copy_phonenum and webView are used below.
        super.initView();
        // The extra defaults to true, so only an explicit false keeps the layout's own visibility.
        if (getIntent().getBooleanExtra("showCopyPhone", true)) tv_copy_phonenum.setVisibility(View.VISIBLE);
        tv_copy_phonenum.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("phone", SystemParams.getInstance().getUserInfo().getPhoneNum()));
            Toast("手机号已复制");
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            String title = getIntent().getStringExtra("title");
            DownloadApk.downloadApk(getApplicationContext(), url, title, title);
            FirstPartyDownDialog dialog = FirstPartyDownDialog.newInstance();
            // The dismiss listener only closes the dialog itself, allowing state loss.
            dialog.setOnDialogDismissListener(dialog::dismissAllowingStateLoss);
            dialog.show(getSupportFragmentManager(), "down");
        });
    }
}
