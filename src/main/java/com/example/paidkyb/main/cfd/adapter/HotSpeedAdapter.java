/*
 * Lists the products of the first home hot section, one w_item_hot row each. HotFirstAdapter
 * creates it for position 0. A row shows a rounded product image, the title, the time text and the
 * passing text after its first 率 character. A tap logs an Umeng home_list event tagged up with a
 * one-based index. It then reads show_product_details to open either ItemDetailsActivity or a
 * ToPartyDialogFragment for the product id.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.paidkyb.R;
import com.example.paidkyb.helper.ConfigHelper;
import com.example.paidkyb.main.ToPartyDialogFragment;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotSpeedAdapter extends RecyclerView.Adapter<HotSpeedAdapter.HotSpeedViewHolder> {

    private Context context;
    /**
     * The constructor takes a typed list, so the element type is checked at compile time.
     */
    private List<NewHomeBean.DataBean.ClassListBean.ListBeanXXX.ListBeanXX> list;
    /**
     * The parent section's position, kept from the constructor.
     */
    private int parentPosition;//一级位置

    public HotSpeedAdapter(Context context, List<NewHomeBean.DataBean.ClassListBean.ListBeanXXX.ListBeanXX> list, int parentPosition) {
        this.context = context;
        this.list = list;
        this.parentPosition = parentPosition;
    }

    @NonNull
    @Override
    public HotSpeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.w_item_hot, parent, false);
        return new HotSpeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotSpeedViewHolder holder, int position) {
        // Corners are rounded with a 10 pixel radius. img_place covers loading, a null image URL
        // and a failed load.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .placeholder(R.mipmap.img_place)
                .fallback(R.mipmap.img_place)
                .error(R.mipmap.img_place);
        Glide.with(context).load(list.get(position).getProductImage()).apply(options).into(holder.img_hot);
        holder.tv_pro_name.setText(list.get(position).getTitle());
        holder.tv_apply_num.setText(list.get(position).getTime());
        // Shows the text after the first 率, for example "通过率95%" gives "95%". The passing text
        // must contain 率 with something after it; otherwise split returns one element and index 1
        // throws.
        holder.tv_pass_num.setText(list.get(position).getPassing().split("率")[1]);


        // Reset on every bind because holders are recycled; only the final row hides its divider.
        if (position == list.size() - 1) {//最后一个
            holder.view_divider.setVisibility(View.GONE);
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }
        holder.ll_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("position", "up");
                // The index is one-based, so the first row logs "1". The position tag is up here,
                // where HotAdapter uses down.
                map.put("index", String.valueOf(position + 1));
                MobclickAgent.onEvent(context, "home_list", map);
                // If the key is absent or not an integer, parseInt throws, the exception is
                // swallowed and the default of 7 stays.
                String config = ConfigHelper.getInstance().getConfigByKey("show_product_details");
                int show_product_details = 7;
                try {
                    show_product_details = Integer.parseInt(config);
                } catch (Exception e) {
                }
                // The context must be an AppCompatActivity, needed both to start the activity and
                // to get the support fragment manager.
                AppCompatActivity activity = (AppCompatActivity) context;
                // Only the bit with value 4 decides. For example, 7 & 4 = 4 opens the detail page,
                // while 2 & 4 = 0 shows the dialog.
                if ((show_product_details & 4) > 0) {
                    Intent intent = new Intent(context, ItemDetailsActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("enterType", "home_list");
                    activity.startActivity(intent);
                } else {
                    // The dialog is added under this adapter's simple class name as its fragment
                    // tag.
                    ToPartyDialogFragment.newInstance(list.get(position).getId(), "home_list")
                            .show(activity.getSupportFragmentManager(), HotSpeedAdapter.class.getSimpleName());
                }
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
    class HotSpeedViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_hot;//子item布局
        private ImageView img_hot;//产品图标
        private TextView tv_pro_name;//产品名称
        private TextView tv_apply_num;//时间
        private TextView tv_pass_num;//通过率
        private View view_divider;//分割线

        public HotSpeedViewHolder(View itemView) {
            super(itemView);
            ll_hot = itemView.findViewById(R.id.ll_hot);
            img_hot = itemView.findViewById(R.id.img_hot);
            tv_pro_name = itemView.findViewById(R.id.tv_pro_name);
            tv_apply_num = itemView.findViewById(R.id.tv_apply_num);
            tv_pass_num = itemView.findViewById(R.id.tv_pass_num);
            view_divider = itemView.findViewById(R.id.view_divider);
        }
    }
}
