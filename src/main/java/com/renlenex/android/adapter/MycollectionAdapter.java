/*
 * Shows the user's saved items, Mycollection.ListBean entries, as mycollection_item rows with
 * title, read time, comment and praise counts and an avatar, plus a video, text, single-image or
 * three-image section chosen per item. setList adopts a caller's list and addList appends to the
 * current one, each followed by a full redraw. Tapping a row opens the news or video screen
 * through IntentContract. Tapping the isParse1 checkbox updates the shown praise count, writes the
 * new state and count back into the item and reports it through MycollectionUtils.Mycollection.
 */
package com.renlenex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.bean.Mycollection;
import com.renlenex.android.ui.interfaces.MycollectionUtils;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MycollectionAdapter extends RecyclerView.Adapter<MycollectionAdapter.MyViewHolder> {
    /**
     * Empty at start so addList can append before any setList; setList swaps in the caller's list
     * reference.
     */
    protected List<Mycollection.ListBean> items = new ArrayList<>();
    private Context context;

    public MycollectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored; otherwise entries are appended and every row is redrawn.
     */
    public void addList(List<Mycollection.ListBean> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list rather than a copy, so a later addList appends into that same list;
     * null keeps the current list.
     */
    public void setList(List<Mycollection.ListBean> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holders here go back to the recycled pool, so a bind may get a row still showing an earlier
     * item's state and must set every state it depends on, as the checkbox code below does.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.mycollection_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        myViewHolder.userName.setText(items.get(position).getTitle());
        myViewHolder.userCity.setText(items.get(position).getReadTime());
        // Num1 is always 0; Num2 and Num3 show discussNum and praiseNum turned into text by string
        // concatenation.
        myViewHolder.Num1.setText("0");
        myViewHolder.Num2.setText(items.get(position).getDiscussNum()+"");
        myViewHolder.Num3.setText(items.get(position).getPraiseNum()+"");
        Glide.with(context).load(StringWith.main(items.get(position).getUserHead())).apply(ConstantUtil.options头像).into(myViewHolder.headportrait);
        // A non-empty videoUrl takes precedence over picList. Without a video, a null or empty
        // picList gives the text-only layout, one or two pictures give the single-image layout, and
        // three or more give the three-image layout.
        if (!TextUtils.isEmpty(items.get(position).getVideoUrl())) {
            myViewHolder.bofang.setVisibility(View.VISIBLE);
            myViewHolder.linearlayout1.setVisibility(View.GONE);
            myViewHolder.linearlayout.setVisibility(View.VISIBLE);
            myViewHolder.textview1.setVisibility(View.VISIBLE);
            myViewHolder.imageview.setVisibility(View.VISIBLE);
            // The video branch shows the brief, not the title, beside picUrl loaded into
            // imageview.
            myViewHolder.textview.setText(items.get(position).getBrief());

            Glide.with(context).load(StringWith.main(items.get(position).getPicUrl())).apply(ConstantUtil.options圆).into(myViewHolder.imageview);
        }else if (items.get(position).getPicList() == null) {
            myViewHolder.linearlayout.setVisibility(View.GONE);
            myViewHolder.linearlayout1.setVisibility(View.VISIBLE);
            myViewHolder.linearlayout2.setVisibility(View.GONE);
            myViewHolder.textview1.setVisibility(View.VISIBLE);
            myViewHolder.textview1.setText(items.get(position).getBrief());
        } else if (items.get(position).getPicList().size() < 3 && items.get(position).getPicList().size() > 0) {
            myViewHolder.bofang.setVisibility(View.GONE);
            myViewHolder.linearlayout1.setVisibility(View.GONE);
            myViewHolder.linearlayout1.setVisibility(View.GONE);
            myViewHolder.linearlayout.setVisibility(View.VISIBLE);
            myViewHolder.textview1.setVisibility(View.VISIBLE);
            myViewHolder.imageview.setVisibility(View.VISIBLE);
            myViewHolder.textview.setText(items.get(position).getBrief());
            Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(0))).apply(ConstantUtil.options圆).into(myViewHolder.imageview);
        } else if (items.get(position).getPicList().size() >= 3) {
            // Three or more pictures: linearlayout1 and linearlayout2 are both made visible and
            // the first three pictures fill imageview1 to imageview3.
            myViewHolder.linearlayout1.setVisibility(View.VISIBLE);
            myViewHolder.linearlayout2.setVisibility(View.VISIBLE);
            myViewHolder.linearlayout.setVisibility(View.GONE);
            myViewHolder.textview1.setVisibility(View.VISIBLE);
            myViewHolder.textview1.setText(items.get(position).getBrief());
            Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(0))).apply(ConstantUtil.options圆).into(myViewHolder.imageview1);
            Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(1))).apply(ConstantUtil.options圆).into(myViewHolder.imageview2);
            Glide.with(context).load(StringWith.main(items.get(position).getPicList().get(2))).apply(ConstantUtil.options圆).into(myViewHolder.imageview3);
        } else {
            // Reached only for a non-null, empty picList, shown as text only.
            myViewHolder.linearlayout.setVisibility(View.GONE);
            myViewHolder.linearlayout1.setVisibility(View.VISIBLE);
            myViewHolder.linearlayout2.setVisibility(View.GONE);
            myViewHolder.linearlayout2.setVisibility(View.GONE);
            myViewHolder.imageview.setVisibility(View.GONE);
            myViewHolder.textview1.setVisibility(View.VISIBLE);
            myViewHolder.textview1.setText(items.get(position).getBrief());
        }
        // Reads the item at position when tapped; an empty videoUrl opens the news screen by
        // get_id, otherwise the video screen with videoType and userHead.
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
    // Both outcomes are set so a recycled holder does not keep the previous item's check; any
    // isParse other than 1 shows as unchecked.
    if (items.get(position).getIsParse()==1){
        myViewHolder.isParse1.setChecked(true);
    }else {
        myViewHolder.isParse1.setChecked(false);
    }
        // The count and isParse are read at bind time, and the displayed count is worked out
        // relative to that bound state. Each tap stores the new state and count in the item, so a
        // later bind (a row scrolled back, a page appended) shows them.
        final int num=items.get(position).getPraiseNum();
        final int parse=items.get(position).getIsParse();
    myViewHolder.isParse1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: bound with praiseNum 10 and isParse 0, a tap that checks the box shows 11;
            // a second tap unchecks it and, since parse is still the bound 0, shows 10. If parse
            // is neither 0 nor 1, no branch runs and Num3 keeps its current text.
            if (!myViewHolder.isParse1.isChecked()&&parse==1){
                myViewHolder.Num3.setText((num-1)+"");
            }else if (myViewHolder.isParse1.isChecked()&&parse==1){
                myViewHolder.Num3.setText((num)+"");
            }else if (!myViewHolder.isParse1.isChecked()&&parse==0){
                myViewHolder.Num3.setText((num)+"");
            }else if (myViewHolder.isParse1.isChecked()&&parse==0){
                myViewHolder.Num3.setText((num+1)+"");
            }
            // The checkbox has already toggled when onClick runs, so isChecked is the new state;
            // it and the parsed Num3 text are saved into the item before the id and new state go
            // to MycollectionUtils.Mycollection.
            items.get(position).setIsParse(myViewHolder.isParse1.isChecked() ? 1 : 0);
            items.get(position).setPraiseNum(Integer.parseInt(myViewHolder.Num3.getText().toString()));
            MycollectionUtils.Mycollection(items.get(position).get_id(),myViewHolder.isParse1.isChecked());
        }
    });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds one mycollection_item row's views, looked up once per holder and reused across binds.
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
        public TextView userName;
        public TextView userCity;
        public TextView Num1;
        public TextView Num2;
        public TextView Num3;
        public ImageView bofang;
        CircleImageView headportrait;
        CheckBox isParse1;
        public MyViewHolder(View convertView) {
            super(convertView);
            layout = (LinearLayout) convertView.findViewById(R.id.layout);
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
            userName = (TextView) convertView.findViewById(R.id.userName);
            userCity = (TextView) convertView.findViewById(R.id.userCity);
            Num1 = (TextView) convertView.findViewById(R.id.Num1);
            Num2 = (TextView) convertView.findViewById(R.id.Num2);
            Num3 = (TextView) convertView.findViewById(R.id.Num3);
            headportrait = convertView.findViewById(R.id.headportrait);
            isParse1 = convertView.findViewById(R.id.isParse1);
            bofang = convertView.findViewById(R.id.bofang);
        }
    }

}
