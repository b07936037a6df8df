/*
 * Supplies a RecyclerView with rows inflated from the same item layout the home list uses. The row
 * count is fixed and binding sets nothing, so each row shows the layout's own default content.
 */
package com.example.paidkyb.main.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.paidkyb.R;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.MyViewHoder> {
    private Context context;

    public DetailAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return new MyViewHoder(LayoutInflater.from(context).inflate(R.layout.item_home_adapter, parent, false));
    }

    /**
     * 绑定
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHoder hoder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always ten rows, whatever the data, because the adapter holds no list.
        return 10;
    }

    class MyViewHoder extends RecyclerView.ViewHolder {
        public MyViewHoder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
