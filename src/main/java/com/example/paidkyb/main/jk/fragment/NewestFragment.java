/*
 * Shows one paged product list with pull-to-refresh and load-more, and picks its request by the
 * "fgPosition" argument. Position 0 asks the hot-list endpoint; the others ask the list endpoint
 * with a classify id. Both requests hand their reply to MyHandler, which sets pageCount, replaces
 * or extends list and refreshes the adapter. The refresh and load-more listeners share pageNum and
 * pageCount with the handler. Refresh resets pageNum to 1, and load-more advances it only while it
 * is below pageCount.
 */
package com.example.paidkyb.main.jk.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.paidkyb.BaseFragment;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.main.jk.adapter.LoanAdapter;
import com.example.paidkyb.main.jk.bean.HotListNewBean;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.LoadingStyle;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tuyenmonkey.mkloader.MKLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewestFragment extends BaseFragment {
    private LRecyclerView lrecyclerview_newest;
    private LoanAdapter adapter;
    /**
     * Page to request next. The value 1 makes the reply replace the list instead of appending to
     * it.
     */
    private int pageNum=1;
    /**
     * Upper bound for pageNum, taken from the reply's total. Starting at 1 means load-more reports
     * no more until a reply has arrived.
     */
    private int pageCount =1;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private int fgPosition;
    private MKLoader mkloader_image;
    private Handler handler = new MyHandler(this);

    private List<HotListNewBean.DataBean.ListBean> list;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_loan2_newest;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        mkloader_image = view.findViewById(R.id.mkloader_image);
        lrecyclerview_newest = view.findViewById(R.id.lrecyclerview_newest);

        mkloader_image.setVisibility(View.VISIBLE);
        // getArguments() must be non-null here. A missing "fgPosition" key reads as 0, which
        // selects the hot list.
        fgPosition = getArguments().getInt("fgPosition");

        if (fgPosition == 0){
            requestHotList();

        }else {
           requestData(fgPosition);
        }
        // The request above is sent before list and adapter exist. The handler uses both, so they
        // must be set by the time a reply message is handled.
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        lrecyclerview_newest.setLayoutManager(linearLayoutManager);
        adapter = new LoanAdapter(getActivity(), list,fgPosition);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrecyclerview_newest.setRefreshHeader(new LoadingStyle(getActivity()));
        lrecyclerview_newest.setAdapter(lRecyclerViewAdapter);
    }



    @Override
    protected void initListener() {
        super.initListener();

        lrecyclerview_newest.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum  = 1;
                if (fgPosition == 0){
                    requestHotList();

                }else {
                    requestData(fgPosition);
                }
            }
        });
        lrecyclerview_newest.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example with pageCount 3: two load-more pulls fetch pages 2 and 3, and the next
                // pull, at pageNum 3, only marks the list as ended.
                if (pageNum < pageCount) {
                    pageNum++;
                    if (fgPosition == 0){
                        requestHotList();

                    }else {
                        requestData(fgPosition);
                    }

                } else {
                    lrecyclerview_newest.setNoMore(true);

                }

            }
        });
    }

    private void requestHotList() {
        Map<String , Object > params = new HashMap<>();
        params.put("product_id", MyApplication.getAppPackageID());
        params.put("page", pageNum + "");
        params.put("sign", "asd");
        Http.post(getActivity(), CallUrls.HOTLISTNEW, params, handler, HotListNewBean.class, 1);
    }
    private void requestData(int position) {
        String type="";
        // Maps the tab position to a classify id: position 1 sends "4", 2 sends "1", 3 sends "3",
        // 4 sends "2". Any other position sends the empty id.
        switch (position) {
            case 1:
                type = "4";
                break;
            case 2:
                type = "1";
                break;
            case 3:
                type = "3";
                break;
            case 4:
                type = "2";
                break;

            default:
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("classify_id", type );
        params.put("page",pageNum + "" );
        params.put("sign", "asd");
        // The what code 2 goes down the same handler branch as the hot list's code 1.
        Http.post(getActivity(), CallUrls.GETLISTNEW,params, handler, HotListNewBean.class, 2);
    }
    /**
     * Static and holding only a weak reference, so a queued reply does not keep a finished
     * fragment alive. Once the fragment is collected, its messages are dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<Fragment> weakReference = null;

        public MyHandler(Fragment fragment) {
            weakReference = new WeakReference<Fragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewestFragment fragment = (NewestFragment) weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                case 2:
                    // A reply without an object changes nothing, so the loader and the refresh
                    // header stay as they were.
                    if (msg!=null && msg.obj !=null) {
                        fragment.mkloader_image.setVisibility(View.GONE);

                        HotListNewBean data = (HotListNewBean) msg.obj;

                        fragment.pageCount = data.getData().getTotal();
                        // A first-page reply clears the old rows and turns load-more back on after
                        // an earlier end of list switched it off.
                        if (fragment.pageNum == 1) {
                            fragment.list.clear();
                            fragment.lrecyclerview_newest.setNoMore(false);

                        }
                        fragment.list.addAll(data.getData().getList());

                        fragment.lrecyclerview_newest.refreshComplete(1);
                        fragment.adapter.notifyDataSetChanged();

                    }
                    break;
                default:
                    break;
            }
        }
    }
}
