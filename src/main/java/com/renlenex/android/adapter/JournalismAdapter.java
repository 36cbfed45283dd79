/*
 * Shows a feed of Journalism.ListBean entries in a RecyclerView, giving each row one of several
 * sections of the journa_lism_item layout: video, ad, text-only, single-image or three-image.
 * Callers fill it through setList, which adopts the given list, or addList, which appends to the
 * current one, and both redraw every row. onBindViewHolder reads the item at the bound position to
 * set texts and load pictures with Glide. Its click handlers read the item again when tapped, then
 * open a news, video or web screen through IntentContract or show a DislikePopupUtil popup.
 */
package com.renlenex.android.adapter;

import android.app.Activity;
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
import com.renlenex.android.bean.Journalism;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.DataUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.widget.DislikePopupUtil;

import java.util.ArrayList;
import java.util.List;

public class JournalismAdapter extends RecyclerView.Adapter<JournalismAdapter.MyViewHolder> {
    /**
     * Starts as an empty list, so getItemCount is 0 and addList can append before any setList;
     * setList replaces this reference with the caller's list.
     */
    protected List<Journalism.ListBean> items = new ArrayList<>();
    /**
     * Used for inflation, Glide and navigation; the close buttons cast it to Activity, so those
     * taps need an Activity context or the cast throws.
     */
    private Context context;

