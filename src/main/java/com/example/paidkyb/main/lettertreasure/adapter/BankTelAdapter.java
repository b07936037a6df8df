/*
 * Binds a list of bank entries to rows inflated from item_bank_tel. The constructor stores the
 * list it is given without copying it. The count and the binding both read that list directly, and
 * getlist hands out the same list, so a tap handler can look up the entry at a position.
 */
package com.example.paidkyb.main.lettertreasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.paidkyb.R;
import com.example.paidkyb.main.lettertreasure.bean.BankTelBean;

import java.util.List;

/**
 * Rows of bank name and service number; taps are handled by the wrapping LRecyclerViewAdapter.
 */
public class BankTelAdapter extends RecyclerView.Adapter<BankTelAdapter.ViewHolder> {
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;
    private List<BankTelBean.ListBean> list;

    public BankTelAdapter(Context context, List<BankTelBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns the backing list itself, so changes made through it also change what the adapter
     * shows.
     */
    public List<BankTelBean.ListBean> getlist() {
        return list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bank_tel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes the backing list directly, so it must be below the list's current
        // size.
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_tel.setText(list.get(position).getTel());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read on every layout pass.
        return list.size();
    }

    /**
     * Holds the two TextViews found once per row, so binding does not search the view again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_tel;

        ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_tel = view.findViewById(R.id.tv_tel);
        }
    }
}
