/*
 * Runs a phone-number login screen that signs the user in either with an 11-digit number plus a
 * four-digit code, or in one-click mode with a phone number already kept in SystemParams. Each
 * text change in the phone or code field re-runs enableLogin, which enables the login button only
 * when checkPhone and checkCode both pass. The code button starts a countdown and requests an SMS;
 * if that request fails, a local pin is generated, shown on screen and used as the expected code
 * instead. The login button posts a signed request, and on success it stores the member data and
 * role, replays pending statistics events and finishes with result code 9. The fields smsSent,
 * code and oneClickLogin are shared by these paths and decide how the code is checked and which
 * phone is sent.
 */
package com.example.paidkyb.main.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.bean.LoginBean;
import com.example.paidkyb.bean.Response;
import com.example.paidkyb.bean.SmsBean;
import com.example.paidkyb.bean.UserInfo;
import com.example.paidkyb.callback.ObjCallBack;
import com.example.paidkyb.helper.UrlHelper;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.CountDownTimerUtils;
import com.example.paidkyb.util.UIUtils;
import com.example.paidkyb.util.config.SystemParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class LoginActivity extends BaseActivity {
    private EditText edit_phone, edit_code;
    private TextView yzm, send;
    private ImageView img_return;
    private LinearLayout pin_code;
    private TextView tv_pin_num1, tv_pin_num2, tv_pin_num3, tv_pin_num4;

    private CheckBox checkBox;
    private TextView tv_agreement;
    private TextView tv_privacy;
    private LinearLayout layout_login_normal;
    private TextView tv_other_phone;
    /**
     * Expected code for the local comparison in checkCode: set to a fixed code when one of the two
     * built-in numbers is typed, or to a generated pin when the SMS request fails. While it is
     * null or empty, and no SMS went out, checkCode returns false.
     */
    private String code;
    // A code went by SMS: the server checks it at login.
    private boolean smsSent;
    boolean isInterface = false;

    //测试账号
    public final static String PHONE_EDIT = "13333333331";
    /**
     * Fixed code paired with PHONE_EDIT; typing that number puts this value into code and disables
     * the SMS button. After login, that number is stored with the TEST role.
     */
    public final static String AUTH_CODE_EDIT = "3331";
    //体验账号
    public final static String PHONE_PREVIEW = "18800006661";
    /**
     * Fixed code paired with PHONE_PREVIEW, handled the same way; after login, that number gets
     * the ADMIN role.
     */
    public final static String AUTH_CODE_PREVIEW = "6661";
    /**
     * True while the one-click layout is shown; the login click then sends the stored phone with
     * an empty code instead of reading the two fields.
     */
    private boolean oneClickLogin = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏使用深色字，布局延伸到状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            //日间模式
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // One-click mode is chosen only when a non-empty phone is stored under this key; the click
        // handler reads the same key again at login time. This call needs layout_login_normal,
        // tv_other_phone and send to be bound already.
        String oneClickPhone = SystemParams.getInstance().getString("one_click_login_phone", "");
        showUi(!oneClickPhone.isEmpty());
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dc_activity_login);
        initFindView();
        // The local pin panel stays hidden until an SMS request fails and showCodeTip slides it
        // in.
        pin_code.setVisibility(View.GONE);
        // Sets the login button's starting state from fields that are empty at this point, so the
        // button starts disabled.
        enableLogin();
    }

    private void initFindView() {
        edit_phone = findViewById(R.id.user_phone);
        edit_code = findViewById(R.id.user_code);
        yzm = findViewById(R.id.yzm);
        send = findViewById(R.id.send);
        img_return = findViewById(R.id.img_return);
        pin_code = findViewById(R.id.pin_code);
        tv_pin_num1 = findViewById(R.id.tv_pin_num1);
        tv_pin_num2 = findViewById(R.id.tv_pin_num2);
        tv_pin_num3 = findViewById(R.id.tv_pin_num3);
        tv_pin_num4 = findViewById(R.id.tv_pin_num4);

        checkBox = findViewById(R.id.cb_agreement);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_privacy = findViewById(R.id.tv_privacy);
        layout_login_normal = findViewById(R.id.layout_login_normal);
        tv_other_phone = findViewById(R.id.tv_other_phone);
    }

    /**
     * Only the enabled flag changes here. A valid phone with a wrong or missing code leaves the
     * button disabled.
     */
    private void enableLogin() {
        boolean phone = checkPhone();
        boolean code = checkCode();
        boolean enabled = phone && code;
        send.setEnabled(enabled);
    }

    private boolean checkPhone() {
        String phone = edit_phone.getText().toString().trim();
        boolean rvalue = false;
        if (TextUtils.isEmpty(phone)) {
            rvalue = false;
        } else {
            // Example: "13800000000" has 11 characters and starts with "1", so it passes;
            // "23800000000" or a 10-digit number fails. The input is trimmed before this check.
            rvalue = phone.length() == 11 && phone.startsWith("1");
        }
        return rvalue;
    }

    private boolean checkCode() {
        String inputCode = edit_code.getText().toString().trim();
        // After a successful SMS request the real code is only on the server, so any four
        // characters pass here and the server decides at login.
        if (smsSent) {
            return inputCode.length() == 4;
        }
        if (TextUtils.isEmpty(inputCode) || TextUtils.isEmpty(code)) {
            return false;
        }
        // Without an SMS, the typed code must exactly equal the fixed or generated code; for
        // example, with PHONE_EDIT typed, "3331" passes and "3332" fails.
        return inputCode.equals(code);
    }

    /**
     * 设置登录按钮是否允许点击等状态
     */
    private void setLoginBtnState(boolean b) {
        // True gives the normal background at full opacity; false gives the send background at 0.2
        // alpha. The enabled flag is set to match in both cases.
        if (b) {
            send.setBackgroundResource(R.drawable.login_normal_bg);
            send.setAlpha(1f);
        } else {
            send.setBackgroundResource(R.drawable.login_send_bg);
            send.setAlpha(0.2f);
        }
        send.setEnabled(b);
    }

    @Override
    protected void initListener() {
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This reads the untrimmed text, so the 11-character test can differ from the
                // trimmed value used by checkPhone.
                String edit = edit_phone.getText().toString();
                // When the 11th character arrives, focus jumps to the code field and the SMS
                // button is set up for the number typed.
                if (edit.length() == 11) {
                    edit_phone.clearFocus();
                    edit_code.requestFocus();
                    if (PHONE_EDIT.equals(edit)) {
                        code = AUTH_CODE_EDIT;
                        yzm.setEnabled(false);
                        yzm.setBackgroundResource(R.drawable.edittext_bg_unable);
                        yzm.setTextColor(Color.parseColor("#999999"));
                    } else if (PHONE_PREVIEW.equals(edit)) {
                        code = AUTH_CODE_PREVIEW;
                        yzm.setEnabled(false);
                        yzm.setBackgroundResource(R.drawable.edittext_bg_unable);
                        yzm.setTextColor(Color.parseColor("#999999"));
                    } else {
                        yzm.setEnabled(true);
                        yzm.setBackgroundResource(R.drawable.edittext_bg);
                        yzm.setTextColor(Color.parseColor("#999999"));
                    }
                }
                enableLogin();
            }
        });

        edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The wrong-code toast shows only once four characters are typed. With smsSent
                // true, checkCode accepts any four characters, so no toast appears.
                if (editable != null && editable.length() == 4) {
                    boolean b = checkCode();
                    if (!b) {
                        Toast("验证码错误");
                    }
                }
                enableLogin();
            }
        });

        // A bad phone stops here, before any countdown or request is started.
        yzm.setOnClickListener(v -> {
            if (!checkPhone()) {
                Toast("请输入正确手机号");
                return;
            }
            // Runs a 60-second countdown on the code button with one-second ticks. It starts
            // before the SMS request is sent, whatever the request's result.
            new CountDownTimerUtils(this, yzm, 60 * 1000, 1000).start();
            getPinCode();
        });

        send.setOnClickListener(v -> {
            // The first tap with the box unchecked ticks it for the user and stops. A second tap
            // is needed to actually log in.
            if (!checkBox.isChecked()) {
                checkBox.setChecked(true);
                Toast("确认已仔细阅读以上2份协议~");
                return;
            }

            UIUtils.hideInput(send);

            String oneClickPhone = SystemParams.getInstance().getString("one_click_login_phone", "");
            // In one-click mode, the stored phone and an empty code go straight to requestLogin,
            // and the empty-field checks below are skipped.
            if (oneClickLogin) {
                requestLogin(oneClickPhone, "");
            } else {
                String phone = edit_phone.getText().toString().trim();
                String code = edit_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                requestLogin(phone, code);
            }

        });

        tv_agreement.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Builds the agreement page URL from the configured base URL and two fixed query
            // parameters, then opens it in AgreementActivity.
            String url = UrlHelper.getInstance().getBaseUrl() + "xy.html" + "?" +
                    "type=" + 1 + "&name=" + "捷信超贷";
            intent.putExtra("url", url);
            intent.putExtra("title", "用户协议");
            intent.setClass(this, AgreementActivity.class);
            startActivity(intent);
        });

        tv_privacy.setOnClickListener(v -> {
            String url = UrlHelper.getInstance().getBaseUrl() + "privacy.html" + "?";
            Intent intent = new Intent();
            // Appends two fixed query parameters, app_id and channel_id, to the privacy page URL.
            String str = new StringBuilder(url)
                    .append("app_id")
                    .append("=")
                    .append(896)
                    .append("&")
                    .append("channel_id")
                    .append("=").append("6")
                    .toString();
            intent.putExtra("url", str);
            intent.putExtra("title", "隐私协议");
            intent.setClass(this, AgreementActivity.class);
            startActivity(intent);
        });

        // Leaves one-click mode: the normal phone and code layout is shown, and the login button
        // goes back to disabled.
        tv_other_phone.setOnClickListener(v -> showUi(false));
    }

    /*
     * 登录
     * */
    private void requestLogin(String phone, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        map.put("phone", phone);
        map.put("device_id", MyApplication.getDeviceToken());
        // The sign input joins each parameter name and value in alphabetical name order
        // (channel_id, code, device_id, phone, product_id), then adds the result of Http.getServce
        // for the login service. Changing any value or the order changes the MD5 sign the request
        // carries.
        String s = "channel_id" + MyApplication.getChannelID() + "code" + code
                + "device_id" + MyApplication.getDeviceToken()
                + "phone" + phone
                + "product_id" + MyApplication.getAppPackageID() + Http.getServce("User.login");
        map.put("sign", Http.md5_encrypt(s));
        // The code is added to the map after the sign is computed, but it is part of the signed
        // string above.
        map.put("code", code);  //验证码

        Http.post(CallUrls.LOGIN, map, new ObjCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                // Stores member id and phone first. The phone the server returns, not the typed
                // one, then decides the role below.
                SystemParams.getInstance().setUserInfo(bean.getMember_id(), bean.getPhone());
                SystemParams.getInstance().setString("isID", bean.getIs_sub_pic());
                SystemParams.getInstance().setString("isMsg", bean.getIs_sub_basic());
                Log.d("LoginLog", "登陆后存的手机号----" + bean.getPhone());
                // Role is picked by exact match against the two built-in numbers; every other
                // phone is NORMAL.
                if (bean.getPhone().equals(PHONE_EDIT)) {
                    SystemParams.getInstance().setString("role", UserInfo.Role.TEST.name());
                } else if (bean.getPhone().equals(PHONE_PREVIEW)) {
                    SystemParams.getInstance().setString("role", UserInfo.Role.ADMIN.name());
                } else {
                    SystemParams.getInstance().setString("role", UserInfo.Role.NORMAL.name());
                }
                // Pending statistics are replayed only when a state is stored and start_num is not
                // "0". For state "start" with start_num "3", three start events are sent with the
                // stored start_id. A non-numeric count stored there would make parseInt throw.
                if (!TextUtils.isEmpty(SystemParams.getInstance().getString("state", ""))) {
                    if (!SystemParams.getInstance().getString("start_num", "0").equals("0")) {
                        if (SystemParams.getInstance().getString("state", "").equals("start")) {
                            int start_num = Integer.parseInt(SystemParams.getInstance().getString("start_num", "0"));
                            for (int k = 0; k < start_num; k++) {
                                ((MyApplication) getApplication()).sendStatistics("start",
                                        SystemParams.getInstance().getString("start_id", ""));
                            }
                        } else if (SystemParams.getInstance().getString("state", "").equals("home")) {
                            int home_num = Integer.parseInt(SystemParams.getInstance().getString("home_num", "0"));
                            for (int k = 0; k < home_num; k++) {
                                ((MyApplication) getApplication()).sendStatistics("home",
                                        SystemParams.getInstance().getString("home_id", ""));
                            }
                        }
                    }
                }

                // The caller receives result code 9 when login succeeds.
                setResult(9);
                finish();
            }

            @Override
            public void onFailed(Response response) {
                // Every login failure shows the same wrong-code text, whatever the server's
                // response says.
                Toast("验证码错误");
            }
        });
    }

    private void getPinCode() {
        String phone = edit_phone.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());

        map.put("phone", phone);
        map.put("device_id", MyApplication.getDeviceToken());
        // Signed the same way as login: alphabetical name-value pairs without code, then
        // Http.getServce for the SMS service, then MD5.
        String s = "channel_id" + MyApplication.getChannelID()
                + "device_id" + MyApplication.getDeviceToken()
                + "phone" + phone
                + "product_id" + MyApplication.getAppPackageID() + Http.getServce("Sms.sendSms");
        map.put("sign", Http.md5_encrypt(s));

        Http.post(CallUrls.SMS, map, new ObjCallBack<SmsBean>() {
            @Override
            public void onSuccess(SmsBean bean) {
                // From here on, checkCode only checks length. enableLogin re-runs so a
                // four-character code already typed can enable the button.
                smsSent = true;
                enableLogin();
            }

            @Override
            public void onFailed(Response response) {
                // Fallback path: the generated pin becomes the expected code and is shown in the
                // pin panel, so the user can copy it in.
                smsSent = false;
                code = createPin_code();
                showCodeTip();
            }

            @Override
            public void onFinish() {
                // Shows the sent-successfully text from onFinish, with no check of which outcome
                // came before it.
                Toast("短信发送成功");
            }
        });

    }

    /**
     * Returns four different digits, since the set ignores repeats. Example: draws 7, 3, 7, 1, 9
     * stop after 9 with {7, 3, 1, 9}; the repeated 7 only causes one more draw. The string follows
     * the set's iteration order, not the order of the draws.
     */
    public String randomNum() {
        Random random = new Random();
        // 创建存放随机数字的HashSet集合

        Set<Integer> integerSet = new HashSet<Integer>();
        while (integerSet.size() < 4) {
            // 随机生成一个随机数，并添加到集合中
            integerSet.add(random.nextInt(10));
        }
        StringBuffer sb = new StringBuffer();
        for (Integer i : integerSet) {
            // 为保证最终结果，添加空字符串""
            sb.append("" + i);
        }

        return sb.toString();
    }

    public String createPin_code() {
        String pin_code = randomNum().trim();
        // Each of the four pin TextViews gets one digit. This relies on randomNum always giving
        // exactly four single-digit characters.
        tv_pin_num1.setText(pin_code.substring(0, 1));
        tv_pin_num2.setText(pin_code.substring(1, 2));
        tv_pin_num3.setText(pin_code.substring(2, 3));
        tv_pin_num4.setText(pin_code.substring(3, 4));
        return pin_code;
    }

    private void showCodeTip() {
        // Starts one full own-height above the panel's place and slides down into position over
        // 500 ms.
        TranslateAnimation showMarkup = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_PARENT, 0);
        showMarkup.setDuration(500);
        pin_code.startAnimation(showMarkup);

        // Made visible right after the animation starts, so the panel appears as it slides in.
        pin_code.setVisibility(View.VISIBLE);
    }

    private void showUi(boolean showOneClick) {
        if (showOneClick) {
            oneClickLogin = true;
            layout_login_normal.setVisibility(View.GONE);
            tv_other_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_other_phone.setVisibility(View.VISIBLE);
            // In one-click mode the button is enabled at once, because no phone or code needs
            // checking; in normal mode it stays disabled until enableLogin passes.
            send.setEnabled(true);
            send.setText("本机一键登录");
        } else {
            oneClickLogin = false;
            layout_login_normal.setVisibility(View.VISIBLE);
            tv_other_phone.setVisibility(View.GONE);
            send.setEnabled(false);
            send.setText("登录");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
