/*
 * Lists the products of one home-page section after the first, one w_item_hot2 row each.
 * HotFirstAdapter creates it for every shown section past position 0. A row shows the title, the
 * money text, the subtitle part after its first full-width colon and a rounded product image. A
 * tap logs an Umeng home_list event tagged down with a one-based index. It then reads the
 * show_product_details config to choose between ItemDetailsActivity and a ToPartyDialogFragment
 * for the product id.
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

public class HotAdapter extends RecyclerView.Adapter<HotAdapter.HotViewHolder> {

    private Context context;
    /**
     * Assigned from a raw List, so a list with the wrong element type fails only when a row is
     * bound.
     */
    private List<NewHomeBean.DataBean.ClassListBean.ListBeanXXX.ListBeanXX> list;
    /**
     * The section's own position in HotFirstAdapter, kept from the constructor.
     */
    private int parentPosition;//一级位置

    public HotAdapter(Context context, List list, int parentPosition) {
        this.context = context;
        this.list = list;
        this.parentPosition = parentPosition;
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.w_item_hot2, parent, false);
        return new HotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, int position) {
        holder.tv_product.setText(list.get(position).getTitle());
        holder.tv_apply_num.setText(list.get(position).getMoney());
        // Only the text after the first full-width colon "：" is shown, e.g. "通过率：95%" gives "95%";
        // a second colon would cut the text there. A subtitle without a colon shows whole.
        String[] pass = list.get(position).getSubTitle().split("：", -1);
        holder.tv_pass.setText(pass[pass.length > 1 ? 1 : 0]);
        // Corners are rounded with a 10 pixel radius. img_place shows while loading, when the
        // image URL is null and when the load fails.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .placeholder(R.mipmap.img_place)
                .fallback(R.mipmap.img_place)
                .error(R.mipmap.img_place);
        Glide.with(context).load(list.get(position).getProductImage()).apply(options).into(holder.img_hot);
        // Reset on every bind because holders are recycled; only the final row hides its divider.
        if (position == list.size() - 1) {//最后一个
            holder.view_divider.setVisibility(View.GONE);
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }
        //点击事件
        holder.ll_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("position", "down");
                // The index is one-based, so the third row logs "3".
                map.put("index", String.valueOf(position + 1));
                MobclickAgent.onEvent(context, "home_list", map);
                // Parsed as an integer. If the key is absent or not a number, parseInt throws, the
                // exception is swallowed and the default of 7 stays.
                String config = ConfigHelper.getInstance().getConfigByKey("show_product_details");
                int show_product_details = 7;
                try {
                    show_product_details = Integer.parseInt(config);
                } catch (Exception e) {
                }
                // The context must be an AppCompatActivity. One branch uses it to start the
                // activity and the other for its support fragment manager.
                AppCompatActivity activity = (AppCompatActivity) context;
                // Only the bit with value 4 decides. The default 7 gives 7 & 4 = 4, so the detail
                // page opens; a config of 3 gives 0, so the dialog shows instead.
                if ((show_product_details & 4) > 0) {
                    Intent intent = new Intent(context, ItemDetailsActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    // Passes the same home_list string that the analytics event uses.
                    intent.putExtra("enterType", "home_list");
                    activity.startActivity(intent);
                } else {
                    // The dialog is added under this adapter's simple class name as its fragment
                    // tag.
                    ToPartyDialogFragment.newInstance(list.get(position).getId(), "home_list")
                            .show(activity.getSupportFragmentManager(), HotAdapter.class.getSimpleName());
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
    class HotViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_hot;//子item布局
        private ImageView img_hot;//产品图标
        private TextView tv_product;//产品名称
        private TextView tv_apply_num;//金额
        private TextView tv_pass;//通过率
        private View view_divider;//分割线

        public HotViewHolder(View itemView) {
            super(itemView);
            ll_hot = itemView.findViewById(R.id.ll_hot);
            img_hot = itemView.findViewById(R.id.img_hot);
            tv_product = itemView.findViewById(R.id.tv_product);
            tv_apply_num = itemView.findViewById(R.id.tv_apply_num);
            tv_pass = itemView.findViewById(R.id.tv_pass);
            view_divider = itemView.findViewById(R.id.view_divider);
        }
    }
}
