/*
 * List adapter for the SSID pick dialog that shows each scan result's SSID as black text on a
 * white row.
 */
package com.pelvavik.wizard;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class WifiScanResultAdapter extends ArrayAdapter<ScanResult> {
    final ActivityWizard wizard;
    final List scanResults;

    WifiScanResultAdapter(ActivityWizard wizard, Context context, int resource, List objects, List scanResults) {
        super(context, resource, objects);
        this.wizard = wizard;
        this.scanResults = scanResults;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter builds or reuses the row, and its text1 view is then overwritten with
        // the SSID at the same position in scanResults, so that list must line up with the
        // adapter's own objects.
        View view = super.getView(position, convertView, parent);
        TextView item = (TextView) view.findViewById(android.R.id.text1);
        item.setText(((ScanResult) this.scanResults.get(position)).SSID);
        item.setTextColor(Color.BLACK);
        item.setBackgroundColor(Color.WHITE);
        return view;
    }
}
