/*
 * Shows a list of consult items loaded by a signed POST into a pull-to-refresh LRecyclerView, and
 * opens a tapped item's url in WebViewActivity2. onCreate sets the status bar style by SDK level,
 * then initView inflates the layout, wires InformationAdapter through LRecyclerViewAdapter and
 * sends the first request. initListener then adds the back, refresh, load-more and item-click
 * handlers. MyHandler receives each reply and updates the list that the adapter and click handler
 * share.
 */
package com.example.paidkyb.main.cfd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.main.information.adapter.InformationAdapter;
import com.example.paidkyb.main.information.bean.ItemsBean;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.RecyclerViewUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoActivity extends BaseActivity {

    private ImageView img_return;
    private LRecyclerView lrecyclerview;
    /**
     * Shared by the adapter, the click handler and MyHandler; click positions index straight into
     * it, so it must match what the adapter shows.
     */
    private List<ItemsBean.DataBean.ListBean> list = new ArrayList<>();
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private InformationAdapter adapter;
    /**
     * Built at field initialization, so it exists before initView sends the first request.
     */
    private Handler handler = new MyHandler(this);
    /**
     * Sent as the page number; while it is 1, a reply replaces the list instead of appending to
     * it.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From M up the layout runs behind a transparent status bar with dark icons; on Lollipop
        // the app draws a transparent bar; on KitKat both status and navigation bars turn
        // translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initFindView();
        initView();
        initListener();
    }

    private void initFindView() {

    }

    /**
     * setContentView happens here rather than in onCreate, so the views exist only after initView,
     * and initListener must run after it.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.dc_activity_info);
        img_return = findViewById(R.id.img_return);
        lrecyclerview = findViewById(R.id.lrecyclerview);

        adapter = new InformationAdapter(this, list);
        lrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrecyclerview.setAdapter(lRecyclerViewAdapter);
        RecyclerViewUtil.setStyle(lrecyclerview);
        rquestListData();
    }

    /**
     * The sign is the MD5 of the string Http.getServce returns for "Consult.getList", not of the
     * parameters. It asks for ten items with clas and types fixed at 1, and the reply arrives as
     * ItemsBean with what 1.
     */
    private void rquestListData() {
        Map map = new HashMap();
        String server = Http.getServce("Consult.getList");
        map.put("clas", "1");
        map.put("types", "1");
        map.put("page", "" + page);
        map.put("pagesize", "10");
        map.put("sign", Http.md5_encrypt(server));
        Http.post(this, CallUrls.CONSULT, map, handler, ItemsBean.class, 1);
    }

    @Override
    protected void initListener() {
        super.initListener();
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lrecyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                rquestListData();
            }
        });
        lrecyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends no request; it only marks the list as having no more items so the footer
                // stops loading.
                lrecyclerview.setNoMore(true);
            }
        });

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(InfoActivity.this, WebViewActivity2.class);
                intent.putExtra("url", list.get(position).getUrl());
                intent.putExtra("title", "内容详情");
                startActivity(intent);
            }
        });
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity a) {
            weakReference = new WeakReference<Activity>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is typed Activity, so this cast relies on the handler being built with
            // an InfoActivity, as the field initializer does.
            InfoActivity a = (InfoActivity) weakReference.get();
            if (a == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    ItemsBean bean = (ItemsBean) msg.obj;
                    // Any reply ends a pull to refresh.
                    a.lrecyclerview.refreshComplete(1);
                    if (bean != null) {
                        // Only a ret of 200 changes the list; a null bean or any other code leaves
                        // the shown items as they were. With page 1, a reply of ten items replaces
                        // all old ones.
                        if (bean.getRet() == 200) {
                            if (a.page == 1) {
                                a.list.clear();
                            }
                            a.list.addAll(bean.getData().getList());
                            a.adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
