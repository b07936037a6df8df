/*
 * Binds a list of message entries to RecyclerView rows. Each row shows an image loaded with Glide,
 * a title, a creation time and a state view that is hidden when the entry's state is "1". The
 * constructor keeps the caller's list as given, so getItemCount and every bind read it directly.
 * The caller must notify the adapter after changing that list. A bind that carries payloads
 * refreshes only the state view, while a bind without payloads fills the whole row.
 */
package com.example.paidkyb.main.my.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.paidkyb.R;
import com.example.paidkyb.main.my.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHodler> {
    private Context context;
    private List<MessageBean.DataBean.ListBean> list;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<MessageBean.DataBean.ListBean> list) {
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHodler(inflater.inflate(R.layout.item_message_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler hodler, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(hodler, position);
            return;
        }
        if (list.get(position).getState().equals("1")) {
            hodler.state.setVisibility(View.GONE);
        } else {
            hodler.state.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler hodler, int position) {
        Glide.with(context).load(list.get(position).getImages())
                .apply(RequestOptions.placeholderOf(R.mipmap.img_place).error(R.mipmap.img_place)).into(hodler.image);
        hodler.title.setText(list.get(position).getTitle());
        hodler.time.setText(list.get(position).getCreate_time());
        // The state is compared as a string and must be non-null. Any value other than "1", such
        // as "0", shows the marker.
        if (list.get(position).getState().equals("1")) {
            hodler.state.setVisibility(View.GONE);
        } else {
            hodler.state.setVisibility(View.VISIBLE);
        }
        Log.d("onBindViewHolder",":::");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the four child views once per inflated row so binds skip findViewById.
     */
    class ViewHodler extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView time;
        private TextView state;

        public ViewHodler(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            state = view.findViewById(R.id.state);
        }
    }
}
