/*
 * Lists message entries in a RecyclerView using the mynews_item layout, where each row shows a
 * title, content text, a send time and an avatar. Lists come in through setList, which keeps the
 * caller's list, or addList, which appends to the current one. Both ignore null. Binding only
 * copies fields into the holder's views, and no click listeners are set.
 */
package com.renlenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renlenex.android.R;
import com.renlenex.android.bean.Message;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MynewsAdapter extends RecyclerView.Adapter<MynewsAdapter.MyViewHolder> {
    protected List<Message.ListBean> items = new ArrayList<>();
    private Context context;

    public MynewsAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<Message.ListBean> list) {
        if (list == null) {
            return;
        }
        // Appends in place. With no list set yet, this fills the adapter's own initial empty list.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setList(List<Message.ListBean> list) {
        if (list == null) {
            return;
        }
        // The caller's list object becomes the adapter's list, so a later addList appends into it.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View convertView = LayoutInflater.from(context).inflate(R.layout.mynews_item, parent, false);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.title.setText(items.get(position).getTitle());
        holder.content.setText(items.get(position).getContent());
        holder.sendTimeStr.setText(items.get(position).getSendTimeStr());
        // The avatar request is built from a fixed argument, not from the item, so every row is
        // given the same image request with the shared avatar options.
        Glide.with(context).load(StringWith.main("")).apply(ConstantUtil.options头像).into(holder.headportrait);


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headportrait;
        TextView title;
        TextView content;
        TextView sendTimeStr;

        /**
         * Finds the four views once per holder.
         */
        public MyViewHolder(View convertView) {
            super(convertView);
            headportrait = (CircleImageView) convertView.findViewById(R.id.headportrait);
            title = (TextView) convertView.findViewById(R.id.title);
            content = (TextView) convertView.findViewById(R.id.content);
            sendTimeStr = (TextView) convertView.findViewById(R.id.sendTimeStr);
        }
    }

}
