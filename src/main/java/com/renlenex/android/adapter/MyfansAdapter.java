/*
 * Shows a list of fan entries in a RecyclerView using the focusnum_item layout, where each row has
 * an avatar, a name and a follow check box. Callers fill the list through setList or addList, and
 * each call with a non-null list redraws the whole list. onBindViewHolder sets the box from the
 * item's focus tag and then attaches a listener. That listener writes each toggle back into the
 * same item and passes it, with the row's media number, to FocusNumUtils, so the item stays the
 * source of the box state when holders are recycled.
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
import com.renlenex.android.R;
import com.renlenex.android.bean.Myfans;
import com.renlenex.android.ui.interfaces.FocusNumUtils;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyfansAdapter extends RecyclerView.Adapter<MyfansAdapter.MyViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until a list is supplied.
     */
    protected List<Myfans.ListBean> items = new ArrayList<>();
    private Context context;

    public MyfansAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to whatever list is current. A null argument is ignored and no redraw is requested.
     */
    public void addList(List<Myfans.ListBean> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so a later addList appends into that
     * same list. Null leaves the current list in place.
     */
    public void setList(List<Myfans.ListBean> list) {
        if (list == null) {
            return;
        }
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        final View convertView = LayoutInflater.from(context).inflate(R.layout.focusnum_item, parent, false);
        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.uname.setText(items.get(position).getUname());
        // The description view is hidden on every bind, so it never shows in this list.
        holder.descs.setVisibility(View.GONE);
        // The item's avatar path goes through StringWith.main before Glide loads it into the
        // circular view with the shared avatar options.
        Glide.with(context).load(StringWith.main(items.get(position).getHeadiconPath())).apply(ConstantUtil.options头像).into(holder.headiconPath);

        // Holders are recycled, so the checked state, label and color are set on every bind,
        // whichever way the tag goes. The old listener is removed first, so restoring a recycled
        // box's state reports nothing.
        holder.follow.setOnCheckedChangeListener(null);
        if (items.get(position).isFocusTag() == true) {
            holder.follow.setChecked(true);
            holder.follow.setText(" 相互关注 ");
            holder.follow.setTextColor(context.getResources().getColor(R.color.gules));

        } else {
            holder.follow.setChecked(false);
            holder.follow.setText(" + 关注 ");
            holder.follow.setTextColor(context.getResources().getColor(R.color.black));

        }

        holder.follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Label and color follow the new state: checked shows the mutual-follow text in
                // the gules color, and unchecked shows the follow text in black. The setChecked
                // call matches the state just reported, so it changes nothing.
                if (isChecked == true) {
                    holder.follow.setChecked(true);
                    holder.follow.setText(" 相互关注 ");
                    holder.follow.setTextColor(context.getResources().getColor(R.color.gules));

                } else {
                    holder.follow.setChecked(false);
                    holder.follow.setText(" + 关注 ");
                    holder.follow.setTextColor(context.getResources().getColor(R.color.black));

                }
                // Every toggle is kept in the item, so a later bind shows it, and reports the new
                // state for this row's media number.
                items.get(position).setFocusTag(isChecked);
                FocusNumUtils.FocusNum(items.get(position).getMediaNo(), isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list directly, so it is 0 until a list is set or added.
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headiconPath;

        TextView uname;

        TextView descs;

        CheckBox follow;

        /**
         * Looks up the four child views once per holder, so later binds reuse them.
         */
        public MyViewHolder(View convertView) {
            super(convertView);
            headiconPath = (CircleImageView) convertView.findViewById(R.id.headiconPath);
            uname = (TextView) convertView.findViewById(R.id.uname);

            descs = (TextView) convertView.findViewById(R.id.descs);

            follow = (CheckBox) convertView.findViewById(R.id.follow);

        }
    }

}
