/*
 * Feeds a grid with the picked picture paths plus an add cell at the end while there is room.
 * Picture cells are loaded with Glide. On screens that implement Close, each picture cell also
 * shows a delete control that reports its position to CloseUtils.
 */
package com.renlenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renlenex.android.R;
import com.renlenex.android.ui.interfaces.Close;
import com.renlenex.android.ui.interfaces.CloseUtils;

import java.util.List;

/**
 * The picked pictures, plus a trailing add cell while fewer than maxImgCount are picked.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept, not copied, so changes made there show once the grid is
     * refreshed.
     */
    private List<String> mList;
    private int maxImgCount;

    public GridViewAdapter(Context context, List<String> mList, int maxImgCount) {
        this.context = context;
        this.mList = mList;
        this.maxImgCount = maxImgCount;
    }

    @Override
    public int getCount() {
        // With maxImgCount 9, three paths give four cells, the last being the add cell. Nine paths
        // give nine cells and no add cell.
        return mList.size() < maxImgCount ? mList.size() + 1 : mList.size();
    }

    /**
     * The picture's path, or null for the add cell.
     */
    @Override
    public Object getItem(int position) {
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New views get a ViewHolder in their tag and recycled views reuse it, so a view may come
        // back as either kind of cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.grid_image);
            holder.delete = convertView.findViewById(R.id.grid_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position < mList.size()) {
            Glide.with(context).load(mList.get(position)).centerCrop().into(holder.image);
            // Only a screen that handles Close (it removes the picture) offers the delete control.
            holder.delete.setVisibility(context instanceof Close ? View.VISIBLE : View.GONE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on every bind, so a recycled view reports the
                    // position of its current cell.
                    CloseUtils.Close(position);
                }
            });
        } else {
            // Clearing cancels any Glide load still pending for a recycled picture cell, so that
            // load cannot overwrite the add icon.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.mipmap.add_picture);
            holder.delete.setVisibility(View.GONE);
            holder.delete.setOnClickListener(null);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        ImageView delete;
    }
}
