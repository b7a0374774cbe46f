package com.velvalia.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Array adapter for string rows that keeps the base row layout and only overrides the text colour.
 */
class ColoredArrayAdapter extends ArrayAdapter<String> {
    final ActivityScSettingAdvanced owner;

    ColoredArrayAdapter(ActivityScSettingAdvanced activityScSettingAdvanced, Context context, int textViewResId, List<String> objects) {
        super(context, textViewResId, objects);
        owner = activityScSettingAdvanced;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row and binds the string, so only the colour has
        // to be adjusted here.
        View v = super.getView(position, convertView, parent);
        // The row layout must contain a view with id android.R.id.text1; otherwise this lookup
        // yields null and the next call throws.
        TextView tv = v.findViewById(android.R.id.text1);
        // ARGB value: alpha ff makes it fully opaque and the zero RGB part makes it black, applied
        // to every row.
        tv.setTextColor(0xff000000);
        return v;
    }
}
