package com.velvalia.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class EventListMobileDownloadCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ActivityEventList activity;

    EventListMobileDownloadCheckListener(ActivityEventList activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // EventItemClickListener checks only whether "mobile_download" exists, so saving either
        // value stops the mobile-data warning. commit() writes synchronously.
        SharedPreferences prefs = activity.getSharedPreferences("tips", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mobile_download", isChecked);
        editor.commit();
    }
}
