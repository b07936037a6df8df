/*
 * Builds the home hot section. Each bean is a titled group whose product list shows in a nested
 * vertical RecyclerView. A group with is_start equal to 1 is shown: position 0 gets a
 * HotSpeedAdapter and every other position gets a HotAdapter, each given the group's list and
 * position. Any other is_start value collapses the row to zero size. The more button casts the
 * context to MainActivity and switches fragments chosen by the group title.
 */
package com.example.paidkyb.main.cfd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.paidkyb.MainActivity;
import com.example.paidkyb.R;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;

import java.util.List;

public class HotFirstAdapter extends RecyclerView.Adapter<HotFirstAdapter.HotFirstViewHolder> {

    private Context context;
    /**
     * Assigned from a raw List, so the element type is only checked when a row is bound.
     */
    private List<NewHomeBean.DataBean.ClassListBean.ListBeanXXX> list;

    public HotFirstAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public HotFirstViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wealth_first_hot, parent, false);
        return new HotFirstViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotFirstViewHolder holder, int position) {
        // Only an is_start of 1 shows the group; 0 or any other value takes the collapsing branch.
        if (list.get(position).getIs_start() == 1) {
            // Puts back the params captured when the holder was created, undoing a 0 by 0 size
            // left by an earlier hidden bind.
            holder.ll_hot_first.setLayoutParams(holder.shownParams);
            // A new LinearLayoutManager and a new child adapter are set on every bind, so a
            // recycled holder never keeps another group's products.
            LinearLayoutManager ms = new LinearLayoutManager(context);
            holder.recyclerview_hot1.setLayoutManager(ms);
            // The first position uses HotSpeedAdapter and its own more text. Every later group
            // uses HotAdapter.
            if (position == 0) {
                holder.tv_more.setText(context.getResources().getString(R.string.lsjdzy));
                HotSpeedAdapter hotSpeedAdapter = new HotSpeedAdapter(context, list.get(position).getList(), position);
                Log.e("msg", "list大小：" + list.get(position).getList().size());

                holder.recyclerview_hot1.setAdapter(hotSpeedAdapter);
            } else {
                holder.tv_more.setText(context.getResources().getString(R.string.bhykj));
                HotAdapter hotAdapter = new HotAdapter(context, list.get(position).getList(), position);
                holder.recyclerview_hot1.setAdapter(hotAdapter);
            }
            holder.tv_label.setText(list.get(position).getTitle());
            // The divider is hidden only for the group at position 0.
            if (position != 0) {
                holder.view_divider.setVisibility(View.VISIBLE);
            } else {
                holder.view_divider.setVisibility(View.GONE);
            }
            holder.rl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context must be a MainActivity. setImageAndTextColor(1) runs on every
                    // tap, even when the title matches none of the four names below.
                    MainActivity mainActivity = (MainActivity) context;
                    mainActivity.setImageAndTextColor(1);
                    // Titles are compared exactly. The four names map to initFragments(1, n) with
                    // n of 2, 1, 3 and 4, and because they differ, at most one call runs.
                    if ("极速贷".equals(list.get(position).getTitle())) {
                        mainActivity.initFragments(1, 2);
                    }
                    if ("最新产品".equals(list.get(position).getTitle())) {
                        mainActivity.initFragments(1, 1);
                    }
                    if ("大额贷".equals(list.get(position).getTitle())) {
                        mainActivity.initFragments(1, 3);
                    }
                    if ("信用贷".equals(list.get(position).getTitle())) {
                        mainActivity.initFragments(1, 4);
                    }
                }
            });

        } else {
            // The visible branch restores the layout's own params when the holder is reused.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
            holder.ll_hot_first.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HotFirstViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_label;//标签，极速贷，大额贷
        private RelativeLayout rl_more;//更多按钮
        private TextView tv_more;//更多
        private RecyclerView recyclerview_hot1;
        private View view_divider;
        private LinearLayout ll_hot_first;
        /**
         * The inflated layout's params for ll_hot_first, reused whenever a group is shown again.
         */
        private ViewGroup.LayoutParams shownParams;

        public HotFirstViewHolder(View itemView) {
            super(itemView);
            recyclerview_hot1 = itemView.findViewById(R.id.recyclerview_hot1);
            tv_label = itemView.findViewById(R.id.tv_label);
            rl_more = itemView.findViewById(R.id.rl_more);
            view_divider = itemView.findViewById(R.id.view_divider);
            ll_hot_first = itemView.findViewById(R.id.ll_hot_first);
            // Read in the constructor before any bind can replace the params, so it holds the
            // layout's own values.
            shownParams = ll_hot_first.getLayoutParams();
            tv_more = itemView.findViewById(R.id.tv_more);
        }
    }
}
