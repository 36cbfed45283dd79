/*
 * Binds search results to rows in one of two blocks inside searchnew_item. One block is
 * linearlayout: a title, source and time beside a single image. The other is linearlayout1: title,
 * source and time, with a row of three images below when linearlayout2 is shown. onBindViewHolder
 * picks the block from the video URL and the size of the picture list. Tapping a row opens either
 * the article screen or the video detail screen through IntentContract, again chosen by whether
 * the video URL is empty. Lists arrive through setList or addList, and both ignore null.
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
import com.renlenex.android.bean.Search;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.StringWith;

import java.util.ArrayList;
import java.util.List;

//搜索…新闻
public class SearchnewAdapter extends RecyclerView.Adapter<SearchnewAdapter.MyViewHolder> {
    /**
     * Starts empty. setList may replace it with the caller's own list, which addList then appends
     * to.
     */
    protected List<Search.ListBean> items = new ArrayList<>();
    private Context context;

    public SearchnewAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<Search.ListBean> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Null leaves the current list and requests no redraw. Any other list is adopted by reference.
     */
    public void setList(List<Search.ListBean> list) {
        if (list == null) {
            return;
        }
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View convertView = LayoutInflater.from(context).inflate(R.layout.searchnew_item, parent, false);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The branches are tried in order, so a video URL wins over any picture list. An item with
        // a video and five pictures still gets the single-image block, loaded from getPicUrl
        // rather than from the list.
        if (!TextUtils.isEmpty(items.get(position).getVideoUrl())) {
            //有视频
            holder.bofang.setVisibility(View.VISIBLE);
            holder.linearlayout1.setVisibility(View.GONE);
            holder.linearlayout.setVisibility(View.VISIBLE);
            holder.textview1.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.VISIBLE);
            holder.textview.setText(items.get(position).getTitle());
            holder.source.setText(items.get(position).getSource());
            holder.pubTimeL.setText(items.get(position).getPubTime());
            Glide.with(context).load(StringWith.main(items.get(position).getPicUrl())).apply(ConstantUtil.options圆).into(holder.imageview);
        } else if (items.get(position).getPicList() == null) {
            holder.linearlayout.setVisibility(View.GONE);
            holder.linearlayout1.setVisibility(View.VISIBLE);
            holder.linearlayout2.setVisibility(View.GONE);
            holder.textview1.setVisibility(View.VISIBLE);

            holder.source1.setText(items.get(position).getSource());
            holder.pubTimeL1.setText(items.get(position).getPubTime());
            holder.textview1.setText(items.get(position).getTitle());
        } else if (items.get(position).getPicList().size() < 3 && items.get(position).getPicList().size() > 0) {
            holder.bofang.setVisibility(View.GONE);
            holder.linearlayout1.setVisibility(View.GONE);
            holder.linearlayout.setVisibility(View.VISIBLE);
            holder.textview1.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.VISIBLE);
            holder.textview.setText(items.get(position).getTitle());
            holder.source.setText(items.get(position).getSource());
            holder.pubTimeL.setText(items.get(position).getPubTime());
            Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(0))).apply(ConstantUtil.options圆).into(holder.imageview);
        } else if (items.get(position).getPicList().size() >= 3) {
            holder.linearlayout1.setVisibility(View.VISIBLE);
            holder.linearlayout2.setVisibility(View.VISIBLE);
            holder.linearlayout.setVisibility(View.GONE);
            holder.textview1.setVisibility(View.VISIBLE);

            holder.source1.setText(items.get(position).getSource());
            holder.pubTimeL1.setText(items.get(position).getPubTime());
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

            holder.source1.setText(items.get(position).getSource());
            holder.pubTimeL1.setText(items.get(position).getPubTime());
            holder.textview1.setText(items.get(position).getTitle());
        }


        // The listener is replaced on each bind. It keeps the position this row was bound with and
        // reads the item at that index when clicked.
        holder.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty video URL sends the item id to the article screen. Otherwise the
                // id, the video type and the user head go to the video detail screen.
                if (TextUtils.isEmpty(items.get(position).getVideoUrl())) {
                    IntentContract.IntentJournalism(context, items.get(position).get_id());
                } else {
                    IntentContract.IntentVideo_details(context, items.get(position).get_id(), items.get(position).getVideoType(), items.get(position).getUserHead());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One holder type carries the views of both blocks, because the adapter has only one view type
     * and any branch may bind any holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout linearlayout;
        public ImageView imageview, bofang;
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
         * Each lookup runs once per holder. A recycled holder keeps the visibility left by its
         * last bind, which is why each branch sets the blocks it relies on.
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
            bofang = (ImageView) convertView.findViewById(R.id.bofang);
        }
    }


}
