/*
 * Non-cancellable dialog that loads back products into a horizontal row and turns a tap on a
 * product into a signed click-apply request. The first three positions get their own sizes and tag
 * images. When the request returns a non-empty URL, WebViewActivity2 opens with the product's data
 * and the download-list enter type, the dialog is dismissed and the host activity is finished.
 * While the view exists, it listens for RxBus strings and changes the hint text on the
 * download-complete event. The DefaultCallback callback makes the same change.
 */
package com.example.paidkyb.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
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
import com.example.paidkyb.listener.DefaultCallback;
import com.example.paidkyb.listener.OnDialogDismissListener;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.UIUtils;
import com.example.paidkyb.util.config.SystemParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DefaultCallback is implemented raw, so callback receives a plain Object, which it ignores.
 */
public class FirstPartyDownDialog extends BaseDialogFragment implements DefaultCallback {


    private RecyclerView recyclerView;
    private BackPartyAdapter adapter;
    private OnDialogDismissListener onDialogDismissListener;
    private ImageView iv_close;
    private TextView tv_hint;


    /**
     * The argument bundle stays empty and nothing is read from it here.
     */
    public static FirstPartyDownDialog newInstance() {
        Bundle args = new Bundle();
        FirstPartyDownDialog fragment = new FirstPartyDownDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View rootView) {
        // Back presses and outside taps do not close the dialog. It closes through the listener or
        // after a successful click-apply.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        iv_close = rootView.findViewById(R.id.iv_close);
        tv_hint = rootView.findViewById(R.id.tv_hint);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The first item gets a 10dp right and top offset and the last item gets a 10dp left and
        // top offset. With a single item, position 0 is also the last, so it gets right, left and
        // top offsets. Items in between get no offset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // This cast works because a LinearLayoutManager was set just above.
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.right = UIUtils.dip2Px(10);
                        outRect.top = UIUtils.dip2Px(10);
                    }
                    if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                        outRect.left = UIUtils.dip2Px(10);
                        outRect.top = UIUtils.dip2Px(10);
                    }
                }
            }
        });

        // recyclerView must already be assigned here, because the success callback sets the
        // adapter on it.
        requestBackProducts();

        // The icon does not dismiss the dialog itself; if no listener was set, tapping it does
        // nothing.
        iv_close.setOnClickListener(v -> {
            if (onDialogDismissListener != null) {
                onDialogDismissListener.onDismiss();
            }
        });

        // The fragment is the subscription's tag, and onDestroyView uses it to remove the
        // subscription. Strings other than DOWN_LOAD_COMPLETE are ignored.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String event) {
                if (event.equals(Constant.DOWN_LOAD_COMPLETE)) {
                    tv_hint.setText("您的应用已经下载完成...");
                }
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops later events from writing to tv_hint after its view is gone.
        RxBus.getDefault().unregister(this);
    }


    /**
     * member_id is read with the default "0" when no userID is saved. For example, channel 7, id
     * 12, no user and product 3 give the signed text
     * "channel_id7id12member_id0product_id3serviceProd" followed by the fixed suffix.
     */
    private void requestClickApply(int id, String title, String img_url) {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        // signature: parameters in key order, then the method name and the signing key
        map.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID()
                + "id" + id + "member_id" + SystemParams.getInstance().getString("userID", "0") + "product_id" + MyApplication.getAppPackageID() + "serviceProd" + ".clickApplyYOUR_SIGN_KEY"));
        map.put("id", id);
        // This must be the same value that went into the sign, so it is read again with the same
        // default.
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        // The reply string itself becomes the URL passed to the web page.
        Http.post(CallUrls.CLICKAPPLY, map, new ObjCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty reply does nothing and the dialog stays open; one that comes after the
                // dialog was closed does nothing either. Otherwise the dialog is dismissed,
                // tolerating saved state, and then the host activity is finished.
                if (!TextUtils.isEmpty(s) && isAdded()) {
                    Intent intent = new Intent(context, WebViewActivity2.class);
                    intent.putExtra("url", s);
                    intent.putExtra("title", title);
                    intent.putExtra("img_url", img_url);
                    intent.putExtra("id", id);
                    intent.putExtra(Constant.ENTER_TYPE_INTENT, Constant.DOWNLOAD_LIST);
                    startActivity(intent);
                    dismissAllowingStateLoss();
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Each successful reply builds a new adapter that replaces the previous one. A tap sends the
     * click-apply request and logs the pro_simple_enter analytics event with type download_list,
     * whatever the request later returns.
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
                    // The cast holds because the adapter is built from the bean's ListBean list.
                    BackProductBean.ListBean bean = (BackProductBean.ListBean) adapter1.getItem(position);
                    requestClickApply(bean.getId(), bean.getTitle(), bean.getImgUrl());
                    Map<String, String> mobEx = new HashMap<>();
                    mobEx.put("type",Constant.DOWNLOAD_LIST);
                    MobclickAgent.onEvent(getActivity(),"pro_simple_enter",mobEx);
                });
            }
        });
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.dialog_first_party_down;
    }

    /**
     * The argument is ignored. This needs initView to have run first, because that is where
     * tv_hint is set.
     */
    @Override
    public void callback(Object o) {
        tv_hint.setText("您的应用已经下载完成...");
    }

    /**
     * The first three positions are sized and tagged; the text and image binding is the same for
     * all items.
     */
    class BackPartyAdapter extends BaseQuickAdapter<BackProductBean.ListBean, BaseViewHolder> {

        public BackPartyAdapter(@Nullable List<BackProductBean.ListBean> data) {
            super(R.layout.item_product_down_dialog_little, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BackProductBean.ListBean item) {

            FrameLayout fl = helper.getView(R.id.fl);
            ImageView productIcon = helper.getView(R.id.product_logo);
            ImageView iv_tag = helper.getView(R.id.iv_tag);

            // The position is found with indexOf, so among items equal by equals, each gets the
            // first one's position. Positions beyond 2 are left untouched and keep whatever size
            // their view already has.
            int pos = mData.indexOf(item);

            // Positions 0 and 2 get an 83x112dp frame with a 50dp icon, and position 1 gets a
            // larger 103x132dp frame with a 68dp icon. The tag images go in the order two, one,
            // three, so the middle item carries tag one.
            if (pos == 0) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(UIUtils.dip2Px(83), UIUtils.dip2Px(112));
                fl.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(UIUtils.dip2Px(50), UIUtils.dip2Px(50));
                productIcon.setLayoutParams(layoutParams2);
                iv_tag.setImageResource(R.mipmap.ic_tag_two);
            } else if (pos == 1) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(UIUtils.dip2Px(103), UIUtils.dip2Px(132));
                fl.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(UIUtils.dip2Px(68), UIUtils.dip2Px(68));
                productIcon.setLayoutParams(layoutParams2);
                iv_tag.setImageResource(R.mipmap.ic_tag_one);
            } else if (pos == 2) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(UIUtils.dip2Px(83), UIUtils.dip2Px(112));
                fl.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(UIUtils.dip2Px(50), UIUtils.dip2Px(50));
                productIcon.setLayoutParams(layoutParams2);
                iv_tag.setImageResource(R.mipmap.ic_tag_three);
            }


            // The image loads after the icon's size has been set for this position.
            Glide.with(context).load(item.getImgUrl()).into(productIcon);
            helper.setText(R.id.product_name, item.getTitle());
        }
    }

    /**
     * This must be set for the close icon to have any effect.
     */
    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }
}
