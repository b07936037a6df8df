/*
 * Shows information articles in a RecyclerView, one w_item_info row each. A row has a rounded
 * image, a title and the subtitle text, plus a divider on every row but the last. Tapping a row
 * opens WebViewActivity2 on the article's link with a fixed page title and showCopyPhone set to
 * false.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;

import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {

    private Context context;
    /**
     * Assigned from a raw List, so the element type is only checked when a row is bound.
     */
    private List<NewHomeBean.DataBean.InformationBean.ListBeanXXXXX> list;

    public InfoAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.w_item_info, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
        // Uses a 3 pixel radius, smaller than the product rows. The same img_place drawable covers
        // loading, failed loads and a null image URL.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3))
                .placeholder(R.mipmap.img_place)
                .error(R.mipmap.img_place)
                .fallback(R.mipmap.img_place);
        Glide.with(context).load(list.get(position).getImage()).apply(options).into(holder.img_info);
        holder.tv_info.setText(list.get(position).getTitle());
        // The subtitle goes into the read-count view exactly as received.
        holder.tv_read_num.setText(list.get(position).getSubTitle());
        //分割线
        if (position == list.size() - 1) {
            // Reset on every bind because holders are recycled; only the final row hides its
            // divider.
            holder.view_divider.setVisibility(View.GONE);
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }
        //点击事件
        holder.ll_w_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity2.class);
                // The page title is the fixed string 内容详情, not the article title as in
                // CreditCardAdapter.
                intent.putExtra("url", list.get(position).getLinkUrl());
                intent.putExtra("title", "内容详情");
                intent.putExtra("showCopyPhone", false);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once when the row is inflated.
     */
    class InfoViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_info;//资讯图片
        private TextView tv_info;//资讯标题
        private TextView tv_read_num;//阅读数
        private TextView tv_time;//阅读时间
        private View view_divider;//分割线
        private LinearLayout ll_w_info;

        public InfoViewHolder(View itemView) {
            super(itemView);
            img_info = itemView.findViewById(R.id.img_info);
            tv_info = itemView.findViewById(R.id.tv_info);
            tv_read_num = itemView.findViewById(R.id.tv_read_num);
            ll_w_info = itemView.findViewById(R.id.ll_w_info);
            tv_time = itemView.findViewById(R.id.tv_time);
            view_divider = itemView.findViewById(R.id.view_divider);
        }
    }
}
