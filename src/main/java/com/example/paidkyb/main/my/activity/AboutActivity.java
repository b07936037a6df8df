/*
 * Shows an about screen with a back-arrow toolbar, a fixed app name, the launcher logo and a
 * formatted description. Two links open AgreementActivity with url and title extras, one for the
 * user agreement and one for the privacy policy. A static handler that holds the activity weakly
 * can overwrite the logo, name and description from an AboutBean delivered with message code 1.
 */
package com.example.paidkyb.main.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.helper.UrlHelper;
import com.example.paidkyb.main.my.bean.AboutBean;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description:关于我们
 */
public class AboutActivity extends BaseActivity {


    private ImageView logo;
    private TextView about_content, app_name, tv_agreement, tv_privacy;
    /**
     * Built when the field is initialised. The handler keeps only a weak reference, so a queued
     * message cannot keep a finished activity in memory.
     */
    private Handler handler = new MyHandler(AboutActivity.this);

    @Override
    protected void initView() {
        setContentView(R.layout.dc_activity_about);
        initFindView();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        about_content.setText(String.format(getResources().getString(R.string.btn_text3), "捷信超贷"));
        app_name.setText("捷信超贷");
        logo.setImageResource(R.mipmap.ic_launcher);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_agreement.setOnClickListener(view -> {
            Intent intent = new Intent();
            // AgreementActivity reads the url and title extras. For the agreement page, type=1 and
            // the app name are appended as query parameters to the configured base URL.
            intent.putExtra("url", UrlHelper.getInstance().getBaseUrl() + "xy.html" + "?type=1&name=捷信超贷");
            intent.putExtra("title", "用户协议");
            intent.setClass(this, AgreementActivity.class);
            startActivity(intent);
        });
        tv_privacy.setOnClickListener(view -> {
            String path = UrlHelper.getInstance().getBaseUrl() + "privacy.html" + "?";
            Intent intent = new Intent();
            // The privacy path already ends in "?", so the query here is just app_id and
            // channel_id joined with "&".
            intent.putExtra("url", path + "app_id=" + 896 + "&channel_id=" + "6");
            intent.putExtra("title", "隐私协议");
            intent.setClass(this, AgreementActivity.class);
            startActivity(intent);
        });
    }

    private void initFindView() {
        about_content = findViewById(R.id.about_content);
        logo = findViewById(R.id.logo);
        app_name = findViewById(R.id.appname);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_privacy = findViewById(R.id.tv_privacy);
    }

    private void requstData() {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("sign", Http.md5_encrypt("product_id" + MyApplication.getAppPackageID()
                + "serviceProduct.getProductInfo" + "SIGN_SECRET_PLACEHOLDER"));
        Http.post(AboutActivity.this, CallUrls.ABOUT, map, handler, AboutBean.class, 1);
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped without touching
            // any view.
            AboutActivity activity = (AboutActivity) weakReference.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 1 && msg != null) {
                if (msg.obj != null) {
                    AboutBean bean = (AboutBean) msg.obj;
                    if (bean.getRet() == 200) {
                        // Only a response with ret 200 updates the screen; any other code leaves
                        // the values set in initView.
                        Glide.with(activity).load(bean.getData().getLogo()).into(activity.logo);
                        activity.app_name.setText(bean.getData().getProduct_name());
                        // The text is cleared first so the description lines replace the default
                        // text instead of following it. Each line gets a trailing newline, so
                        // ["a","b"] becomes "a\nb\n".
                        activity.about_content.setText("");
                        for (String value : bean.getData().getDescription()) {
                            activity.about_content.append(value + "\n");
                        }

                    }
                }
            }
        }
    }
}
