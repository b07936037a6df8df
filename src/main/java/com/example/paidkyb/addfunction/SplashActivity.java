/*
 * Entry screen that decides when to open MainActivity. onCreate registers a callback with
 * GetTemplateConfigUtil; either outcome leads to toMain, which goes straight on if the privacy
 * flag is stored and otherwise shows PrivacyDialog. The startup-ad request posts to the init
 * endpoint, and MyHandler receives the parsed InitBean on message 1: with ret 200 and runStatus 1
 * it shows the ad image under a three-second CountDownTimerUtils2, any other runStatus moves on at
 * once. splash() sets up a three-page guide pager whose last page reveals the enter button.
 */
package com.example.paidkyb.addfunction;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.MainActivity;
import com.example.paidkyb.PrivacyDialog;
import com.example.paidkyb.R;
import com.example.paidkyb.listener.GetTemplateConfigCallback;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.GetTemplateConfigUtil;
import com.example.paidkyb.util.config.SystemParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {
    private TextView tiaoguo,miao;
    private Button ljty;
    private SharedPreferences spf;
    private LinearLayout page_net_status;
    private ViewPager viewpager;
    private SplashFragment splashFragment;
    private RelativeLayout relat, relats;
    private ImageView imageView,img_load_anim;
    private CountDownTimerUtils2 mCountDownTimerUtils;
    private TextView tv_load_text;

    /**
     * Created at field initialisation so it already exists when requests hand it to Http.post; it
     * holds the activity only weakly.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches call toMain, so isOpenTool only changes the log line.
        GetTemplateConfigUtil.setLocalDomain(new GetTemplateConfigCallback() {
            @Override
            public void openToolCallback(Boolean isOpenTool) {
                Log.d("开关", "openToolCallback: " + isOpenTool);
                if (isOpenTool) {
                    Log.d("jiaBing", "openToolCallback:打开小工具 ");
                    toMain();
                } else {
                    Log.d("jiaBing", "openToolCallback:打开贷超 ");
                    toMain();
                }
            }
        });
    }

    private void initFindView() {
        viewpager = findViewById(R.id.viewpager);

        miao = findViewById(R.id.miao);
        relat = findViewById(R.id.relat);
        tiaoguo =findViewById(R.id.tiaoguo);
        relats = findViewById(R.id.relats);
        ljty = findViewById(R.id.ljty);
        imageView = findViewById(R.id.image);
        img_load_anim = findViewById(R.id.img_load_anim);
        tv_load_text = findViewById(R.id.tv_load_text);
        page_net_status = findViewById(R.id.page_net_status);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dc_activity_splash);
        initFindView();
        // Written only while empty, so startData keeps the time of the first launch and later
        // launches leave it alone.
        if (TextUtils.isEmpty(SystemParams.getInstance().getString("startData")))
            SystemParams.getInstance().setString("startData",  String.valueOf(System.currentTimeMillis()));

        spf = getSharedPreferences("splash", MODE_PRIVATE);
    }

    private void toMain() {

        // Defaults to false, so a fresh install always goes through the dialog.
        if (SystemParams.getInstance().getBoolean("isAgreePrivacy", false)) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            PrivacyDialog privacyDialog = PrivacyDialog.newInstance();
            // showNow commits the dialog synchronously; the callback is attached right after,
            // before the user can press either button.
            privacyDialog.showNow(getSupportFragmentManager(), SplashActivity.class.getName());
            privacyDialog.setPrivacyCallback(new PrivacyDialog.PrivacyCallback() {
                @Override
                public void onAgreement() {
                    // Stored before navigating so the next launch takes the direct branch above.
                    SystemParams.getInstance().setBoolean("isAgreePrivacy", true);
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    SplashActivity.this.finish();
                }

                @Override
                public void onDisAgreement() {
                    // Declining closes the splash without opening MainActivity.
                    SplashActivity.this.finish();
                }
            });
        }
    }

    private void requestSplashAd() {//请求接口，判断splash是否显示开屏广告页
        Map<String, Object> map = new HashMap<>();
        map.put("sign", "asd");
        // The trailing 1 is the message code handled by case 1 in MyHandler, which casts the
        // result to InitBean.
        Http.post(this, CallUrls.GETINIT, map, handler, InitBean.class, 1);
    }

    @Override
    protected void initListener() {
        super.initListener();


    }

    private void splash() {
        // Creates a new SplashFragment for each index with its position in "pos"; getCount of 3
        // limits indices to 0 to 2, and splashFragment ends up holding the last fragment created.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                splashFragment = new SplashFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", i);
                splashFragment.setArguments(bundle);
                return splashFragment;
            }

            @Override
            public int getCount() {
                return 3;
            }


        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the final page, so the enter button appears only there and hides
                // again when paging back.
                if (i == 2)
                    ljty.setVisibility(View.VISIBLE);
                else
                    ljty.setVisibility(View.GONE);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ljty.setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));

            finish();
        });
    }

    /**
     * A static class with a WeakReference does not keep the activity alive while a reply is
     * pending.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = (SplashActivity) weakReference.get();
            switch (msg.what) {
                case 1:   ///获取是否显示开屏广告
                    InitBean statusBean = (InitBean) msg.obj;
                    // A null body ends handling with no navigation.
                    if (statusBean == null)
                        return;
                    // A ret other than 200 is ignored; only ret 200 reaches the runStatus choice.
                    if (statusBean.getRet() == 200) {
                        if (statusBean.getData().getRunStatus() == 1) {
                            activity.relats.setVisibility(View.VISIBLE);
                            // 3000 ms with 1000 ms ticks; when it finishes the timer itself opens
                            // MainActivity and finishes this activity.
                            activity.mCountDownTimerUtils = new CountDownTimerUtils2(activity, activity.miao, 3000, 1000);
                            activity.mCountDownTimerUtils.start();
                            //加载图片
                            Glide.with(activity).load(statusBean.getData().getImgUrl()).into(activity.imageView);
                            // Tap handlers are set only when linkStatus is 1; otherwise the ad
                            // just runs until the countdown ends.
                            if (statusBean.getData().getLinkStatus() == 1) {
                                activity.relats.setOnClickListener(v -> {
                                    // Cancelling first keeps the timer's onFinish from starting
                                    // MainActivity a second time.
                                    activity.mCountDownTimerUtils.cancel();
                                    activity.startActivity(new Intent(activity, MainActivity.class));

                                    activity.finish();
                                });
                                activity.imageView.setOnClickListener(v -> {
                                    // 网址
                                    activity.mCountDownTimerUtils.cancel();
                                    // Passes the link, id, logo and product name from the same
                                    // InitBean to the web screen, with "state" set to "start".
                                    Intent intent = new Intent(activity, WebViewActivity2.class);
                                    intent.putExtra("url", statusBean.getData().getLinkUrl());
                                    intent.putExtra("isf", true);
                                    intent.putExtra("state", "start");
                                    intent.putExtra("id", statusBean.getData().getId());
                                    intent.putExtra("img_url", statusBean.getData().getLogo());
                                    intent.putExtra("title", statusBean.getData().getProd_name());

                                    activity.startActivity(intent);

                                    activity.finish();

                                });
                            }

                        } else {
                            // Any runStatus other than 1 skips the ad and moves on at once.
                            activity.relats.setVisibility(View.INVISIBLE);
                            activity.startActivity(new Intent(activity, MainActivity.class));
                            activity.finish();
                        }
                    }
                    break;

            }
        }

    }
}
