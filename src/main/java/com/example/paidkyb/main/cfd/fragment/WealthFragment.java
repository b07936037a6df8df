/*
 * Fetches one home-page record over HTTP and shows it in a pull-to-refresh LRecyclerView through
 * WealthAdapter. Each request's reply comes back as message 1 on a Handler that refills dataList
 * and ends the refresh animation. A refresh gesture or a 0x1005 activity result resets pageNum and
 * requests again. Four header tiles switch MainActivity to tab 1 with a sub-index from 1 to 4.
 * When the first record's prod_class has is_start equal to 1, a scroll listener fades ll_header in
 * while the adapter's type view fades out.
 */
package com.example.paidkyb.main.cfd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.paidkyb.BaseFragment;
import com.example.paidkyb.MainActivity;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.bean.Constant;
import com.example.paidkyb.main.cfd.adapter.WealthAdapter;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.RecyclerViewUtil;
import com.example.paidkyb.util.config.SystemParams;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tuyenmonkey.mkloader.MKLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WealthFragment extends BaseFragment implements View.OnClickListener {

    public LinearLayout ll_header;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private List<NewHomeBean> dataList = new ArrayList<>();
    private WealthAdapter adapter;
    private NewHomeBean.DataBean list;
    private View empty_view;
    private MKLoader mkloader_image;
    private LRecyclerView lRecyclerView;
    private LinearLayout ll_zx,ll_js,ll_de,ll_xy;
    /**
     * Holds the fragment only through a WeakReference inside MyHandler, so a reply that arrives
     * late does not keep this fragment alive.
     */
    private Handler handler = new MyHandler(this);
    /**
     * Scroll distance over which the header fade runs; it is set once from the adapter's type view
     * height on the first scroll.
     */
    public int height=0;
    /**
     * Running total of vertical scroll since the list was last at its top.
     */
    private int overallYScroll = 0;
    private int scrollY = 0;
    /**
     * Stays 1 until the first scroll event measures height, then becomes 2 so the measurement is
     * not repeated.
     */
    private int times=1;
    /**
     * Only ever set to 1 here, and load-more is disabled, so every response replaces the list
     * instead of adding to it.
     */
    private int pageNum=1;
    // the header fade listener must be registered only once, not on every refresh
    private boolean scrollListenerAdded = false;
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_wealth;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on initView having already bound mkloader_image; the loader is hidden again when
        // the first non-null response arrives.
        mkloader_image.setVisibility(View.VISIBLE);
        requestData();
    }

    @Override
    protected void initView(View view) {
        ll_header = view.findViewById(R.id.ll_header);
        ll_zx=view.findViewById(R.id.ll_zx);
        ll_js=view.findViewById(R.id.ll_js);
        ll_de=view.findViewById(R.id.ll_de);
        ll_xy=view.findViewById(R.id.ll_xy);
        ll_js.setOnClickListener(this);
        ll_de.setOnClickListener(this);
        ll_zx.setOnClickListener(this);
        ll_xy.setOnClickListener(this);
        empty_view = view.findViewById(R.id.empty_view);
        mkloader_image=view.findViewById(R.id.mkloader_image);
        lRecyclerView = view.findViewById(R.id.lrecyclerview);
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(getActivity());
        lRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new WealthAdapter(dataList,this);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        RecyclerViewUtil.setStyle(lRecyclerView);
        lRecyclerView.setPullRefreshEnabled(true);
        lRecyclerView.setLoadMoreEnabled(false);

        // Pull-to-refresh starts again from page 1, and handleMessage clears the list before the
        // new record is added.
        lRecyclerView.setOnRefreshListener(() -> {
            pageNum =1;
            requestData();
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns at once, before super is called.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // Only the pair 0x1005/0x1005 triggers a reload; any other result just goes on to super.
        if (requestCode == Constant.REQUEST_CODE_0X1005 && resultCode == Constant.RESULT_CODE_0X1005) {
            pageNum = 1;
            requestData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the package id and the current user's id to the NEWHOME endpoint and has the body
     * parsed as NewHomeBean; the trailing 1 matches case 1 in MyHandler.
     */
    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", MyApplication.getAppPackageID());
        params.put("member_id", SystemParams.getInstance().getUserInfo().getUserID());
        params.put("sign","asd");
        Http.post(getActivity(), CallUrls.NEWHOME, params, handler, NewHomeBean.class, 1);
    }

    @Override
    public void onClick(View view) {
        // The cast requires the host activity to be MainActivity; the tab color is set to 1 even
        // when a click matches none of the four ids.
        MainActivity mainActivity= (MainActivity) getActivity();
        mainActivity.setImageAndTextColor(1);
        // Each tile opens tab 1 with its own sub-index: ll_zx 1, ll_js 2, ll_de 3, ll_xy 4.
        if(view.getId() == R.id.ll_zx){
            mainActivity.initFragments(1,1);
        }else if(view.getId()==R.id.ll_js){
            mainActivity.initFragments(1,2);
        }else if(view.getId()==R.id.ll_de){
            mainActivity.initFragments(1,3);
        }else if(view.getId()==R.id.ll_xy){
            mainActivity.initFragments(1,4);
        }
    }

    private class MyHandler extends Handler {
        private WeakReference<Fragment> weakReference;

        public MyHandler(Fragment fragment) {
            weakReference = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The fragment is read back from the weak reference, so this handler does not hold the
            // fragment alive between requests.
            WealthFragment fragment = (WealthFragment) weakReference.get();
            switch (msg.what) {
                case 1:
                    if (null != msg.obj) {
                        fragment.mkloader_image.setVisibility(View.GONE);
                        NewHomeBean newHomeBean = (NewHomeBean) msg.obj;
                        // With pageNum at 1 the old record is dropped first, so dataList holds
                        // exactly one bean after each reply.
                        if(pageNum==1){
                            dataList.clear();
                        }
                        dataList.add(newHomeBean);

                        // Ends the pull-to-refresh animation before the adapter is notified of the
                        // new data.
                        fragment.lRecyclerView.refreshComplete(1);
                        fragment.lRecyclerViewAdapter.notifyDataSetChanged();
                        if(dataList.size()!=0){
                            // The flag ensures only one listener is attached, however many
                            // refreshes return is_start equal to 1.
                            if(dataList.get(0).getData().getProd_class().getIs_start()==1 && !scrollListenerAdded){
                                scrollListenerAdded = true;
                                lRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);
                                    }

                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        super.onScrolled(recyclerView, dx, dy);
                                        // At the top of the list the accumulated offset is reset,
                                        // so any drift in the summed dy values cannot leave the
                                        // header partly faded.
                                        if (!lRecyclerView.canScrollVertically(-1)) {
                                            //到顶
                                            scrollY = 0;
                                            overallYScroll = 0;
                                        }

                                        // The type view height is read on the first scroll because
                                        // by then it has been laid out; 140 is subtracted so the
                                        // fade ends before the view fully scrolls away.
                                        if (times == 1) {
                                            if (adapter.getTypeView() != null) {
                                                height = adapter.getTypeView().getHeight() - 140;
                                            }
                                            times = 2;
                                        }
                                        scrollY = dy;
                                        // Adds this event's dy to the running total, which then
                                        // picks one of the three alpha ranges below.
                                        overallYScroll = overallYScroll + scrollY;
                                        if (overallYScroll <= 0) {   //设置标题的背景颜色
                                            ll_header.setAlpha(0);
                                            adapter.getTypeView().setAlpha(1);
                                        } else if (overallYScroll > 0 && overallYScroll <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                                            // Only reached when 0 < overallYScroll <= height, so
                                            // height is positive here; with height 300 and
                                            // overallYScroll 150, scale is 0.5 and both views sit
                                            // at half alpha.
                                            float scale = (float) overallYScroll / height;
                                            ll_header.setAlpha(scale);
                                            adapter.getTypeView().setAlpha(1 - scale);
                                        } else {    //滑动到banner下面设置普通颜色
                                            ll_header.setAlpha(1);
                                            adapter.getTypeView().setAlpha(0);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    break;

            }
        }
    }
}
