/*
 * Collects feedback. Six checkboxes maintain a set of problem labels: checking any of the first
 * five clears the sixth ("其他"), and checking the sixth clears all the others. Two text fields hold
 * free text and a phone number. On send, the user must be logged in and have picked at least one
 * label; the labels are joined and posted together with the text, phone, user id, product id and
 * an MD5 sign. The weakly held handler toasts the server message and closes the screen when the
 * result code is "200".
 */
package com.example.paidkyb.main.my.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.BaseData;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.config.SystemParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private EditText content, phone_number;
    private TextView send;
    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6;
    private ImageView img_return;
    /**
     * Holds the labels of the checked boxes. The set's contents, not the checkbox states, become
     * the type sent to the server.
     */
    private Set<String> set = new HashSet<>();
    private Handler handler = new MyHandler(this);

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each of boxes 1–5 unchecks box 6 and drops its label before adding or removing its own,
        // so "其他" never sits alongside a specific label.
        if (buttonView.getId() == R.id.check1) {
            checkBox6.setChecked(false);
            set.remove("其他");
            if (isChecked) {
                set.add("审核进度");
            } else {
                set.remove("审核进度");
            }
        } else if (buttonView.getId() == R.id.check2) {
            checkBox6.setChecked(false);
            set.remove("其他");
            if (isChecked) {
                set.add("流程繁琐");
            } else {
                set.remove("流程繁琐");
            }
        } else if (buttonView.getId() == R.id.check3) {
            checkBox6.setChecked(false);
            set.remove("其他");
            if (isChecked) {
                set.add("APP太丑");
            } else {
                set.remove("APP太丑");
            }

        } else if (buttonView.getId() == R.id.check4) {
            checkBox6.setChecked(false);
            set.remove("其他");
            if (isChecked) {
                set.add("产品难选");
            } else {
                set.remove("产品难选");
            }
        } else if (buttonView.getId() == R.id.check5) {
            checkBox6.setChecked(false);
            set.remove("其他");
            if (isChecked) {
                set.add("体验不畅");
            } else {
                set.remove("体验不畅");
            }

        } else if (buttonView.getId() == R.id.check6) {
            // Unchecking boxes 1–5 fires their own listener for each box that was checked, and
            // that listener unchecks box 6 again; setChecked(true) below restores it. For example,
            // with box 2 checked, tapping box 6 runs box 2's branch, which turns box 6 off and
            // removes "其他". Without the re-check, box 6 would end up unchecked. Boxes that were
            // already unchecked fire nothing, because their state does not change.
            if (isChecked) {
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                checkBox5.setChecked(false);
                checkBox6.setChecked(true);
                set.remove("有BUG");
                set.remove("体验不畅");
                set.remove("产品难选");
                set.remove("APP太丑");
                set.remove("流程繁琐");
                set.remove("审核进度");
                // Added last, after the cascade above may have removed it.
                set.add("其他");
            } else {
                set.remove("其他");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above, the status bar uses dark icons and the layout extends beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dc_activity_feedback);
        initFindView();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // All six boxes share this activity as their listener, and onCheckedChanged dispatches on
        // the view id.
        checkBox1.setOnCheckedChangeListener(this);
        checkBox2.setOnCheckedChangeListener(this);
        checkBox3.setOnCheckedChangeListener(this);
        checkBox4.setOnCheckedChangeListener(this);
        checkBox5.setOnCheckedChangeListener(this);
        checkBox6.setOnCheckedChangeListener(this);

    }

    private void initFindView() {
        content = findViewById(R.id.content);
        send = findViewById(R.id.send);
        checkBox1 = findViewById(R.id.check1);
        checkBox2 = findViewById(R.id.check2);
        checkBox3 = findViewById(R.id.check3);
        checkBox4 = findViewById(R.id.check4);
        checkBox5 = findViewById(R.id.check5);
        checkBox6 = findViewById(R.id.check6);
        phone_number = findViewById(R.id.phone_number);
        img_return = findViewById(R.id.img_return);
    }

    @Override
    protected void initListener() {
        //发送
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: first login, then at least one label. The content and phone
                // fields may be empty.
                if (!SystemParams.getInstance().isLoginiIn()) {
                    Toast("请先登录");
                    return;
                }
                String str = content.getText().toString().trim();
                String phone = phone_number.getText().toString().trim();
                if (set.isEmpty()) {
                    Toast("请选择问题类型");
                    return;
                }
                String type = "";
                // Each label gets a trailing comma. For example, {"流程繁琐","APP太丑"} gives
                // "流程繁琐,APP太丑," in HashSet iteration order, which is unspecified.
                for (String item : set) {
                    type = new StringBuffer(type).append(item + ",").toString();
                }
                requstData(type, str, phone);
            }
        });
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 请求数据
     *
     * @param type    问题类型
     * @param content 反馈内容
     * @param phone   手机号码
     */
    private void requstData(String type, String content, String phone) {
        Map<String, Object> map = new HashMap<>();
        // Falls back to "0" as the member id when no userID is stored. The same lookup is repeated
        // in the sign, so both values agree.
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("type", type);
        map.put("content", content);
        map.put("phone", phone);
        // The signed string concatenates names and values in the key order content, member_id,
        // phone, product_id, then the literal serviceUser.feedback, then the type pair, then a
        // constant. Changing any parameter means updating both the map and this string.
        map.put("sign", Http.md5_encrypt("content" + content + "member_id" + SystemParams.getInstance().getString("userID", "0") +
                "phone" + phone + "product_id" + MyApplication.getAppPackageID() + "serviceUser.feedbacktype" + type + "SIGN_SECRET_PLACEHOLDER"));
        Http.post(FeedbackActivity.this, CallUrls.FEEDBACK, map, handler, BaseData.class, 1);
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeedbackActivity activity = (FeedbackActivity) weakReference.get();
            if (activity == null) {
                return;
            }
            // Message code 1 matches the code passed to Http.post in requstData.
            if (msg.what == 1 && msg != null) {
                if (msg.obj != null) {
                    BaseData bean = (BaseData) msg.obj;
                    // The server message is shown whatever the result. Only ret "200" closes the
                    // screen, so after any other code the user can edit and resend.
                    activity.Toast(bean.getMsg());
                    if (bean.getRet().equals("200")) {
                        activity.finish();
                    }
                }
            }
        }
    }
}
