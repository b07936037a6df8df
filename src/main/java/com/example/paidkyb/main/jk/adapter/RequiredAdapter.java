/*
 * Fills a RecyclerView with a product's requirement items, each a string shown as a label with an
 * icon. The label is the text before the first full-width comma, and the icon is picked by the
 * first keyword the whole string contains, with a generic icon as fallback.
 */
package com.example.paidkyb.main.jk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.paidkyb.R;

import java.util.List;

public class RequiredAdapter extends RecyclerView.Adapter<RequiredAdapter.RequiredViewHolder> {
    private Context context;
    private List<String> list;

    public RequiredAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RequiredViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_required, parent, false);
        return new RequiredViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequiredViewHolder holder, int position) {
        String s=list.get(position);
        // Only the full-width comma "，" splits, so "A，B" shows "A" while "A,B" shows whole.
        if (list.get(position).contains("，")){
            s=list.get(position).split("，")[0];
        }
        holder.tv_required.setText(s);

        // Keywords are tested in this order against the whole string, not the shortened label, so
        // an item containing both "信用卡" and "银行卡" gets the credit card icon.
        if (list.get(position).contains("淘宝")){
            Glide.with(context).load(R.mipmap.icon_taobao).into(holder.img_required);
        }else if (list.get(position).contains("信用卡")){
            Glide.with(context).load(R.mipmap.icon_visa).into(holder.img_required);
        }else if (list.get(position).contains("人脸")){
            Glide.with(context).load(R.mipmap.icon_face).into(holder.img_required);
        }else if (list.get(position).contains("身份证")){
            Glide.with(context).load(R.mipmap.icon_idcard).into(holder.img_required);
        }else if (list.get(position).contains("手机")){
            Glide.with(context).load(R.mipmap.icon_phone).into(holder.img_required);
        }else if (list.get(position).contains("银行卡")){
            Glide.with(context).load(R.mipmap.icon_bankcard).into(holder.img_required);
        }else {
            Glide.with(context).load(R.mipmap.icon_common).into(holder.img_required);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be built before its data arrives.
        return list == null ? 0 :list.size();
    }

    class RequiredViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_required;
        private TextView tv_required;
        public RequiredViewHolder(View view) {
            super(view);
            img_required=view.findViewById(R.id.img_required);
            tv_required=view.findViewById(R.id.tv_required);
        }
    }
}
