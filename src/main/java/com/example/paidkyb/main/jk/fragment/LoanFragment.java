/*
 * Hosts a tab strip over a ViewPager of five list pages, each a NewestFragment, and gives every
 * tab a custom view whose look follows the selection. onAttach reads the start index from the
 * "pos" argument. initView then builds the pager, ties the tabs to it, fills the custom tab views
 * and jumps to that index. The listener added in setTabView restyles the tabs and moves the pager,
 * and setTabs lets outside code drive the same selection. The holder field is scratch space,
 * overwritten by the setup loop and by each listener call.
 */
package com.example.paidkyb.main.jk.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.paidkyb.BaseFragment;
import com.example.paidkyb.R;
import com.example.paidkyb.main.jk.adapter.TabFragmentPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class LoanFragment extends BaseFragment {
    public TabLayout  tab_layout;
    public ViewPager view_pager;
    private ViewHolder holder;
    //tab的标题集合
    private List<String> mTitleList = new ArrayList<>();
    //tab的主页内容集合
    private List<Fragment> mFragmentList = new ArrayList<>();
    //ViewPage适配器
    public TabFragmentPagerAdapter mTabFragmentPagerAdapter;
    /**
     * Index of the tab to open first. It stays 0 without arguments, and then the first tab gets
     * its image look in setTabView instead of a programmatic selection.
     */
    private int pos;
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_loan2;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {

            pos= getArguments().getInt("pos");
        }

    }
    @Override
    public void initView(View view) {
        tab_layout = view.findViewById(R.id.tab_layout);
        view_pager = view.findViewById(R.id.view_pager);
        initFragmentViewPager();
    }
    //添加碎片标签：为ViewPager添加碎片
    private void initFragmentViewPager() {
        //添加头标题
        mTitleList.add("热门");
        mTitleList.add("最新");
        mTitleList.add("极速贷");
        mTitleList.add("大额贷");
        mTitleList.add("信用贷");

        // One page per title. The counts must match, since setTabView walks mTitleList and calls
        // getTabAt(i) on each entry, which yields null past the last tab.
        for (int i = 0; i < 5; i++) {
            //添加头栏对应的fragment
            mFragmentList.add(new NewestFragment());
        }
        //给ViewPager设置适配器
        mTabFragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mTitleList, mFragmentList);
        view_pager.setAdapter(mTabFragmentPagerAdapter);
        //将TabLayout和ViewPager关联起来
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        tab_layout.setupWithViewPager(view_pager);

        // Runs after setupWithViewPager has created the tabs and before the jump below, so its
        // listener is already in place to style the start tab when it is selected.
        setTabView();

        // For pos 0 the first tab was styled in setTabView. Any other index moves pager and tab
        // together, e.g. pos 2 selects the third tab and shows its page.
        if (pos != 0) {
            view_pager.setCurrentItem(pos);
            tab_layout.getTabAt(pos).select();
        }
    }
    /**
     * 供外部调用的，改变显示的tab
     * @param position
     */
    public void setTabs(int position){
        // Does nothing until initView has found the views. position must lie in 0..4, or getTabAt
        // returns null.
        if(view_pager != null && tab_layout != null) {
            view_pager.setCurrentItem(position);
            tab_layout.getTabAt(position).select();
        }
    }
    // 获取tablayout的视图，方便重新设置
    private void setTabView() {
        holder =null;

        for (int i = 0; i < mTitleList.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            tabAt.setCustomView(R.layout.item_tab);
            holder = new ViewHolder (tabAt.getCustomView());
            holder.tv_tab.setText(mTitleList.get(i));

            // Only the first tab, and only on a start at index 0, is pre-styled here. A later
            // start tab gets its look from the listener once it is selected.
            if (pos == 0 && i ==0) {
                holder.tv_tab.setSelected(true);
                holder.tv_tab.setVisibility(View.GONE);

                holder.img_tab.setVisibility(View.VISIBLE);

                Glide.with(getActivity()).load(R.drawable.icon_hot_view)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .into(holder.img_tab);
            }


        }


        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selection sets the look by position: tab 0 swaps its text for the hot image, and
                // any other tab shows its text at size 16 in the primary colour.
                holder = new ViewHolder (tab.getCustomView());
                holder.tv_tab.setSelected(true);
                if (tab.getPosition() == 0) {
                    holder.tv_tab.setVisibility(View.GONE);
                    holder.img_tab.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(R.drawable.icon_hot_view).into(holder.img_tab);

                }else {
                    holder.img_tab.setVisibility(View.GONE);
                    holder.tv_tab.setVisibility(View.VISIBLE);
                    holder.tv_tab.setTextSize(16);
                    holder.tv_tab.setTextColor(getResources().getColor(R.color.colorPrimary));

                }
                view_pager.setCurrentItem(tab.getPosition());

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // A tab losing selection goes back to plain white text at size 14, which also
                // hides the image tab 0 was showing.
                holder = new ViewHolder(tab.getCustomView());
                holder.tv_tab.setSelected(false);

                holder.img_tab.setVisibility(View.GONE);
                holder.tv_tab.setVisibility(View.VISIBLE);
                holder.tv_tab.setTextSize(14);
                holder.tv_tab.setTextColor(getResources().getColor(R.color.white));
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    /**
     * Finds the two children of one item_tab custom view. A new holder is built on each use, not
     * cached per tab.
     */
    class ViewHolder{
        TextView tv_tab;
        ImageView img_tab;
        public ViewHolder(View inflate) {
            tv_tab =inflate.findViewById(R.id.tv_tab);
            img_tab = inflate.findViewById(R.id.img_tab);

        }
    }



}
