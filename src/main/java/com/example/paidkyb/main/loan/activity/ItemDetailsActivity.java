/*
 * Shows one loan product's details and routes the user to its web application page, with a
 * back-out dialog that offers another product. The product id from the launching intent is posted
 * to the server, and MyHandler receives each reply on the main thread, keyed by the `what` code
 * passed to Http.post. Code 1 fills the page through setValue. Code 2 opens WebViewActivity for
 * the apply click. Code 3 fills the recommendation dialog, and code 4 opens WebViewActivity2 for
 * the recommended product. The handler reads state the activity keeps in fields (title, img_url,
 * productId, enterType, data), so those must be set before the matching reply arrives.
 */
package com.example.paidkyb.main.loan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.BaseData;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.bean.Constant;
import com.example.paidkyb.bean.UserInfo;
import com.example.paidkyb.helper.UrlHelper;
import com.example.paidkyb.main.jk.adapter.RequiredAdapter;
import com.example.paidkyb.main.loan.bean.ItemDetailsBean;
import com.example.paidkyb.main.loan.bean.ProdDetailBean;
import com.example.paidkyb.main.my.activity.LoginActivity;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.LoadingText;
import com.example.paidkyb.util.PxUtils;
import com.example.paidkyb.util.config.SystemParams;
import com.google.android.flexbox.FlexboxLayout;
import com.tuyenmonkey.mkloader.MKLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemDetailsActivity extends BaseActivity {

    private ImageView image;
    private TextView text_title, send;
    private TextView llv, tv_rate_type;
    private TextView text_rs, tv_pass_rate, je_text, je_text2;
    private FlexboxLayout flexbox_layout;
    private LinearLayout img_return;
    private RecyclerView recyclerView;
    Dialog dialog;
    ImageView img_recommand;
    TextView tv_pro_recommand;
    Toolbar toolbar;
    private String enterType;
    /**
     * Recommended product from the code 3 reply; stays null until that reply lands, and both the
     * dialog's apply button and case 4 read it.
     */
    private ProdDetailBean data;

    /**
     * Static, holding only a weak reference, so a pending network reply does not keep a finished
     * activity alive; replies arriving after the activity is collected are dropped by the null
     * check below.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            super();
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ItemDetailsActivity activity = (ItemDetailsActivity) weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Reply to requestData: fills the page, then hides the loading spinner.
                case 1:
                    if (msg != null && msg.obj != null) {
                        ItemDetailsBean data = (ItemDetailsBean) msg.obj;
                        if (data != null) activity.setValue(data);
                        activity.mk_image.setVisibility(View.GONE);
                    }

                    break;
                // Reply to requestRecommandData. It fills the dialog views that initDialog
                // assigned before sending the request, so these views already exist when it
                // arrives. Setting first_return to 1 means later back presses skip the dialog and
                // close the page directly.
                case 3:
                    if (msg != null && msg.obj != null) {
                        activity.data = (ProdDetailBean) msg.obj;
                        //是否在详情页点击了返回键
                        SystemParams.getInstance().setInt("first_return", 1);
                        Glide.with(activity).load(activity.data.getData().getProd_logo())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(3))
                                        .placeholder(R.mipmap.img_place)
                                        .error(R.mipmap.img_place)
                                        .fallback(R.mipmap.img_place))
                                .into(activity.img_recommand);
                        activity.tv_pro_recommand.setText(activity.data.getData().getProd_name());
                    }
                    break;
                // Reply to goWebView. Admin users always get the fixed loan_middle page. Other
                // users get the server-supplied URL, plus the product's title, logo and id saved
                // by setValue.
                case 2:
                    if (msg != null && msg.obj != null) {
                        BaseData data = (BaseData) msg.obj;
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        if (SystemParams.getInstance().getUserInfo().getUserRole() == UserInfo.Role.ADMIN) {
                            intent.putExtra("title", "我的借款信息");
                            intent.putExtra("url", UrlHelper.getInstance().getH5BaseUrl() + "cash_with/loan_middle.html");
                            intent.putExtra("isShowBackDialog", false);
                        } else {
                            String url = data.getData();
                            // For the cash_with index page the URL gets status and phone
                            // parameters. Status is "false" only when the user is not TEST role
                            // and the stored "audit" string contains their phone number. Example:
                            // a non-TEST user whose phone appears in "audit" gets
                            // `?status=false&phone=<phone>` appended.
                            if (url.equals(UrlHelper.getInstance().getH5BaseUrl() + "cash_with/index.html")) {
                                boolean isAudit = !(SystemParams.getInstance().getUserInfo().getUserRole() == UserInfo.Role.TEST)
                                        && SystemParams.getInstance().getSetString("audit").contains(SystemParams.getInstance().getUserInfo().getPhoneNum());
                                String status = isAudit ? "false" : "true";
                                url += "?status=" + status + "&phone=" + SystemParams.getInstance().getUserInfo().getPhoneNum();
                                intent.putExtra("isShowBackDialog", false);
                            } else {
                                intent.putExtra("isShowBackDialog", true);
                            }
                            intent.putExtra("url", url);
                            intent.putExtra("title", activity.title);
                            intent.putExtra("id", activity.productId);
                            intent.putExtra("img_url", activity.img_url);
                            intent.putExtra("isEnterDetail", true);
                            intent.putExtra("enterType", activity.enterType);
                        }
                        activity.startActivity(intent);
                    }
                    break;
                // Reply to the dialog's apply click: opens the recommended product. The id extra
                // is sent as an int parsed from prod_id, with a fixed "detail_back" enterType.
                case 4:
                    if (msg != null && msg.obj != null) {
                        BaseData data = (BaseData) msg.obj;
                        Intent intent = new Intent(activity, WebViewActivity2.class);
                        intent.putExtra("url", data.getData());
                        intent.putExtra("state", "detail_recommand");
                        intent.putExtra("id", Integer.parseInt(activity.data.getData().getProd_id()));
                        intent.putExtra("img_url", activity.data.getData().getProd_logo());
                        intent.putExtra("title", activity.data.getData().getProd_name());
                        intent.putExtra("enterType", "detail_back");
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    }

    private MKLoader mk_image;
    private Handler handler = new MyHandler(this);
    /**
     * Saved by setValue and forwarded by case 2, so they stay empty strings until the details
     * reply has arrived.
     */
    String title = "", img_url = "";
    private String productId = "";

    /**
     * Runs once per code 1 reply, including again after onNewIntent. The first try block swallows
     * any failure, so a missing field leaves the remaining text views as they were instead of
     * aborting the page.
     */
    private void setValue(ItemDetailsBean data) {
        try {
            img_url = data.getData().getLogo();
            title = data.getData().getName();
            toolbar.setTitle(title);//设置Toolbar标题
            Glide.with(this).load(data.getData().getLogo()).apply(RequestOptions.bitmapTransform(new RoundedCorners(2))
                    .placeholder(R.mipmap.img_place)
                    .error(R.mipmap.img_place)
                    .fallback(R.mipmap.img_place)).into(image);
            text_title.setText(title);
            llv.setText(data.getData().getRate());
            tv_rate_type.setText(data.getData().getRate_type() + "利率");
            text_rs.setText(data.getData().getApp_amount() + "人已申请");
            // Pass rate is not taken from the reply: it comes from LoadingText.randInt with bounds
            // 82 and 95, so it can change on each load.
            tv_pass_rate.setText(LoadingText.randInt(82, 95) + "%");
            je_text.setText(String.valueOf(data.getData().getMoney_str()));
            // Example: min 3, max 12 with deadline type "月" shows "3-12个月"; any other deadline
            // type shows the range in days, e.g. "7-30天".
            String number = data.getData().getMinDeadline() + "-" + data.getData().getMaxDeadline();
            if ("月".equals(data.getData().getDeadlineType())) {
                je_text2.setText(number + "个月");
            } else {
                je_text2.setText(number + "天");
            }
        } catch (Exception e) {
        }
        //必备
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        RequiredAdapter adapter = new RequiredAdapter(this, data.getData().getRequired());
        recyclerView.setLayoutManager(gridLayoutManager);
        // setValue can run more than once, and each added decoration would stack its offsets, so
        // the decoration is added only the first time.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new MarginDecoration(this));
        }
        recyclerView.setAdapter(adapter);
        //申请条件
        try {
            List<String> conditions = data.getData().getApplication();
            // Clears chips from an earlier load so a reload after onNewIntent does not duplicate
            // them.
            flexbox_layout.removeAllViews();
            for (int i = 0; i < conditions.size(); i++) {
                TextView tv = new TextView(this);
                tv.setBackground(getResources().getDrawable(R.drawable.shape_apply_conditon));
                // Only the text before the first full-width comma is shown. Example: "年满22周岁，有身份证"
                // becomes "年满22周岁".
                if (conditions.get(i).contains("，")) {
                    tv.setText(conditions.get(i).split("，")[0]);
                } else {
                    tv.setText(conditions.get(i));
                }
                tv.setGravity(Gravity.CENTER);
                // Padding and margins here are raw pixel values, not dp, so chip spacing varies
                // with screen density.
                tv.setPadding(14, 6, 14, 6);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
                lp.setMargins(0, 10, 20, 0);
                tv.setLayoutParams(lp);
                tv.setTextColor(getResources().getColor(R.color.detail_label));
                flexbox_layout.addView(tv);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dc_activity_itme_details);

        initFindView();
        MyApplication.addActivitySet(this);//将当前activity放入队列中
        productId = getIntent().getStringExtra("id");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);//设置支持ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置左侧图标
        String title = getIntent().getStringExtra("title");
        // A title in the intent only blanks the toolbar; the shown title is set later by setValue
        // from the reply.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle("");//设置Toolbar标题
        }
        toolbar.setNavigationOnClickListener(v -> {//设置返回监听
            MyApplication.addActivitySet(this);
            finish();
        });
        enterType = getIntent().getStringExtra("enterType");
        Map<String, String> maps = new HashMap();
        // Reports the page entry to Umeng with how the user arrived, taken from the intent's
        // enterType.
        maps.put("type", enterType);
        MobclickAgent.onEvent(this, "pro_enter", maps);
        requestData();
        SystemParams.getInstance().countPageStartUp(this);
    }

    private void initFindView() {
        image = findViewById(R.id.image);
        text_title = findViewById(R.id.text_title);
        llv = findViewById(R.id.llv);
        send = findViewById(R.id.send);
        text_rs = findViewById(R.id.text_rs);
        mk_image = findViewById(R.id.mk_image);
        je_text2 = findViewById(R.id.je_text2);
        je_text = findViewById(R.id.je_text);
        tv_pass_rate = findViewById(R.id.tv_pass_rate);
        flexbox_layout = findViewById(R.id.flexbox_layout);
        recyclerView = findViewById(R.id.recyclerView);
        img_return = findViewById(R.id.img_return);
        tv_rate_type = findViewById(R.id.tv_rate_type);
    }

    /**
     * Posts the product id and gets a code 1 reply. The sign is an MD5 of the parameters joined as
     * key then value in alphabetical key order, followed by the method name and a salt. member_id
     * falls back to "0" when no user id is stored, and that same value goes into the sign.
     */
    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", MyApplication.getAppPackageID());
        params.put("channel_id", MyApplication.getChannelID());
        params.put("id", productId);
        params.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        params.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID()
                + "id" + productId + "member_id" + SystemParams.getInstance().getString("userID", "0")
                + "product_id" + MyApplication.getAppPackageID() + "serviceProd.getProdInfo" + "YOUR_SIGN_SALT"));
        Http.post(this, CallUrls.PRODINFO, params, handler, ItemDetailsBean.class, 1);
    }

    @Override
    protected void initListener() {
        // Logged-in users apply right away. Others go to login with request code 111, and
        // onActivityResult resumes the apply when login returns result 9.
        send.setOnClickListener(v -> {
            if (SystemParams.getInstance().isLoginiIn()) {
                goWebView();
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), 111);
            }
        });
        img_return.setOnClickListener(v -> {
            // The retention dialog appears only while first_return is still 0 and SystemParams
            // reports this page's first start-up. Otherwise the page closes with
            // RESULT_CODE_0X1005.
            if (SystemParams.getInstance().getInt("first_return", 0) == 0 && SystemParams.getInstance().isPageFirstStartUp(this)) {
                initDialog();
            } else {
                setResult(Constant.RESULT_CODE_0X1005);
                finish();
            }
        });
    }

    /**
     * Posts the apply click for the current product and gets a code 2 reply. The sign covers the
     * same fields as requestData but with the clickApply method name.
     */
    private void goWebView() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        map.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID()
                + "id" + productId + "member_id" + SystemParams.getInstance().getString("userID", "0")
                + "product_id" + MyApplication.getAppPackageID() + "serviceProd.clickApply" + "YOUR_SIGN_SALT"));
        map.put("id", productId);
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        Http.post(this, CallUrls.CLICKAPPLY, map, handler, BaseData.class, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 pairs with the login launch in initListener; only result code 9 goes on
        // to the web page.
        if (requestCode == 111 && resultCode == 9) {
            Log.d("devLog", "onActivityResult: 详情去登页返回直接去H5");
            goWebView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the page for the new product id; the setValue guards keep decorations and chips
        // from piling up.
        productId = intent.getStringExtra("id");
        requestData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A held key repeats with a repeat count above 0, so checking for 0 means only the first
        // back event runs this. The event is then still passed to super for the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (SystemParams.getInstance().getInt("first_return", 0) == 0 && SystemParams.getInstance().isPageFirstStartUp(this)) {
                initDialog();
            } else {
                setResult(Constant.RESULT_CODE_0X1005);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gives the two-column grid wider outer edges than the gap between columns.
     */
    class MarginDecoration extends RecyclerView.ItemDecoration {
        private int margin;

        public MarginDecoration(Context context) {
            margin = PxUtils.dp2px(context, 36);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Even positions are the left column, odd positions the right. Example: if dp2px
            // returns 108 for 36dp, the left column gets (54, 36, 27, 27) and the right gets (27,
            // 36, 54, 27), so the middle gap is 54.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.set(margin / 2, margin / 3, margin / 4, margin / 4);
            } else {
                outRect.set(margin / 4, margin / 3, margin / 2, margin / 4);
            }
        }
    }

    /**
     * Fetches the product to recommend in the back-out dialog and gets a code 3 reply. Unlike the
     * other requests, the sign here is a fixed string and not an MD5.
     */
    private void requestRecommandData() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", MyApplication.getAppPackageID());
        params.put("channel_id", MyApplication.getChannelID());
        params.put("version", MyApplication.getVersionName(this));
        params.put("sign", "asd");
        Http.post(this, CallUrls.PRODDETAIL, params, handler, ProdDetailBean.class, 3);
    }

    /*Dialog show*/
    private void initDialog() {
        // The request goes out before the dialog views exist, but its reply is handled later on
        // the main thread, after the assignments below have run.
        requestRecommandData();
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.inflater_detail_dialog, null);
        img_recommand = view.findViewById(R.id.img_recommand);
        tv_pro_recommand = view.findViewById(R.id.tv_pro_recommand);
        TextView tv_recommand_merit = view.findViewById(R.id.tv_recommand_merit);
        tv_recommand_merit.setText("额度高 | 低门槛 | 通过率高" + " \n" + " 最快1小时放款...");
        view.findViewById(R.id.tv_get_num).setOnClickListener(v -> {
            // Nothing to apply for until the recommended product has arrived.
            if (data == null) {
                return;
            }
            Map<String, String> maps = new HashMap();
            maps.put("type", "detail_back");
            MobclickAgent.onEvent(this, "pro_simple_enter", maps);
            dialog.dismiss();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("product_id", MyApplication.getAppPackageID());
            map.put("channel_id", MyApplication.getChannelID());
            // The sign uses the recommended product's prod_id in place of productId, and the reply
            // is handled as code 4 rather than code 2.
            map.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID()
                    + "id" + data.getData().getProd_id() + "member_id" + SystemParams.getInstance().getString("userID", "0")
                    + "product_id" + MyApplication.getAppPackageID() + "serviceProd.clickApply" + "YOUR_SIGN_SALT"));
            map.put("id", data.getData().getProd_id());
            map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
            Http.post(this, CallUrls.CLICKAPPLY, map, handler, BaseData.class, 4);

        });
        view.findViewById(R.id.img_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is forced to full screen after setContentView, so the dialog spans the screen and
        // is centred vertically.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        dialog.show();
    }

}
