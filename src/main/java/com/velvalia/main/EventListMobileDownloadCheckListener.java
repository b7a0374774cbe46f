package com.velvalia.main;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class EventListMobileDownloadCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ActivityEventList activity;

    EventListMobileDownloadCheckListener(ActivityEventList activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // SdEventDownloadClickListener checks only whether "mobile_download" exists, so saving either
        // value stops the mobile-data warning. commit() writes synchronously.
        SharedPreferences npref = activity.getSharedPreferences("tips", 0);
        SharedPreferences.Editor neditor = npref.edit();
        neditor.putBoolean("mobile_download", isChecked);
        neditor.commit();
    }
}
