/*
 * Lists news items in a RecyclerView using topicnum_item. For each row it chooses, from the size
 * of the item's picture list, between a single-image block (linearlayout) and a stacked block
 * (linearlayout1) with an optional three-image row (linearlayout2). Items arrive through setList,
 * which keeps the caller's list, or addList, which appends; both ignore null. Only titles and
 * pictures are bound. Tapping a row's recyclerView container opens the article screen for that
 * item's id through IntentContract.
 */
package com.renlenex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.bean.Newsmy;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.StringWith;

import java.util.ArrayList;
import java.util.List;

public class TopicNumAdapter extends RecyclerView.Adapter<TopicNumAdapter.MyViewHolder> {
    /**
     * Starts empty, so nothing is shown before the first list arrives.
     */
    protected List<Newsmy.ListBean> items = new ArrayList<>();
    private Context context;

    public TopicNumAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<Newsmy.ListBean> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setList(List<Newsmy.ListBean> list) {
        if (list == null) {
            return;
        }
        // Adopts the caller's list object itself, so later appends and outside changes land in
        // that list.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View convertView = LayoutInflater.from(context).inflate(R.layout.topicnum_item, parent, false);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Null and empty picture lists share the text-only block: the title goes to textview1, and
        // both image areas are hidden.
        if (items.get(position).getPicList() == null || items.get(position).getPicList().size() == 0) {
            holder.linearlayout.setVisibility(View.GONE);
            holder.linearlayout1.setVisibility(View.VISIBLE);
            holder.linearlayout2.setVisibility(View.GONE);
            holder.textview1.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.GONE);
            holder.textview1.setText(items.get(position).getTitle());
        } else if (items.get(position).getPicList().size() < 3 && items.get(position).getPicList().size() > 0) {
            holder.linearlayout1.setVisibility(View.GONE);
            holder.linearlayout.setVisibility(View.VISIBLE);
            holder.textview1.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.VISIBLE);
            holder.textview.setText(items.get(position).getTitle());
            // If the first picture entry is null or empty, the image view is hidden instead of
            // starting a load, and the title still shows.
            if (!TextUtils.isEmpty(items.get(position).getPicList().get(0))) {
                Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(0))).apply(ConstantUtil.options圆).into(holder.imageview);
            } else {
                holder.imageview.setVisibility(View.GONE);
            }
        } else if (items.get(position).getPicList().size() >= 3) {
            holder.linearlayout1.setVisibility(View.VISIBLE);
            holder.linearlayout2.setVisibility(View.VISIBLE);
            holder.linearlayout.setVisibility(View.GONE);
            holder.textview1.setVisibility(View.VISIBLE);
            holder.textview1.setText(items.get(position).getTitle());
            Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(0))).apply(ConstantUtil.options圆).into(holder.imageview1);
            Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(1))).apply(ConstantUtil.options圆).into(holder.imageview2);
            Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(2))).apply(ConstantUtil.options圆).into(holder.imageview3);
        } else {
            holder.linearlayout.setVisibility(View.GONE);
            holder.linearlayout1.setVisibility(View.VISIBLE);
            holder.linearlayout2.setVisibility(View.GONE);
            holder.linearlayout2.setVisibility(View.GONE);
            holder.imageview.setVisibility(View.GONE);
            holder.textview1.setVisibility(View.VISIBLE);
            holder.textview1.setText(items.get(position).getTitle());
        }

        // The listener is set again on each bind and always opens the article screen with the id
        // at the bound position. There is no video case here.
        holder.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentContract.IntentJournalism(context, items.get(position).get_id());
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One holder type serves both blocks, so each branch sets the visibility of the blocks it
     * uses. A recycled holder otherwise keeps whatever its last bind left.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout linearlayout;
        public ImageView imageview;
        public ImageView imageview1;
        public ImageView imageview2;
        public ImageView imageview3;
        public TextView textview;
        public TextView textview1;
        public LinearLayout linearlayout1;
        public LinearLayout linearlayout2;
        public TextView source1;
        public TextView source;
        public TextView pubTimeL1;
        public TextView pubTimeL;


        public LinearLayout recyclerView;

        /**
         * Each view is looked up once when the holder is created, and binds reuse the fields.
         */
        public MyViewHolder(View convertView) {
            super(convertView);
            linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
            imageview = (ImageView) convertView.findViewById(R.id.imageview);
            imageview1 = (ImageView) convertView.findViewById(R.id.imageview1);
            imageview2 = (ImageView) convertView.findViewById(R.id.imageview2);
            imageview3 = (ImageView) convertView.findViewById(R.id.imageview3);
            textview = (TextView) convertView.findViewById(R.id.textview);

            textview1 = (TextView) convertView.findViewById(R.id.textview1);
            linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
            linearlayout1 = (LinearLayout) convertView.findViewById(R.id.linearlayout1);
            linearlayout2 = (LinearLayout) convertView.findViewById(R.id.linearlayout2);
            source1 = (TextView) convertView.findViewById(R.id.source1);
            source = (TextView) convertView.findViewById(R.id.source);
            pubTimeL1 = (TextView) convertView.findViewById(R.id.pubTimeL1);
            pubTimeL = (TextView) convertView.findViewById(R.id.pubTimeL);
            recyclerView = (LinearLayout) convertView.findViewById(R.id.recyclerView);

        }
    }


}
