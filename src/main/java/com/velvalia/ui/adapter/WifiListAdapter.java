/*
 * Adapts a list of names to rows: each row's did text view shows one name, and the item id is the
 * position.
 */
package com.velvalia.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

import java.util.List;

/**
 * Lists Wi-Fi network names, one search_dev_result row each.
 */
public class WifiListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> names;

    public WifiListAdapter(LayoutInflater inflater, List<String> names) {
        this.inflater = inflater;
        // The list is kept as given, not copied, so the caller's later changes show after
        // notifyDataSetChanged.
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused without inflating; its text is overwritten every time, so
        // nothing from the previous item remains.
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself.
            convertView = inflater.inflate(R.layout.search_dev_result, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.did)).setText(names.get(position));
        return convertView;
    }
}
