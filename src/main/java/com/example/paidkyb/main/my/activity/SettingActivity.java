/*
 * Settings screen with rows for about, update check, account cancel and logout, plus the current
 * version name. The update check posts a signed request whose reply comes back through MyHandler
 * as message 1. That reply opens an optional or forced update dialog, or shows an already-latest
 * notice. Both the account-cancel row and the logout row open the same confirm dialog with
 * different text. Confirming clears the stored user data on the device and hides both rows.
 */
package com.example.paidkyb.main.my.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.main.registered.bean.UpdataAPKBean;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.config.SystemParams;
import com.example.paidkyb.util.download.DownLoadUtils;
import com.example.paidkyb.util.download.DownloadApk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {
    ImageView img_return;// 返回
    private RelativeLayout gywm;//关于我们
    private RelativeLayout jcgx;//检测更新
    private RelativeLayout zxzh;
    private TextView login_out;
    /**
     * Receives the update check reply. It holds the activity only through a weak reference, so a
     * pending reply does not keep a closed screen alive.
     */
    private Handler handler = new MyHandler(this);
    private TextView tv_version_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏使用深色字，布局延伸到状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            //日间模式
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        //设置布局
        setContentView(R.layout.dc_activity_setting);
        //调用findview()方法查找
        initFindView();
        // The logout row shows only while SystemParams reports a logged-in user. The
        // account-cancel row's visibility is not set here.
        tv_version_name.setText(MyApplication.getVersionName(this));
        //已登录时才显示退出登录
        if (SystemParams.getInstance().isLoginiIn()) {
            login_out.setVisibility(View.VISIBLE);
        } else {
            login_out.setVisibility(View.GONE);
        }
    }

    //查找方法
    private void initFindView() {
        img_return = findViewById(R.id.img_return);
        gywm = findViewById(R.id.gywm);
        jcgx = findViewById(R.id.jcgx);
        login_out = findViewById(R.id.login_out);
        tv_version_name = findViewById(R.id.tv_version_name);
        zxzh = findViewById(R.id.zxzh);
    }

    @Override
    protected void initListener() {
        super.initListener();
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//点返回关闭activity
            }
        });
        gywm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        jcgx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requstData();
            }
        });
        zxzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLoginOut("您确定要注销账户吗？");
            }
        });
        //退出登录的处理
        login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLoginOut("您确定要退出登录吗？");
            }
        });

    }

    //检测更新
    private void requstData() {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", MyApplication.getChannelID());
        // Sign input order is channel_id and its value, product_id and its value, the getServce2
        // result, version and its value, then Http.getKey(). The MD5 of this string goes out as
        // sign. The 1 passed to Http.post is the message code MyHandler switches on.
        String s = "channel_id" + MyApplication.getChannelID() + "product_id" + MyApplication.getAppPackageID()
                + Http.getServce2("Product.upgrade") + "version" + MyApplication.getVersionCode() + Http.getKey();
        params.put("product_id", MyApplication.getAppPackageID());
        params.put("version", MyApplication.getVersionCode());
        params.put("sign", Http.md5_encrypt(s));
        Http.post(this, CallUrls.UPGRADE, params, handler, UpdataAPKBean.class, 1);
    }

    //弹出框的处理
    private void initDialog(String msg, final String updateUrl, boolean must) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back and outside taps cannot dismiss the dialog, so one of the two buttons must be used.
        builder.setCancelable(false);
        builder.setTitle("版本更新");
        builder.setMessage(msg);
        // For a forced update, cancel closes the settings screen. For an optional update, cancel
        // only dismisses the dialog.
        if (must) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SettingActivity.this.finish();
                }
            });
        } else {
            builder.setNegativeButton("取消", null);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Downloads the APK from the given URL when the download helper allows it.
                // Otherwise it sends the user to the download manager instead.
                if (DownLoadUtils.getInstance(getApplicationContext()).canDownload()) {
                    DownloadApk.downloadApk(getApplicationContext(), updateUrl, "信用卡卡贷更新", "信用卡卡贷");
                } else {
                    DownLoadUtils.getInstance(getApplicationContext()).skipToDownloadManager();
                }

            }
        });
        builder.show();
    }

    /**
     * 登出操作
     */
    private void initLoginOut(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        builder.setNegativeButton("取消", null);
        // The same local steps run for both logout and account cancel. Only the stored user info
        // and the three stored flags are cleared; no request is sent from here.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                zxzh.setVisibility(View.GONE);
                login_out.setVisibility(View.GONE);
                SystemParams.getInstance().clearUserInfo();
                SystemParams.getInstance().setString("isID", "");
                SystemParams.getInstance().setString("isMsg", "");
                SystemParams.getInstance().setString("startData", "");
            }
        });
        builder.show();
    }

    //更新的返回信息
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
           super.handleMessage(msg);
            // The weak reference may already be cleared if the activity was collected, which the
            // null check below handles.
            final SettingActivity activity = (SettingActivity) weakReference.get();
            // 页面已被回收时不再处理
            if (activity == null) {
                return;
            }
            TextView prompt;
            switch (msg.what) {
                case 1:
                    if (msg != null) {
                        if (msg.obj != null) {
                            UpdataAPKBean updateBean = (UpdataAPKBean) msg.obj;
                            if (updateBean != null) {
                                // is_update 1 opens a dialog that can be cancelled, 2 opens the
                                // forced dialog, and any other value shows the already-latest
                                // toast.
                                if (updateBean.getData().getIs_update() == 1) {//1弹出dialog并且可以隐藏； 2强制更新服务端写的
                                    prompt = new TextView(activity);
                                    for (int j = 0; j < updateBean.getData().getPrompt().size(); j++) {
                                        // A throwaway TextView joins the prompt lines with
                                        // newlines; trim then drops the last one. Example: ["a",
                                        // "b"] becomes "a\nb\n", then "a\nb".
                                        prompt.append(updateBean.getData().getPrompt().get(j) + "\n");
                                    }
                                    String msg1 = prompt.getText().toString().trim();
                                    String url = updateBean.getData().getUpdate_url();
                                    /**非强制更新*/
                                    activity.initDialog(msg1, url, false);
                                } else if (updateBean.getData().getIs_update() == 2) {//1弹出dialog并且可以隐藏； 2强制更新服务端写的
                                    prompt = new TextView(activity);
                                    for (int j = 0; j < updateBean.getData().getPrompt().size(); j++) {
                                        prompt.append(updateBean.getData().getPrompt().get(j) + "\n");
                                    }
                                    String msg1 = prompt.getText().toString().trim();
                                    String url = updateBean.getData().getUpdate_url();
                                    /**强制更新方法*/
                                    activity.initDialog(msg1, url, true);
                                } else {
                                    activity.Toast("已经是最新版本");
                                }
                            }
                        }
                    }


                    break;
                default:
                    break;
            }

        }
    }
}
