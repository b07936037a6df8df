/*
 * Fills a home-page RecyclerView with product rows: logo, name, top amount, lending time,
 * applicant count and rate. One adapter instance serves one tab, and the tab index decides which
 * rows get an animated GIF badge. Tapping a row's apply button logs an analytics event, then reads
 * a remote config flag to choose between a product detail activity and a ToPartyDialogFragment.
 * The context passed in must be an AppCompatActivity, because the click handler casts it to start
 * the activity or show the dialog.
 */
package com.example.paidkyb.main.jk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.paidkyb.R;
import com.example.paidkyb.helper.ConfigHelper;
import com.example.paidkyb.main.ToPartyDialogFragment;
import com.example.paidkyb.main.jk.bean.HotListNewBean;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 主页列表适配器
 */
public class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.LoanViewHolder> {
    private Context context;
    private List<HotListNewBean.DataBean.ListBean> list;
    /**
     * Fixed for the adapter's lifetime; it selects the GIF badge rule and is reported, plus one,
     * in the analytics event.
     */
    private int tabPosition;

    public LoanAdapter(Context context, List<HotListNewBean.DataBean.ListBean> list, int tabPosition) {
        this.context = context;
        this.list = list;
        this.tabPosition = tabPosition;
    }

    @NonNull
    @Override
    public LoanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_loan, parent, false);
        return new LoanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final LoanViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The same placeholder image shows while loading, when the logo URL is null and when
        // loading fails.
        Glide.with(context)
                .load(list.get(position).getLogo())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(3))
                        .placeholder(R.mipmap.img_place)
                        .fallback(R.mipmap.img_place)
                        .error(R.mipmap.img_place))
                .into(holder.img_prod);
        holder.tv_prod.setText(list.get(position).getName());//产品名
        // Takes the part after the first "-" and before the first "元", so "1000-5000元" shows
        // "5000". A value with no "-" has no element at index 1 and fails here.
        holder.tv_mostnum_loan.setText(list.get(position).getMoney_str().split("-")[1].split("元")[0]);
        holder.tv_merit1.setText("最快" + list.get(position).getLending_time() + "放款");
        holder.tv_merit2.setText(list.get(position).getApp_amount() + "人已申请");
        holder.tv_merit3.setText(list.get(position).getRate());
        holder.tv_rate_type.setText(list.get(position).getRate_type()+"利率");

        // Tab 0 badges its first three rows with the pig GIF; tabs 1 and 3 badge only row 0 with
        // the rabbit; every other tab badges only row 0 with the sheep. Each else branch hides the
        // badge so a recycled holder does not keep a GIF from an earlier row.
        if (tabPosition == 0) {
            //前3设置gif
            if (position < 3) {
                // RESOURCE disk caching stores the decoded GIF, so later binds need not decode it
                // again.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(context)
                        .asGif()
                        .load(R.drawable.pig)
                        .apply(options)
                        .into(holder.img_gif);
                holder.img_gif.setVisibility(View.VISIBLE);
            } else {
                holder.img_gif.setVisibility(View.GONE);
            }
        } else if (tabPosition == 1 || tabPosition == 3) {
            if (position == 0) {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(context)
                        .asGif()
                        .load(R.drawable.rabbit)
                        .apply(options)
                        .into(holder.img_gif);
                holder.img_gif.setVisibility(View.VISIBLE);
            } else {
                holder.img_gif.setVisibility(View.GONE);
            }
        } else {
            //其他tab只设置第一个
            if (position == 0) {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(context)
                        .asGif()
                        .load(R.drawable.sheep)
                        .apply(options)
                        .into(holder.img_gif);
                holder.img_gif.setVisibility(View.VISIBLE);
            } else {
                holder.img_gif.setVisibility(View.GONE);
            }
        }

        holder.tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab and index are sent one-based: tab 0, row 2 is logged as tab "1", index "3".
                HashMap<String, String> map = new HashMap<>();
                map.put("tab", String.valueOf(tabPosition + 1));
                map.put("index", String.valueOf(position + 1));
                MobclickAgent.onEvent(context, "main_list", map);

                String product_details = ConfigHelper.getInstance().getConfigByKey("show_product_details");
                // Defaults to 0b111 when the config value is missing or not an integer, because
                // the parse failure is swallowed, so the detail page is shown.
                int show_product_details = 0b111;
                try {
                    show_product_details = Integer.parseInt(product_details);
                } catch (Exception e) {
                }
                // Fails with a ClassCastException if the adapter was built with a context that is
                // not an AppCompatActivity.
                AppCompatActivity app = (AppCompatActivity) context;
                // Only bit 0b100 matters: a config value of "4" or "7" opens the detail page,
                // while "3" (0b011) or "0" shows the dialog.
                if ((show_product_details & 0b100) > 0) {
                    Intent intent = new Intent(context, ItemDetailsActivity.class);//产品详情页
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("title", list.get(position).getName());
                    intent.putExtra("enterType", "main_list");
                    app.startActivity(intent);
                } else {
                    // The dialog is tagged with this adapter's simple class name in the activity's
                    // fragment manager.
                    ToPartyDialogFragment
                            .newInstance(list.get(position).getId(), "main_list")
                            .show(app.getSupportFragmentManager(), LoanAdapter.class.getSimpleName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views so each is looked up once per holder; tv_grade is never looked up and
     * stays null.
     */
    class LoanViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_prod;
        private TextView tv_prod;
        private TextView tv_mostnum_loan;
        private TextView tv_merit1;
        private TextView tv_merit2;
        private TextView tv_merit3;
        private TextView tv_apply;
        private ImageView img_gif;
        private TextView tv_grade;
        private TextView tv_rate_type;

        public LoanViewHolder(View view) {
            super(view);
            img_prod = view.findViewById(R.id.img_prod);
            tv_prod = view.findViewById(R.id.tv_prod);
            tv_mostnum_loan = view.findViewById(R.id.tv_mostnum_loan);
            tv_merit1 = view.findViewById(R.id.tv_merit1);
            tv_merit2 = view.findViewById(R.id.tv_merit2);
            tv_merit3 = view.findViewById(R.id.tv_merit3);
            tv_apply = view.findViewById(R.id.tv_apply);
            img_gif = view.findViewById(R.id.img_gif);
            tv_rate_type=view.findViewById(R.id.tv_rate_type);
        }
    }
}
