/*
 * Shows strategy items as image-only rows, each a w_item_raider image loaded through Glide from
 * the bean's image URL. Tapping the image opens ItemDetailsActivitys with the item's link and a
 * position value offset by 8.
 */
package com.example.paidkyb.main.cfd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.paidkyb.R;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;
import com.example.paidkyb.main.information.activity.ItemDetailsActivitys;

import java.util.List;

public class RaiderAdapter extends RecyclerView.Adapter<RaiderAdapter.RaiderViewHolder> {

    private Context context;
    /**
     * Assigned from a raw List, so the element type is only checked when a row is bound.
     */
    private List<NewHomeBean.DataBean.StrategiesBean.ListBeanXXXX> list;

    public RaiderAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RaiderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.w_item_raider, parent, false);
        return new RaiderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RaiderViewHolder holder, int position) {
        // Loaded without RequestOptions, so no corner rounding or placeholder is applied, unlike
        // the product rows.
        Glide.with(context).load(list.get(position).getImageUrl()).into(holder.img_raider);
        // The listener sits on the image itself, since the row holds no other view.
        holder.img_raider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ItemDetailsActivitys.class);
                // Sends the row position plus 8, so the first item sends 8 and the third sends 10.
                intent.putExtra("position", position + 8);
                intent.putExtra("url", list.get(position).getLinkUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RaiderViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_raider;

        public RaiderViewHolder(View itemView) {
            super(itemView);
            img_raider = itemView.findViewById(R.id.img_raider);
        }
    }
}
