/*
 * Non-cancellable dialog that loads back products into a vertical list, showing each product's
 * icon, title, money and pass text. A tap on a product sends a signed click-apply request. When
 * the reply is a non-empty URL, WebViewActivity2 opens with the back-list enter type, the dialog
 * is dismissed and the host activity is finished. Closing the dialog is left to the caller's
 * OnDialogDismissListener.
 */
package com.example.paidkyb.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.paidkyb.BaseDialogFragment;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.bean.BackProductBean;
import com.example.paidkyb.bean.Constant;
import com.example.paidkyb.callback.ObjCallBack;
import com.example.paidkyb.listener.OnDialogDismissListener;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.config.SystemParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstPartyThreeDialog extends BaseDialogFragment {


    private RecyclerView recyclerView;
    private BackPartyAdapter adapter;
    private OnDialogDismissListener onDialogDismissListener;
    /**
     * Holds the host activity captured in initView, and is null before that.
     */
    private Context context;
    private ImageView iv_close;


    /**
     * The flag is stored in the arguments bundle under the key isEnterDetail.
     */
    public static FirstPartyThreeDialog newInstance(boolean isEnterDetail) {
        Bundle args = new Bundle();
        FirstPartyThreeDialog fragment = new FirstPartyThreeDialog();
        args.putBoolean("isEnterDetail", isEnterDetail);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View rootView) {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Both the adapter's image loading and the click-apply intent use this context, so it must
        // be set before requestBackProducts runs.
        context = getActivity();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        iv_close = rootView.findViewById(R.id.iv_close);
        // This manager has no orientation argument, so it uses the default vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        requestBackProducts();

        // The icon only notifies the listener; if none was set, tapping it does nothing.
        iv_close.setOnClickListener(v -> {
            if (onDialogDismissListener != null) {
                onDialogDismissListener.onDismiss();
            }
        });

    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.dialog_layout_back_product;
    }


    /**
     * Each successful reply replaces the adapter. A tap sends the click-apply request and logs the
     * pro_simple_enter event with type back_list.
     */
    public void requestBackProducts() {
        Map<String, Object> param = new HashMap<>();
        param.put("sign","asd");
        Http.post(CallUrls.GETBACKPRODUCT, param, new ObjCallBack<BackProductBean>() {
            @Override
            public void onSuccess(BackProductBean productBean) {
                adapter = new BackPartyAdapter(productBean.getList());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    BackProductBean.ListBean bean = (BackProductBean.ListBean) adapter1.getItem(position);
                    requestClickApply(bean.getId(),bean.getTitle(),bean.getImgUrl());
                    Map<String, String> mobEx = new HashMap<>();
                    mobEx.put("type",Constant.BACK_LIST);
                    MobclickAgent.onEvent(getActivity(),"pro_simple_enter",mobEx);
                });
            }
        });
    }


    /**
     * The sign uses the same scheme as the download dialog. member_id defaults to "0" and is read
     * once for the sign and once for the map.
     */
    private void requestClickApply(int id, String title, String img_url) {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        // signature: parameters in key order, then the method name and the signing key
        map.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID()
                + "id" + id + "member_id" + SystemParams.getInstance().getString("userID", "0") + "product_id" + MyApplication.getAppPackageID() + "serviceProd" + ".clickApplyYOUR_SIGN_KEY"));
        map.put("id", id);
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        Http.post(CallUrls.CLICKAPPLY, map, new ObjCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // With an empty reply nothing happens and the dialog stays open. Otherwise the web
                // page opens, the dialog is dismissed and the host activity finishes.
                if (!TextUtils.isEmpty(s)) {
                    Intent intent = new Intent(context, WebViewActivity2.class);
                    intent.putExtra("url", s);
                    intent.putExtra("title", title);
                    intent.putExtra("img_url", img_url);
                    intent.putExtra("id", id);
                    intent.putExtra(Constant.ENTER_TYPE_INTENT, Constant.BACK_LIST);
                    startActivity(intent);
                    dismissAllowingStateLoss();
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Unlike the download dialog's adapter, every row is laid out the same way, with no sizing by
     * position.
     */
    class BackPartyAdapter extends BaseQuickAdapter<BackProductBean.ListBean, BaseViewHolder> {

        public BackPartyAdapter(@Nullable List<BackProductBean.ListBean> data) {
            super(R.layout.item_back_product_dialog, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BackProductBean.ListBean item) {

            ImageView productIcon = helper.getView(R.id.product_logo);

            Glide.with(context).load(item.getImgUrl()).into(productIcon);
            // setText returns the holder, so the calls chain: money goes into the request-number
            // view and pass into the pass-rate view.
            helper.setText(R.id.product_name, item.getTitle())
                    .setText(R.id.tv_request_number, item.getMoney())
                    .setText(R.id.tv_pass_rate, item.getPass());

        }
    }

    /**
     * This must be set for the close icon to do anything.
     */
    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }
}
