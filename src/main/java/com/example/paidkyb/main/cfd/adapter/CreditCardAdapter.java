/*
 * Shows credit card entries in a RecyclerView, one w_item_card row per bean. Binding loads the
 * icon through Glide and fills in the name, the description and the applicant count. It also
 * rebuilds the row's tag strip from the bean's type list and hides the divider on the last row. A
 * tap first posts the card id through Http, then opens WebViewActivity2 with the card's link and
 * title, without waiting for the post. The adapter and every holder share the one Context passed
 * to the constructor.
 */
package com.example.paidkyb.main.cfd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.paidkyb.BaseData;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.CardViewHolder> {

    private Context context;
    /**
     * The constructor takes a raw List, so the element type is not checked when the list is
     * stored. A list of other objects fails with a ClassCastException the first time a row is
     * bound.
     */
    private List<NewHomeBean.DataBean.ExtendBean.ListBeanXXXXXX> list;

    public CreditCardAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params without adding it. The RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.w_item_card, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        //主要信息
        Glide.with(context).load(list.get(position).getImage()).into(holder.img_card);
        holder.tv_card_name.setText(list.get(position).getTitle());//卡片名称
        holder.tv_card_merit.setText(list.get(position).getSubTitle());//卡片描述
        //申请人数
        holder.tv_card_apply.setText(list.get(position).getExtend_field().getApply() + "人已申请");
        //标签
        holder.ll_tag.removeAllViews();
        // Holders are recycled, so ll_tag is emptied just above, before tags are added. Without
        // that, a reused row would keep the previous card's tags and add these after them. One tag
        // view is inflated per type_class entry, in list order, and an empty list leaves the strip
        // blank.
        for (int i = 0; i < list.get(position).getExtend_field().getType_class().size(); i++) {
            View tagView = getTagView();
            LinearLayout ll_tag_view = tagView.findViewById(R.id.ll_tag_view);//底部container
            TextView tv_card_label = tagView.findViewById(R.id.tv_card_label);//标签
            tv_card_label.setText(list.get(position).getExtend_field().getType_class().get(i));
            // Only the view with id ll_tag_view from the inflated tag layout goes into the row's
            // strip.
            holder.ll_tag.addView(ll_tag_view);
        }
        //分割线
        if (position == list.size() - 1) {//最后一个
            // Both branches set visibility because a recycled holder may have been the last row
            // before. For example, with 5 cards only position 4 hides its divider.
            holder.view_divider.setVisibility(View.GONE);
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }
        //点击事件
        holder.ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is posted before the activity starts. The page opens whatever happens to
                // the post.
                requestData(list.get(position).getId());//记录跳转。没有回调
                Intent intent = new Intent(context, WebViewActivity2.class);
                // WebViewActivity2 gets the card link under the key url and the card title under
                // the key title.
                intent.putExtra("url", list.get(position).getLinkUrl());
                intent.putExtra("title", list.get(position).getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_card;//子item布局
        private ImageView img_card;//卡片图标
        private TextView tv_card_name;//卡片名称
        private TextView tv_card_merit;//卡片特色
        private TextView tv_card_apply;//申请人数
        private TextView tv_card_label1;//标签1
        private TextView tv_card_label2;//标签2
        private View view_divider;
        private LinearLayout ll_tag;

        public CardViewHolder(View itemView) {
            super(itemView);
            ll_card = itemView.findViewById(R.id.ll_card);
            img_card = itemView.findViewById(R.id.img_card);
            tv_card_name = itemView.findViewById(R.id.tv_card_name);
            tv_card_merit = itemView.findViewById(R.id.tv_card_merit);
            tv_card_apply = itemView.findViewById(R.id.tv_card_apply);
            view_divider = itemView.findViewById(R.id.view_divider);
            ll_tag = itemView.findViewById(R.id.ll_tag);
        }
    }

    //记录跳转。没有回调
    private void requestData(int id) {
        //跳转统计
        Map<String, String> map = new HashMap<>();
        // The id is sent as a decimal string, for example 42 becomes "42", next to a fixed sign
        // value.
        map.put("id", id + "");
        map.put("sign", "asd");
        // Posts to CallUrls.APPLYCREDITCARD with BaseData as the response class.
        Http.post(context, CallUrls.APPLYCREDITCARD, map, null, BaseData.class, 1);
    }

    private View getTagView() {
        // Inflated with no parent. The caller takes only the ll_tag_view child out of the result.
        return LayoutInflater.from(context).inflate(R.layout.view_creditcard_tag, null);
    }
}