    public JournalismAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument is ignored and changes nothing; otherwise all entries are appended and every
     * row is redrawn. After a setList call this appends into the very list the caller passed
     * there.
     */
    public void addList(List<Journalism.ListBean> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * at the next redraw; null leaves the current list in place, while an empty list clears the
     * feed.
     */
    public void setList(List<Journalism.ListBean> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.journa_lism_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The holder is never returned to the recycled pool, so each bound row starts from the
        // visibilities of a freshly inflated layout; the branches below set only some views and
        // rely on that.
        holder.setIsRecyclable(false);
        return holder;
    }

    /**
     * Builds the row from the item at position; the visible section depends on which branch below
     * matches first.
     */
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // Branches are tried in order: a non-empty videoUrl wins, then adTag, then a null picList,
        // one or two pictures, three or more, and last an empty picList. For example, an item with
        // no videoUrl, adTag false and four pictures reaches the three-image branch and shows only
        // the first three.
        if (!TextUtils.isEmpty(items.get(position).getVideoUrl())) {
            myViewHolder.bofang.setVisibility(View.VISIBLE);
            myViewHolder.linearlayout1.setVisibility(View.GONE);
            myViewHolder.linearlayout.setVisibility(View.VISIBLE);
            myViewHolder.textview1.setVisibility(View.VISIBLE);
            myViewHolder.imageview.setVisibility(View.VISIBLE);
            myViewHolder.textview.setText(items.get(position).getTitle());
            myViewHolder.source.setText(items.get(position).getSource());
            myViewHolder.pubTimeL.setText(DataUtil.format((items.get(position).getPubTimeL())));
            if (context != null) {
                // Glide is skipped when context is null, leaving the image view as inflated.
                Glide.with(context).load(StringWith.main(items.get(position).getPicUrl())).apply(ConstantUtil.options圆).into(myViewHolder.imageview);
            }

        } else if (items.get(position).isAdTag()) {
            // Ad rows hide every news section and show only the adTag block, with the ad name in
            // title and the picture loaded into picUrl with options大 rather than options圆.
            myViewHolder.adTag.setVisibility(View.VISIBLE);
            myViewHolder.linearlayout.setVisibility(View.GONE);
            myViewHolder.linearlayout1.setVisibility(View.GONE);
            myViewHolder.linearlayout2.setVisibility(View.GONE);
            myViewHolder.textview1.setVisibility(View.GONE);
            myViewHolder.pubTimeL1.setVisibility(View.GONE);
            myViewHolder.textview1.setVisibility(View.GONE);
            myViewHolder.pubTimeL.setVisibility(View.GONE);
            myViewHolder.textview.setVisibility(View.GONE);
            myViewHolder.title.setText(items.get(position).getAdName());
            if (context != null) {
                Glide.with(context).load(StringWith.main(items.get(position).getPicUrl())).apply(ConstantUtil.options大).into(myViewHolder.picUrl);
            }
        } else if (items.get(position).getPicList() == null) {
            // Reached with no video, no ad flag and a null picList; the title goes into textview1
            // beside source1 and pubTimeL1, the same views the three-image branch fills.
            myViewHolder.linearlayout.setVisibility(View.GONE);
            myViewHolder.linearlayout1.setVisibility(View.VISIBLE);
            myViewHolder.linearlayout2.setVisibility(View.GONE);
            myViewHolder.textview1.setVisibility(View.VISIBLE);
            myViewHolder.source1.setText(items.get(position).getSource());
            myViewHolder.pubTimeL1.setText(DataUtil.format(items.get(position).getPubTimeL()));
            myViewHolder.textview1.setText(items.get(position).getTitle());
        } else if (items.get(position).getPicList().size() < 3 && items.get(position).getPicList().size() > 0) {
            // One or two pictures: only the first is shown, in imageview beside textview, and
            // bofang is hidden.
            myViewHolder.bofang.setVisibility(View.GONE);
            myViewHolder.linearlayout1.setVisibility(View.GONE);
            myViewHolder.linearlayout.setVisibility(View.VISIBLE);
            myViewHolder.textview1.setVisibility(View.VISIBLE);
            myViewHolder.imageview.setVisibility(View.VISIBLE);
            myViewHolder.textview.setText(items.get(position).getTitle());
            myViewHolder.source.setText(items.get(position).getSource());
            myViewHolder.pubTimeL.setText(DataUtil.format(items.get(position).getPubTimeL()));
            if (context != null) {
                Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(0))).apply(ConstantUtil.options圆).into(myViewHolder.imageview);
            }

        } else if (items.get(position).getPicList().size() >= 3) {
            // Three or more pictures: the first three go into imageview1 to imageview3 and any
            // further pictures are not shown.
            myViewHolder.linearlayout1.setVisibility(View.VISIBLE);
            myViewHolder.linearlayout.setVisibility(View.GONE);
            myViewHolder.textview1.setVisibility(View.VISIBLE);
            myViewHolder.source1.setText(items.get(position).getSource());
            myViewHolder.pubTimeL1.setText(DataUtil.format(items.get(position).getPubTimeL()));
            myViewHolder.textview1.setText(items.get(position).getTitle());
            if (context != null) {
                Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(0))).apply(ConstantUtil.options圆).into(myViewHolder.imageview1);
                Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(1))).apply(ConstantUtil.options圆).into(myViewHolder.imageview2);
                Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(2))).apply(ConstantUtil.options圆).into(myViewHolder.imageview3);
            }
        } else {
            // Only a non-null, empty picList gets here, and it is shown as text, like the null
            // case.
            myViewHolder.linearlayout.setVisibility(View.GONE);
            myViewHolder.linearlayout1.setVisibility(View.VISIBLE);
            myViewHolder.linearlayout2.setVisibility(View.GONE);
            myViewHolder.linearlayout2.setVisibility(View.GONE);
            myViewHolder.imageview.setVisibility(View.GONE);
            myViewHolder.textview1.setVisibility(View.VISIBLE);
            myViewHolder.source1.setText(items.get(position).getSource());
            myViewHolder.pubTimeL1.setText(DataUtil.format(items.get(position).getPubTimeL()));
            myViewHolder.textview1.setText(items.get(position).getTitle());
        }
        // The listener reads items.get(position) when tapped, not when bound, so it acts on
        // whatever entry sits at that index at tap time. An empty videoUrl opens the news screen
        // by get_id; otherwise the video screen also gets videoType and userHead.
        myViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(items.get(position).getVideoUrl())){
                    IntentContract.IntentJournalism(context, items.get(position).get_id());
                }else {
                    IntentContract.IntentVideo_details(context,items.get(position).get_id()
                            ,items.get(position).getVideoType(),items.get(position).getUserHead());
                }
            }
        });
        // Tapping the ad block opens the item's srcUrl in a web view.
        myViewHolder.adTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentContract.IntentWebView(context,items.get(position).getSrcUrl());
            }
        });
        // Both close and close1 open the same dislike popup anchored at the tapped view; nothing
        // here changes the list.
        myViewHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DislikePopupUtil dislikePopupUtil = new DislikePopupUtil((Activity) context);
                dislikePopupUtil.showPopup(v);
            }
        });
        myViewHolder.close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DislikePopupUtil dislikePopupUtil = new DislikePopupUtil((Activity) context);
                dislikePopupUtil.showPopup(v);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds one journa_lism_item row's views, looked up once per holder; the views ending in 1 are
     * filled by the text-only and three-image branches, the plain ones by the video and
     * single-image branches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public  LinearLayout layout;
        public LinearLayout linearlayout;
        public ImageView imageview;
        public ImageView imageview1;
        public ImageView imageview2;
        public ImageView imageview3;
        public TextView textview;
        public TextView textview1;
        public LinearLayout linearlayout1;
        public LinearLayout linearlayout2;
        public TextView title;
        public LinearLayout adTag;
        public ImageView picUrl;
        public TextView source1;
        public TextView source;
        public TextView pubTimeL1;
        public TextView pubTimeL;
        public ImageView bofang;
        public ImageView close;
        public ImageView close1;
        public MyViewHolder(View convertView) {
            super(convertView);
            layout = (LinearLayout) convertView.findViewById(R.id.layout);
            linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
            imageview =(ImageView) convertView.findViewById(R.id.imageview);
            imageview1 =(ImageView) convertView.findViewById(R.id.imageview1);
            imageview2 =(ImageView) convertView.findViewById(R.id.imageview2);
            imageview3 =(ImageView) convertView.findViewById(R.id.imageview3);
            textview = (TextView) convertView.findViewById(R.id.textview);
            textview1 = (TextView) convertView.findViewById(R.id.textview1);
            linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
            linearlayout1 = (LinearLayout) convertView.findViewById(R.id.linearlayout1);
            linearlayout2 = (LinearLayout) convertView.findViewById(R.id.linearlayout2);
            title = (TextView) convertView.findViewById(R.id.title);
            adTag = (LinearLayout) convertView.findViewById(R.id.adTag);
            picUrl = (ImageView) convertView.findViewById(R.id.picUrl);
            source1 = (TextView) convertView.findViewById(R.id.source1);
            source = (TextView) convertView.findViewById(R.id.source);
            pubTimeL1 = (TextView) convertView.findViewById(R.id.pubTimeL1);
            pubTimeL = convertView.findViewById(R.id.pubTimeL);
            bofang= convertView.findViewById(R.id.bofang);
            close = convertView.findViewById(R.id.close);
            close1 = convertView.findViewById(R.id.close1);
        }
    }

}
