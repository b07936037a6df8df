/*
 * Adapts a list of hot product entries to RecyclerView rows. Each holder looks up its views once,
 * and each bind takes the entry at that position to fill the logo, name, lending time and rate and
 * to toggle a badge view. The list reference passed in is stored as is, so the row count follows
 * whatever that list holds when the RecyclerView asks.
 */
package com.example.paidkyb.main.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.paidkyb.R;
import com.example.paidkyb.main.loan.bean.HotListBean;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHodler> {
    private Context context;
    private List<HotListBean.DataBean.ListBean> list;

    public HomeAdapter(Context context, List<HotListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public MyViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return new MyViewHodler(LayoutInflater.from(context).inflate(R.layout.item_home_adapter, parent, false));
    }

    /**
     * 绑定
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHodler hodler, int position) {
        // Glide rounds the logo with a 2-pixel corner radius. It shows the same placeholder image
        // while loading, when loading fails and when the logo value is null.
        Glide.with(context)
                .load(list.get(position).getLogo())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(2))
                        .placeholder(R.mipmap.img_place)
                        .error(R.mipmap.img_place)
                        .fallback(R.mipmap.img_place))
                .into(hodler.image);
        hodler.sqr.setText(list.get(position).getLending_time());
        hodler.text_title.setText(list.get(position).getName());
        hodler.sqrs.setText(list.get(position).getRate());
        // Both branches set visibility because holders are reused. A row that once showed the
        // badge must hide it again when it is recycled for an entry whose is_hot is "0"; any other
        // value shows the badge.
        if ((list.get(position).getIs_hot().equals("0"))) {
            hodler.jb.setVisibility(View.GONE);
        } else {
            hodler.jb.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHodler extends RecyclerView.ViewHolder {
        private ImageView image, jb;
        private TextView text_title, sqr, sqrs, text_qx;

        public MyViewHodler(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            jb = itemView.findViewById(R.id.jb);
            text_title = itemView.findViewById(R.id.text_title);
            sqr = itemView.findViewById(R.id.sqr);
            sqrs = itemView.findViewById(R.id.sqrs);
            text_qx = itemView.findViewById(R.id.text_qx);
        }
    }
}
