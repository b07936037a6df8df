/*
 * Shows a centered, title-less dialog with a loader while two chained, signed POST requests run
 * for one product, then opens a web page for it. onCreateDialog builds the window and calls
 * initView. initView sends a logged-out user to LoginActivity, logs an analytics event and, after
 * 500 ms, posts the product info request. Its reply (what 1) fills title and logo and triggers the
 * click-apply request. That reply (what 2) builds the Intent for WebViewActivity or
 * WebViewActivity2 and closes the dialog, with MyHandler carrying both replies back to the
 * fragment.
 */
package com.example.paidkyb.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.paidkyb.BaseData;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.bean.UserInfo;
import com.example.paidkyb.helper.UrlHelper;
import com.example.paidkyb.main.loan.activity.WebViewActivity;
import com.example.paidkyb.main.loan.bean.ItemDetailsBean;
import com.example.paidkyb.main.my.activity.LoginActivity;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.config.SystemParams;
import com.tuyenmonkey.mkloader.MKLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ToPartyDialogFragment extends DialogFragment {
    /**
     * productId, withIndex and enterType come from the arguments Bundle in initView; title and
     * imageUrl are filled by the product info reply and forwarded to the web page on the
     * click-apply reply.
     */
    private String productId;
    private Handler handler;
    protected Activity context;
    protected Dialog dialog;
    private MKLoader mkLoader;
    private String withIndex;
    private String title;
    private String imageUrl;
    private String enterType;

    /**
     * Stores only the product id, so enterType reads back as null in initView and is logged as
     * null in the analytics map.
     */
    public static ToPartyDialogFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        ToPartyDialogFragment fragment = new ToPartyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public static ToPartyDialogFragment newInstance(String id,String enterType) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("enterType",enterType);
        ToPartyDialogFragment fragment = new ToPartyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the host Activity as context, so it must run while attached. Back closes the dialog but
     * a touch outside does not; width matches the parent and height wraps the content.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        context = getActivity();
        dialog = new Dialog(context, R.style.BottomDialog);
        //去掉头部
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View customizeView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_transition2, null);
        dialog.setContentView(customizeView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        //设置显示动画
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wl);
        initView(customizeView);
        return dialog;
    }

    /**
     * Resets DialogFragment's private mDismissed and mShownByMe fields by reflection, then adds
     * itself and commits at once with state loss allowed, so it can be shown even after the host
     * has saved its state. If the reflection throws, the stack trace is printed and the
     * transaction still runs.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");  // 获取类中的特定字段
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitNowAllowingStateLoss();
    }
    private void initView(View customizeView) {
        // The login check comes before isAdded, so a logged-out user is sent to LoginActivity and
        // the dialog is dismissed before any view setup or request.
        if (!SystemParams.getInstance().isLoginiIn()){
            startActivity(new Intent(context, LoginActivity.class));
            dismiss();
            return;
        }
        if (!isAdded()) {
            return;
        }
        mkLoader = customizeView.findViewById(R.id.mk_image);
        productId = getArguments().getString("id");
        // withIndex is read from the "webIndex" key; when it is non-empty the second reply opens
        // WebViewActivity2 instead of WebViewActivity.
        withIndex = getArguments().getString("webIndex");
        enterType = getArguments().getString("enterType");

        Map<String,String> map = new HashMap<>();
        map.put("type",enterType);
        MobclickAgent.onEvent(getContext(),"pro_simple_enter",map);

        mkLoader.setVisibility(View.VISIBLE);
        // The handler must exist before either request, since both replies are posted to it; the
        // 500 ms delay gives the loader time to show before requestData runs.
        handler = new MyHandler(this);
        handler.postDelayed(()->{
            requestData();
        },500);
    }

    /**
     * The sign concatenates each key with its value, for example channel "c1", id "9", userID
     * missing and package "p" give "channel_idc1id9member_id0product_idp" followed by the service
     * name and key, then MD5. A missing userID is sent and signed as "0". The reply arrives as
     * ItemDetailsBean with what 1.
     */
    private void requestData() {
        Map<String, String> map = new HashMap();
        String packageID = MyApplication.getAppPackageID();
        String codeID = MyApplication.getChannelID();
        map.put("product_id", packageID);
        map.put("channel_id", codeID);
        map.put("id", productId);
        map.put("member_id",SystemParams.getInstance().getString("userID","0"));
        // 签名：按键名排序拼接参数，再追加服务名与签名密钥
        String sign = "channel_id" + codeID + "id" + productId + "member_id"+ SystemParams.getInstance().getString("userID", "0") + "product_id" + packageID + "serviceProd.getProdInfoYOUR_SIGN_KEY";
        map.put("sign",Http.md5_encrypt(sign));
        Http.post(context, CallUrls.PRODINFO, map, handler, ItemDetailsBean.class, 1);
    }

    /**
     * Holds the fragment weakly so a pending reply does not keep a closed dialog in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ToPartyDialogFragment> weakReference = null;

        public MyHandler(ToPartyDialogFragment f) {
            weakReference = new WeakReference<ToPartyDialogFragment>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToPartyDialogFragment f = weakReference.get();
            // A dialog closed (or collected) before the reply opens nothing.
            if (f == null || !f.isAdded()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg != null && msg.obj != null) {
                        ItemDetailsBean bean = (ItemDetailsBean) msg.obj;
                        if (bean != null) {
                            // Title and logo come from the product data; the click-apply request
                            // is sent whenever the reply object is non-null.
                            f.title = bean.getData().getName();
                            f.imageUrl = bean.getData().getLogo();
                        }
                        f.requestPartyActivity();

                    }
                    break;
                case 2:
                    // The loader is hidden and the dialog dismissed for any what-2 reply, with or
                    // without data.
                    f.mkLoader.setVisibility(View.GONE);
                    if (msg != null && msg.obj != null) {
                        BaseData baseData = (BaseData) msg.obj;
                        Class c = WebViewActivity.class;
                        if (!TextUtils.isEmpty(f.withIndex)) {
                            c = WebViewActivity2.class;
                        }
                        Intent intent = new Intent(f.context, c);

                        // ADMIN users get a fixed loan_middle page with no back dialog, and the
                        // returned URL, title and product extras are not passed.
                        if (SystemParams.getInstance().getUserInfo().getUserRole()== UserInfo.Role.ADMIN){
                            intent.putExtra("title","我的借款信息");
                            intent.putExtra("url",UrlHelper.getInstance().getH5BaseUrl() + "cash_with/loan_middle.html");
                            intent.putExtra("isShowBackDialog",false);
                        }else {
                            String data = baseData.getData();
                            // Only the cash_with index page gets status and phone query parameters
                            // and no back dialog. status is "true" for TEST users; for others it
                            // is "true" only when the phone is not in the stored "audit" set, so a
                            // listed phone gives "?status=false&phone=" plus that phone.
                            if (data.equals(UrlHelper.getInstance().getH5BaseUrl() + "cash_with/index.html")){
                                data += "?status="+(SystemParams.getInstance().getUserInfo().getUserRole()== UserInfo.Role.TEST ? "true" : (!SystemParams.getInstance().getSetString("audit").contains(SystemParams.getInstance().getUserInfo().getPhoneNum()) ? "true":"false"))+"&phone="+SystemParams.getInstance().getUserInfo().getPhoneNum();
                                intent.putExtra("isShowBackDialog",false);
                            }else {
                                intent.putExtra("isShowBackDialog",true);
                            }
                            intent.putExtra("url",data);
                            intent.putExtra("title",f.title);
                            intent.putExtra("img_url",f.imageUrl);
                            intent.putExtra("id",f.productId);
                            intent.putExtra("isEnterDetail",false);
                            intent.putExtra("enterType", f.enterType);
                        }
                        f.startActivity(intent);
                    }
                    f.dismiss();
                    break;
            }
        }
    }

    /**
     * Signs the same way as requestData but with the clickApply service name; id and member_id are
     * put after the sign yet are part of the signed string. The reply comes back as BaseData with
     * what 2.
     */
    private void requestPartyActivity() {
        Map<String, String> map = new HashMap();
        String packageID = MyApplication.getAppPackageID();
        String codeID = MyApplication.getChannelID();
        map.put("product_id", packageID);
        map.put("channel_id", codeID);
        String sign = "channel_id" + codeID + "id" + productId + "member_id"+ SystemParams.getInstance().getString("userID", "0") + "product_id" + packageID + "serviceProd.clickApplyYOUR_SIGN_KEY";
        map.put("sign",Http.md5_encrypt(sign));
        map.put("id", productId);
        map.put("member_id",SystemParams.getInstance().getString("userID","0"));

        Http.post(context, CallUrls.CLICKAPPLY, map, handler, BaseData.class, 2);
    }

}
