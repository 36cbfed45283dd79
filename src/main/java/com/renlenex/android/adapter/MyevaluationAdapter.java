/*
 * Shows the user's own comments, Commentmy.ListBean entries, as myevaluation_item rows with author
 * name, comment text, news title, time string, avatar and a picture. setList adopts a caller's
 * list and addList appends to the current one, each redrawing every row, and tapping a row opens
 * the related news or video screen.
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
import com.renlenex.android.bean.Commentmy;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.StringWith;

import java.util.ArrayList;
import java.util.List;

public class MyevaluationAdapter extends RecyclerView.Adapter<MyevaluationAdapter.MyViewHolder> {
    /**
     * Empty at start so addList can append before any setList; setList replaces this reference.
     */
    protected List<Commentmy.ListBean> items = new ArrayList<>();
    private Context context;

    public MyevaluationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored; otherwise entries are appended to the current list and every row is
     * redrawn.
     */
    public void addList(List<Commentmy.ListBean> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later appends go into that list; null keeps the current
     * one.
     */
    public void setList(List<Commentmy.ListBean> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.myevaluation_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        myViewHolder.userName.setText(items.get(position).getUserName());
        myViewHolder.content.setText(items.get(position).getContent());
        myViewHolder.newsTitle.setText(items.get(position).getNewsTitle());
        myViewHolder.ctimeStr.setText(items.get(position).getCtimeStr());
        // The avatar uses options头像 and the picture options圆; each bind loads both, whatever the
        // item holds.
        Glide.with(context).load(StringWith.main(items.get(position).getUserHead())).apply(ConstantUtil.options头像).into(myViewHolder.headportrait);
        Glide.with(context).load(StringWith.main(items.get(position).getPicUrl())).apply(ConstantUtil.options圆).into(myViewHolder.image);
        // The item at position is read at tap time and its newsId is the target; an empty videoUrl
        // opens the news screen, otherwise the video screen with videoType and userHead.
        myViewHolder.lauoyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(items.get(position).getVideoUrl())) {
                    IntentContract.IntentJournalism(context, items.get(position).getNewsId());
                } else {
                    IntentContract.IntentVideo_details(context, items.get(position).getNewsId(), items.get(position).getVideoType(),items.get(position).getUserHead());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds one row's views, looked up once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lauoyt;
        ImageView headportrait;
        ImageView image;
        TextView userName;
        TextView content;
        TextView newsTitle;
        TextView ctimeStr;


        public MyViewHolder(View convertView) {
            super(convertView);
            userName = (TextView) convertView.findViewById(R.id.userName);
            content = convertView.findViewById(R.id.content);
            newsTitle = convertView.findViewById(R.id.newsTitle);
            ctimeStr = convertView.findViewById(R.id.ctimeStr);
            lauoyt = (LinearLayout) convertView.findViewById(R.id.lauoyt);
            headportrait = convertView.findViewById(R.id.headportrait);
            image = convertView.findViewById(R.id.image);


        }
    }

}
