/*
 * Fills a RecyclerView with information rows: each row shows a rounded thumbnail, title, read
 * count and date from one list entry, and opens that entry's URL in WebViewActivity2 when tapped.
 * The adapter keeps the caller's list and reads it on every bind and count. Each holder looks up
 * its views once, and onBindViewHolder fills them for whatever position the RecyclerView asks for.
 */
package com.example.paidkyb.main.information.adapter;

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
import com.example.paidkyb.main.information.bean.ItemsBean;

import java.util.List;

/**
 * 信息列表适配器
 */
public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.InfoViewHolder> {
    private Context context;
    /**
     * Held by reference, so rows and item count follow whatever the caller's list holds when the
     * RecyclerView next binds or counts.
     */
    private List<ItemsBean.DataBean.ListBean> list;

    public InformationAdapter(Context context,List<ItemsBean.DataBean.ListBean> list) {
        this.context = context;
        this.list=list;
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.w_item_info, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {

        // The thumbnail is drawn with rounded corners of radius 3 pixels.
        Glide.with(context)
                .load(list.get(position).getThumb())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(3)))
                .into(holder.img_info);
        holder.tv_info.setText(list.get(position).getTitle());
        // Shows only the text after the first "读". For example, "阅读1200" becomes "1200". A
        // subtitle without "读" shows whole.
        String[] read = list.get(position).getSubtitle().split("读", -1);
        holder.tv_read_num.setText(read[read.length > 1 ? 1 : 0]);
        // Keeps only the text before the first space, so a date-and-time value shows just its
        // first part; a value with no space shows whole.
        holder.tv_time.setText(list.get(position).getTime().split(" ")[0]);
        // Both branches are needed because holders are recycled: a holder whose divider was hidden
        // for the last row would otherwise keep it hidden at any other position.
        if (position==list.size()-1){
            holder.view_divider.setVisibility(View.GONE);
        }else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }

        // The listener captures the position passed to this bind and looks up that entry's URL
        // when tapped; the title extra is fixed and showCopyPhone is false.
        holder.ll_w_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity2.class);
                intent.putExtra("url", list.get(position).getUrl());
                intent.putExtra("title", "内容详情");
                intent.putExtra("showCopyPhone",false);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must not be null here.
        return list.size();
    }

    /**
     * Caches the row's views so each lookup happens once per holder rather than on every bind.
     */
    class InfoViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_info;
        private TextView tv_info;
        private TextView tv_read_num;
        private TextView tv_time;
        private LinearLayout ll_w_info;
        private View view_divider;

        public InfoViewHolder(View view) {
            super(view);
            img_info = view.findViewById(R.id.img_info);
            tv_info = view.findViewById(R.id.tv_info);
            tv_read_num = view.findViewById(R.id.tv_read_num);
            ll_w_info = view.findViewById(R.id.ll_w_info);
            tv_time = view.findViewById(R.id.tv_time);
            view_divider=view.findViewById(R.id.view_divider);
        }
    }
}
