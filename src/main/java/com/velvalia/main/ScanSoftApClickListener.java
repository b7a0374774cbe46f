/*
 * On click, rescans for soft-AP networks through the settings' settingHelper and wifiManager. It
 * replaces the settings' scanResults with the new list and tells the adapter that its data
 * changed.
 */
package com.velvalia.main;

import android.view.View;

class ScanSoftApClickListener implements View.OnClickListener {

    final WifiLongClickListener owner;
    final ActivitySetting.ScanResultAdapter adapter;

    ScanSoftApClickListener(WifiLongClickListener root, ActivitySetting.ScanResultAdapter adapter) {
        this.owner = root;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        owner.settings.scanResults = owner.settings.settingHelper.scanSoftAP(owner.settings.wifiManager);
        adapter.notifyDataSetChanged();
    }
}
