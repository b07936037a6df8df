/*
 * Binds a list of web-loaded entries to RecyclerView rows, one row per list element. Each row is
 * inflated from the dialog item layout, its four child views are cached once in the holder, and
 * every bind fills the image through Glide and three text fields from the element at that
 * position.
 */
package com.example.paidkyb.addfunction;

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

public class Adapter extends RecyclerView.Adapter<Adapter.ViewHodler> {

    private Context context;
    /**
     * Read by index in onBindViewHolder and by size in getItemCount, so it must be non-null; edits
     * to it show only after the adapter is notified.
     */
    private List<WebBean.DataBean.ListBean> list;

    public Adapter(Context context, List<WebBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        return new ViewHodler(LayoutInflater.from(context).inflate(R.layout.item_inflater_dialog_recyclerview,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler holder, int position) {
        // Glide ties the load to the context's lifecycle and replaces any pending load on a
        // recycled holder's image, so a reused row does not keep a stale picture.
        Glide.with(context).load(list.get(position).getImgUrl()).into(holder.image);
        holder.title.setText(list.get(position).getTitle());
        holder.title2.setText(list.get(position).getMoney());
        holder.title3.setText(list.get(position).getPass());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the four child views once per holder so binds never repeat findViewById.
     */
    class ViewHodler extends  RecyclerView.ViewHolder{

        private ImageView image;
        private TextView title;
        private TextView title2;
        private TextView title3;
        public ViewHodler(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            title2 = itemView.findViewById(R.id.title2);
            title3 = itemView.findViewById(R.id.title3);
        }

    }
}
