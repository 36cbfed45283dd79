/*
 * Shows followed media numbers in a RecyclerView, each row with a head icon, a name, a description
 * and a follow check box. Each box's state is kept on the row's bean, so a recycled row shows the
 * last choice. Every change is sent to FocusNumUtils, and a row tap hands the media number to
 * IntentContract.
 */
package com.renlenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.bean.Mymediano;
import com.renlenex.android.ui.interfaces.FocusNumUtils;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The media numbers the user follows. The follow box follows or unfollows through FocusNumUtils,
 * and a row tap opens the media number's page.
 */
public class FocusNumAdapter extends RecyclerView.Adapter<FocusNumAdapter.MyViewHolder> {
    /**
     * setList replaces this with the caller's own list, so later addList calls append to that
     * list.
     */
    protected List<Mymediano.ListBean> items = new ArrayList<>();
    private Context context;

    public FocusNumAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored. Any other list is appended, and every row is redrawn.
     */
    public void addList(List<Mymediano.ListBean> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the current rows in place rather than clearing them.
     */
    public void setList(List<Mymediano.ListBean> list) {
        if (list == null) {
            return;
        }
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.focusnum_item, parent, false);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The listeners below capture this item, so each rebind replaces them with listeners for
        // the new item.
        final Mymediano.ListBean item = items.get(position);
        holder.uname.setText(item.getUname());
        holder.descs.setText(item.getDescs());
        Glide.with(context).load(StringWith.main(item.getHeadiconPath())).apply(ConstantUtil.options头像).into(holder.headiconPath);

        // The old listener is removed first, so restoring a recycled box's state reports nothing.
        holder.follow.setOnCheckedChangeListener(null);
        holder.follow.setChecked(item.isFocusTag());
        // setChecked runs with no listener attached, so it does not call setFollow. The label and
        // colour are therefore set here to match the box.
        setFollow(holder.follow, item.isFocusTag());
        holder.follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setFollow(holder.follow, isChecked);
                // The bean is updated here, apart from FocusNumUtils, so a row scrolled away and
                // back shows the new state.
                item.setFocusTag(isChecked);
                FocusNumUtils.FocusNum(item.getMediaNo(), isChecked);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentContract.IntentMediaNumber(context, item.getMediaNo());
            }
        });
    }

    /**
     * When checked, the box shows the followed label in R.color.gules. When unchecked, it shows
     * the follow label in black.
     */
    private void setFollow(CheckBox follow, boolean isChecked) {
        if (isChecked) {
            follow.setText(" 已关注 ");
            follow.setTextColor(context.getResources().getColor(R.color.gules));
        } else {
            follow.setText(" + 关注 ");
            follow.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headiconPath;
        TextView uname;
        TextView descs;
        CheckBox follow;

        public MyViewHolder(View convertView) {
            super(convertView);
            headiconPath = (CircleImageView) convertView.findViewById(R.id.headiconPath);
            uname = (TextView) convertView.findViewById(R.id.uname);
            descs = (TextView) convertView.findViewById(R.id.descs);
            follow = (CheckBox) convertView.findViewById(R.id.follow);
        }
    }
}
