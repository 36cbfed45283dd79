/*
 * Adapts a list of tag names to an adapter view, one text row per name, and reuses recycled rows.
 */
package com.renlenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlenex.android.R;

import java.util.List;

/**
 * Tag search results, one name per row. Taps are handled by the list's item click.
 */
public class LabelAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept, not copied. A null list makes getCount throw.
     */
    private List<String> list;

    public LabelAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the name itself, so an item-click handler can read the tapped tag from the
        // adapter.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.label_item, parent, false);
        }
        // The text view is looked up on every call because no holder is stored.
        TextView labelText = convertView.findViewById(R.id.label_text);
        labelText.setText(list.get(position));
        return convertView;
    }
}
