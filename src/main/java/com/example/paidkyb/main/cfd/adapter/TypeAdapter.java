/*
 * Shows the product categories as a row of cells, each with an icon chosen by position and the
 * category's name, and turns a tap on a cell into a tab switch in the hosting MainActivity. The
 * context passed in inflates the cells and, on click, is cast to MainActivity, so it must be one.
 * Each bind also records a cell container in alphaView, which getAlphaView hands back to callers.
 */
package com.example.paidkyb.main.cfd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.paidkyb.MainActivity;
import com.example.paidkyb.R;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;

import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> {

    private Context context;
    private List<NewHomeBean.DataBean.ProdClassBean.ListBean> list;
    /**
     * Overwritten on every bind, so it holds the container of whichever cell was bound last, not
     * of a tapped or selected cell.
     */
    private LinearLayout alphaView;

    public TypeAdapter(Context context, List<NewHomeBean.DataBean.ProdClassBean.ListBean> listBeans) {
        this.context = context;
        this.list = listBeans;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.w_item_type,parent,false));
    }



    /**
     * Returns null until the first cell has been bound.
     */
    public View getAlphaView(){
        return alphaView;
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, final int position) {

        // Icons depend on position, not on the data. From position 4 on the cell shows no icon.
        if (position == 0)
            holder.img_product_type.setImageResource(R.mipmap.types1);
        if (position == 1)
            holder.img_product_type.setImageResource(R.mipmap.types2);
        if (position == 2)
            holder.img_product_type.setImageResource(R.mipmap.types3);
        if (position == 3)
            holder.img_product_type.setImageResource(R.mipmap.types4);
        if (position > 3)
            holder.img_product_type.setImageDrawable(null);
        holder.tv_product_type.setText(list.get(position).getName());
        alphaView = holder.ll_w_type;
        // The listener keeps the position given to this bind, and it looks up the name from the
        // list only when the cell is tapped.
        holder.ll_w_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) context;
                // The tab colour switch runs on every tap. A name that matches none of the five
                // strings below does only that and opens no fragment.
                activity.setImageAndTextColor(1);
                // 热门
                if ("热门".equals(list.get(position).getName()))
                    activity.initFragments(1,0);
                // 极速贷
                if ("极速贷".equals(list.get(position).getName()))
                    activity.initFragments(1,2);
                // 最新产品
                if ("最新产品".equals(list.get(position).getName()))
                    activity.initFragments(1,1);
                // 大额贷
                if ("大额贷".equals(list.get(position).getName()))
                    activity.initFragments(1,3);
                // 信用贷
                if ("信用贷".equals(list.get(position).getName()))
                    activity.initFragments(1,4);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per category entry. Only the first four positions get an icon.
        return list.size();
    }

    public  class TypeViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_product_type;
        private TextView tv_product_type;

        public LinearLayout ll_w_type;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public TypeViewHolder(View itemView) {
            super(itemView);
            img_product_type = itemView.findViewById(R.id.img_product_type);
            tv_product_type = itemView.findViewById(R.id.tv_product_type);
            ll_w_type = itemView.findViewById(R.id.ll_w_type);
        }

    }

}
