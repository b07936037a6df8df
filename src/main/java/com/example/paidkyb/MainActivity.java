/*
 * Hosts the four home tabs and keeps a static handle that other code uses to reach the live
 * activity. initView publishes the instance, sets the layout and shows tab 0, and initListener
 * then binds each ll_tab child to its own index. Once created, each fragment stays in the
 * fragments array. Every resume fetches the unread-message count and passes it to the member tab.
 */
package com.example.paidkyb;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.paidkyb.callback.ObjCallBack;
import com.example.paidkyb.main.cfd.fragment.WealthFragment;
import com.example.paidkyb.main.jk.fragment.LoanFragment;
import com.example.paidkyb.main.lettertreasure.fragment.ToolsFragment;
import com.example.paidkyb.main.my.fragment.MyFragment;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.config.SystemParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Home screen: tabs 0 首页, 1 贷款, 2 信用宝, 3 我的. Each tab's fragment is made once, then shown or hidden.
 */
public class MainActivity extends BaseActivity {
    /**
     * Set in initView and cleared in onDestroy only while it still points at this activity, so
     * destroying an older instance cannot clear a newer one. InitMainActivity returns null while
     * none is alive.
     */
    private static MainActivity mainActivity;
    /**
     * Indexed by tab number 0 to 3, and an entry stays null until that tab is first shown. Its
     * length also sets how many ll_tab children get click listeners.
     */
    private final Fragment[] fragments = new Fragment[4];
    private LinearLayout ll_tab;

    public static MainActivity InitMainActivity() {
        return mainActivity;
    }

    @Override
    protected void initView() {
        mainActivity = this;
        setContentView(R.layout.activity_main);
        ll_tab = findViewById(R.id.ll_tab);
        initFragments(0, 0);
        setImageAndTextColor(0);
    }

    @Override
    protected void initListener() {
        for (int i = 0; i < fragments.length; i++) {
            // The loop index is copied into an effectively final local, so each lambda captures
            // its own tab number.
            int tab = i;
            ll_tab.getChildAt(i).setOnClickListener(v -> {
                setImageAndTextColor(tab);
                initFragments(tab, 0);
            });
        }
    }

    /**
     * Shows tab's fragment; for 贷款, sub picks its page ("pos" when new, setTabs when already there).
     */
    public void initFragments(int tab, int sub) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every existing fragment is hidden first, so only the chosen one is visible after the
        // commit.
        for (Fragment f : fragments) {
            if (f != null) ft.hide(f);
        }
        if (fragments[tab] == null) {
            // Index 0 gives WealthFragment, 1 LoanFragment and 2 ToolsFragment; any other index
            // reaching here gives MyFragment.
            fragments[tab] = tab == 0 ? new WealthFragment() : tab == 1 ? new LoanFragment()
                    : tab == 2 ? new ToolsFragment() : new MyFragment();
            Bundle args = new Bundle();
            // The sub page travels as "pos" only when the fragment is created. For example, the
            // first initFragments(1, 2) stores pos 2, while a later call with the same values goes
            // through setTabs(2) instead.
            args.putInt("pos", sub);
            fragments[tab].setArguments(args);
            ft.add(R.id.fl_content, fragments[tab]);
        } else {
            ft.show(fragments[tab]);
            if (tab == 1) ((LoanFragment) fragments[1]).setTabs(sub);
        }
        // The commit allows state loss, so a tab switch after the state is saved does not throw,
        // though that switch may not be restored.
        ft.commitAllowingStateLoss();
    }

    /** Selecting an item selects its icon and text (colours from res/color/main_tab.xml). */
    public void setImageAndTextColor(int tab) {
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            ll_tab.getChildAt(i).setSelected(i == tab);
        }
    }

    /**
     * Switches to tab 1 at sub page 0 and marks its tab item selected.
     */
    public void setfragment() {
        initFragments(1, 0);
        setImageAndTextColor(1);
    }

    /** Hands the member's unread count to 我的 ("0" when logged out). */
    public void updateMsgState() {
        // Before the member tab has been created there is nothing to update, so the method returns
        // without a request.
        MyFragment myFragment = (MyFragment) fragments[3];
        if (myFragment == null) return;
        if (!SystemParams.getInstance().isLoginiIn()) {
            myFragment.updateMsg("0");
            return;
        }
        String memberId = SystemParams.getInstance().getString("userID", "0");
        Map<String, Object> map = new HashMap<>();
        map.put("member_id", memberId);
        map.put("product_id", MyApplication.getAppPackageID());
        // The sign is the MD5 of each key followed by its value, in the order member_id then
        // product_id, with Http.getServce's value for User.MsgState appended.
        map.put("sign", Http.md5_encrypt("member_id" + memberId + "product_id" + MyApplication.getAppPackageID()
                + Http.getServce("User.MsgState")));
        Http.post(CallUrls.MSGSTATE, map, new ObjCallBack<String>() {
            @Override
            public void onSuccess(String count) {
                myFragment.updateMsg(count);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count is fetched again after returning from other screens.
        updateMsgState();
    }

    @Override
    protected void onDestroy() {
        if (mainActivity == this) mainActivity = null;
        super.onDestroy();
    }
}
